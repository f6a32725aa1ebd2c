/*
 * Callback for a load: its result, or an error code, reason and cause.
 */
package unnamed;

public interface LoadCallback<T> {
    void onLoadSuccess(T result);

    void onException(String code, String reason, Throwable throwable);
}
