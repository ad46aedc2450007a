/*
 * Wraps a Retrofit Call so a caller receives one success or one error through a Subscriber.
 * subscribe checks, in order, a pending action, a stored result, a stored error and then the call.
 * It reports a "Single Data null" error when all four are absent. Errors are built by
 * BaseErrorRes.Builder through the static errorFrom helpers.
 */
package saas.ott.smarttv.data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiSingle<T> {

    public interface Subscriber<T> {
        public void onSuccess(T response);
        public void onError(BaseErrorRes error);
    }
    private Subscriber<T> subscriber;
    private Call<T> call;
    private Runnable pendingAction;
    private T result;
    private BaseErrorRes error;

    private ApiSingle (Call<T> call) {
        this.call = call;
    }

    public static <T> ApiSingle<T> fromCall(Call<T> call) {
        return new ApiSingle<>(call);
    }

    public static BaseErrorRes errorFromThrowable(Throwable t) {
        return new BaseErrorRes.Builder().setResponse(t).build();
    }
    public static BaseErrorRes errorFromResponse(Response response) {
        return new BaseErrorRes.Builder().setResponse(response).build();
    }
    public static BaseErrorRes errorFromMessage(String message) {
        return new BaseErrorRes.Builder().setResponse(message).build();
    }

    /**
     * Hook run before each reply is handled. Returning false would drop the reply without
     * notifying the subscriber; here it always returns true.
     */
    public boolean shouldHandleResponse(Subscriber<T> subscriber, Response<T> response) {
        return true;
    }

    public void subscribe(final Subscriber<T> subscriber) {
        // The subscriber is stored before the action runs, so the action can reach it through the
        // field.
        if (this.pendingAction != null) {
            this.subscriber = subscriber;
            pendingAction.run();
            return;
        }
        if (result != null) {
            subscriber.onSuccess(result);
            return;
        }
        if (error != null) {
            subscriber.onError(error);
            return;
        }
        if (call != null) {
            // A Retrofit Call can be enqueued only once, so a second subscribe on the same
            // instance throws IllegalStateException. On Android, Retrofit delivers these callbacks
            // on the main thread.
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    if (!shouldHandleResponse(subscriber, response)) return;
                    T data = response.body();
                    // A 204 reply has no body, yet it still counts as success, so onSuccess can
                    // receive null. Any other reply with a null body, including non-2xx replies,
                    // goes to onError with the parsed error body.
                    if (data != null || response.code() == 204) {
                        subscriber.onSuccess(data);
                    } else {
                        subscriber.onError(errorFromResponse(response));
                    }
                }
                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    subscriber.onError(errorFromThrowable(t));
                }
            });
            return;
        }
        subscriber.onError(errorFromMessage("Single Data null"));
    }

}
