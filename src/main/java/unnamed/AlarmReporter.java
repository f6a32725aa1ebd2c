/*
 * Formats an alarm as plain text and sends it as a robot message under alarmName. sendAlarm calls
 * sendAlarmForCurrentUser with a rate of 1, and that method fills in the current uid before
 * calling sendAlarmReport. Nothing is sent when the name is empty, params is null, the network is
 * unavailable or the sample misses. The text lists the user agent, uid, a fixed build id, the
 * time, up to three top page names and then the data entries.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.NativeRobotMessageSender;
import com.alibaba.doraemon.impl.health.Statistics.traffic.statsmanager.OnActivityLifeCycleHelper;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.WKManager;

import java.util.Map;
import java.util.Random;

/**
 * Alarm reporter: sends alarms as robot messages
 */
public class AlarmReporter {

    /**
     * Send alarm as a robot message
     *
     * @param alarmName  alarm name
     * @param operatorId user id
     * @param params     alarm data
     * @param sampleRate one in sampleRate calls is reported; below 1 nothing is reported
     */
    public static void sendAlarmReport(String alarmName, long operatorId, Map<String, String> params, int sampleRate) {
        if (TextUtils.isEmpty(alarmName) || params == null) {
            return;
        }
        // The offline case is logged and returns before sampling, so no report is built or queued.
        if (!DingTalkGlobalUtils.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
            AppLogger.log("alarm", null, "alarm network unAvailable");
            return;
        }

        boolean needReport = true;
        // Rate 1 always reports, and 0 or below never does. That guard also keeps Random.nextInt
        // from receiving a bound of zero or less, which would throw. For a rate of 10, nextInt
        // gives 0..9 and only 5 reports, about one call in ten.
        if (sampleRate < 1) {
            needReport = false;
        } else if (sampleRate != 1) {
            //generate number in range[0,sampleRate)
            int randomIndex = new Random().nextInt(sampleRate);
            needReport = (randomIndex == sampleRate / 2);
        }

        if (!needReport) return;

        DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        ddStringBuilder.append("[ua] ").append(WKManager.getUserAgent(AppContextHolder.getInstance().getContext())).append("\n");
        ddStringBuilder.append("[uid] ").append(operatorId).append("\n");
        // The buildId value is a fixed literal, identical in every report.
        ddStringBuilder.append("[buildId] ").append("PIS910586931132397568").append("\n");
        ddStringBuilder.append("[time] ").append(DingTalkGlobalUtils.getCurrentTime()).append("\n");

        // Each page line is added only for a non-empty name, so a report carries between zero and
        // three page lines; the one variable is reused for all three.
        String topActivityName = OnActivityLifeCycleHelper.getInstance().getTopActivityName();
        if (!TextUtils.isEmpty(topActivityName)) {
            ddStringBuilder.append("[page1] ").append(topActivityName).append("\n");
        }

        topActivityName = OnActivityLifeCycleHelper.getInstance().getTop2ActivityName();
        if (!TextUtils.isEmpty(topActivityName)) {
            ddStringBuilder.append("[page2] ").append(topActivityName).append("\n");
        }

        topActivityName = OnActivityLifeCycleHelper.getInstance().getTop3ActivityName();
        if (!TextUtils.isEmpty(topActivityName)) {
            ddStringBuilder.append("[page3] ").append(topActivityName).append("\n");
        }
        ddStringBuilder.append("[data] ").append("\n");

        // Entries whose key or value is null or empty are skipped silently. The remaining lines
        // follow the map's own iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                ddStringBuilder.append("        [").append(key).append("] ").append(value).append("\n");
            }
        }

        NativeRobotMessageSender.RobotMessage message = new NativeRobotMessageSender.RobotMessage();
        message.text = ddStringBuilder.toString();
        // No callback is passed, so whether the message was delivered is not observed here.
        IMInterface.getInstance().getNativeRobotMessageSender().send(alarmName, message, null);
    }

    public static void sendAlarmForCurrentUser(String alarmName, Map<String, String> params, int sampleRate) {
        // The uid comes from the current user context at call time.
        sendAlarmReport(alarmName, AppContextHolder.getInstance().getUserContext().getCurrentUid(), params, sampleRate);
    }

    /**
     * Delegates to ContactInterface; none of the alarm methods here call it.
     */
    public static String getUserNameById(String userId) {
        return ContactInterface.getInstance().getUserNameById(userId);
    }

    /**
     * Send alarm as a robot message for the current user
     *
     * @param alarmName alarm name
     * @param params    alarm data
     */
    public static void sendAlarm(String alarmName, Map<String, String> params) {
        // A rate of 1 means every call with a non-empty name, non-null params and an available
        // network is reported.
        sendAlarmForCurrentUser(alarmName, params, 1);
    }
}
