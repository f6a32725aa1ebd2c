package unnamed;

import com.alibaba.wukong.Callback;

/**
 * A callback with a result, or an error code and reason.
 */
public abstract class ResultCallback<T> implements Callback<T> {
    @Override
    public void onProgress(T data, int progress) {
    }
}
