package saas.ott.custom_leanback.widget;

import androidx.leanback.widget.RowPresenter;

/**
 * leanback's RowPresenter with the select-effect switch held as one static field shared by every
 * row presenter (leanback keeps it per instance).
 */
public abstract class PresenterSelection extends RowPresenter {
    public static boolean selectEffectEnabled = true;
}
