/*
 * Handles deep-link URIs for two action paths, binding or unbinding an Alipay account. handleUri
 * accepts only those paths and hands them to dispatchUri, which routes by path. A bind is posted
 * to a shared handler and runs against whatever activity is in the foreground at that moment, with
 * one retry after 500 ms if that activity is not active. An unbind runs directly against the
 * activity that received the URI and closes it when the call returns. Either action, on a true
 * result, shows a toast and sends a local broadcast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.alipayinterface.AlipayInterface;
import com.alibaba.android.dingtalk.alipayinterface.model.BindAlipayParam;
import com.alibaba.android.dingtalk.alipayinterface.model.UnbindAlipayParam;
import com.alibaba.android.rimet.biz.BokuiActivity;
import com.alibaba.android.rimet.res.R;
import com.alibaba.android.rimet.utils.UrlUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.wukong.Callback;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RegisterPlugin("dt_scheme_handler_alipay")
public class AlipaySchemeHandler extends SchemeHandler {
    private static final String TAG = "AlipaySchemeHandler";
    private static final String PATH_ACTION_BIND_ALIPAY = "/action/bindAlipay";
    private static final String PATH_ACTION_UNBIND_ALIPAY = "/action/unbindAlipay";
    /**
     * Zero delay still goes through the handler, so the first bind attempt runs on a later pass of
     * the handler rather than inside dispatchUri.
     */
    private static final long BIND_ALIPAY_DELAY = 0L;
    /**
     * Wait before the single retry when the foreground activity is not active yet.
     */
    private static final long BIND_ALIPAY_RETRY_DURATION = 500L;

    /**
     * handleUri compares the URI path for exact equality against these entries, so a trailing
     * slash or a different case is not claimed.
     */
    public static final List<String> actionPaths = Arrays.asList(
            PATH_ACTION_BIND_ALIPAY,
            PATH_ACTION_UNBIND_ALIPAY
    );

    @Override
    public boolean handleUri(@NonNull final Activity activity, @NonNull final Uri uri) {
        // getPath can return null, and contains(null) is false here, so such URIs are declined
        // rather than dispatched.
        if (actionPaths.contains(uri.getPath())) {
            return dispatchUri(activity, uri);
        }
        return false;
    }

    public boolean dispatchUri(Activity activity, Uri uri) {
        // Returning false tells the caller the URI was not handled, so nothing is scheduled for a
        // failed activity check or a null uri.
        if (!DingTalkGlobalUtils.isActivityActive(activity) || uri == null) {
            return false;
        }
        String path = uri.getPath();
        if (PATH_ACTION_BIND_ALIPAY.equals(path)) {
            // The bind flow never uses this activity; it later looks up the foreground top
            // activity. Finishing a BokuiActivity here takes it off the stack before that lookup.
            if (activity instanceof BokuiActivity) {
                activity.finish();
            }
            // retry=true allows exactly one follow-up attempt; the retry passes false, so there
            // are at most two attempts in total.
            tryBindAlipayDelayed(uri, BIND_ALIPAY_DELAY, true);
            // true means the bind was scheduled, not that it succeeded; the outcome arrives later
            // in the callback.
            return true;
        } else if (PATH_ACTION_UNBIND_ALIPAY.equals(path)) {
            // Unlike bind, unbind uses the given activity without a foreground lookup or delay.
            unbindAlipay(activity);
            return true;
        }
        return false;
    }

    // Binds on the foreground activity once it is active; retries once if it is not
    public final void tryBindAlipayDelayed(final Uri uri, long delayTime, final boolean retry) {
        // The foreground activity is read when the runnable runs, not when it is posted. If the
        // second attempt also finds it inactive, the bind is dropped and only a log line is
        // written.
        HandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
                Activity topActivity = lifecycleMonitor.getForegroundTopActivity();
                if (!DingTalkGlobalUtils.isActivityActive(topActivity)) {
                    LogUtils.log(TAG, "try2BindAlipay topActivity:", topActivity, " not active");
                    if (retry) {
                        tryBindAlipayDelayed(uri, BIND_ALIPAY_RETRY_DURATION, false);
                    }
                    return;
                }
                LogUtils.log(TAG, "try2BindAlipay topActivity:", topActivity, ", uri:", uri);
                bindAlipay(topActivity, uri);
            }
        }, delayTime);
    }

    private void bindAlipay(final Activity activity, Uri uri) {
        // A null map leads to a parameter-error toast and no bind call.
        Map<String, String> params = UrlUtils.parseQueryParams(uri);
        if (params == null) {
            DingTalkGlobalUtils.showToast(R.string.dt_paycode_param_error);
            return;
        }
        BindAlipayParam param = new BindAlipayParam();
        // Map.get yields null when bizType is absent, and that null is passed through unchanged.
        param.dingBizType = params.get("bizType");
        param.showLicense = NumberUtils.toBoolean(params.get("showLicense"), true);
        param.defaultConfirmLicense = NumberUtils.toBoolean(params.get("defaultConfirmLicense"), false);
        ResultCallback<Boolean> callback = new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                LogUtils.log(TAG, "scheme bindAlipay result:", result);
                // Only a true result triggers the toast and broadcast; any other result is only
                // logged.
                if (NumberUtils.isTrue(result)) {
                    DingTalkGlobalUtils.showToast(R.string.dt_device_bind_success);
                    Intent intent = new Intent("intent.action.schemeBindAlipaySuccess");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
            }

            @Override
            public void onException(String code, String reason) {
                LogUtils.log(TAG, "scheme bindAlipay exception, code:", code, ", reason:", reason);
            }
        };
        // The bind is started on the foreground activity found by the posted runnable, and the
        // callback is wrapped together with that activity.
        AlipayInterface.getInstance().bindAlipay(activity, param, Dispatcher.wrapCallback(callback, Callback.class, activity));
    }

    private void unbindAlipay(final Activity activity) {
        if (activity == null) {
            return;
        }
        // onSuccess and onException both finish the activity, so the screen closes once the unbind
        // call reports back, whatever the outcome.
        ResultCallback<Boolean> callback = new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                LogUtils.log(TAG, "scheme unbindAlipay result:", result);
                if (NumberUtils.isTrue(result)) {
                    DingTalkGlobalUtils.showToast(R.string.dt_alipay_unbind_success);
                    Intent intent = new Intent("intent.action.schemeUnbindAlipaySuccess");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
                activity.finish();
            }

            @Override
            public void onException(String code, String reason) {
                LogUtils.log(TAG, "scheme unbindAlipay exception, code:", code, ", reason:", reason);
                activity.finish();
            }
        };
        UnbindAlipayParam unbindAlipayParam = new UnbindAlipayParam();
        // Always set to true for scheme-triggered unbinds; the bind path sets no equivalent flag.
        unbindAlipayParam.showConfirmDialog = true;
        AlipayInterface.getInstance().unbindAlipay(activity, unbindAlipayParam, Dispatcher.wrapCallback(callback, Callback.class, activity));
    }
}
