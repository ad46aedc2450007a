package ui.base;

import errors.ErrorType;

/**
 * Calls every screen answers: messages and errors, and the session states a presenter reports.
 */
public interface BaseView {

    void onError(String message);

    void showErrorUI(String message);

    void showErrorUI(ErrorType errorType, int messageId);

    void onBadCredentials();

    void onUnsubscribedUser();

    void refreshToken();
}
