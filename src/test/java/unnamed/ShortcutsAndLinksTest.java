package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.alipayinterface.AlipayInterface;
import com.alibaba.android.dingtalk.alipayinterface.model.BindAlipayParam;
import com.alibaba.android.rimet.biz.BokuiActivity;
import com.alibaba.android.rimet.shortcut.DTShortcutManager;
import com.alibaba.wukong.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortcutsAndLinksTest {
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Ids are sorted so the comparisons don't depend on the order the shortcut manager returns.
     */
    private static List<String> dynamicShortcutIds() {
        List<String> ids = new ArrayList<>();
        for (ShortcutInfoCompat shortcut : ShortcutManagerCompat.getDynamicShortcuts(context())) {
            ids.add(shortcut.getId());
        }
        Collections.sort(ids);
        return ids;
    }

    /**
     * Only create() runs, so anything the handler posts waits until the main looper is idled.
     */
    private static ActivityController<BokuiActivity> openLink(String uri) {
        return Robolectric.buildActivity(BokuiActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).create();
    }

    @Test
    public void appStartPublishesItsVisibleShortcutsAndPinsOnRequest() {
        // After app start, exactly these three shortcuts are published.
        assertEquals(Arrays.asList("dt_pay_code", "dt_scan", "dt_search"), dynamicShortcutIds());
        ShortcutInfoCompat scan = null;
        for (ShortcutInfoCompat shortcut : ShortcutManagerCompat.getDynamicShortcuts(context())) {
            // Keeps the last match; if none matches, scan stays null and the next line throws.
            scan = "dt_scan".equals(shortcut.getId()) ? shortcut : scan;
        }
        assertEquals("Scan QR Code", scan.getShortLabel().toString());
        assertEquals("dingtalk://dingtalkclient/page/scan?from=shortcut", scan.getIntent().getDataString());

        // Hiding search and restricting the pay code leaves only scan after republishing, so
        // publishing replaces the dynamic set rather than adding to it.
        context().getSharedPreferences("realm", Context.MODE_PRIVATE).edit()
                .putBoolean("search_shortcut_visible", false).putBoolean("pay_code_restricted", true).commit();
        DTShortcutManager.publishShortcuts(context());
        assertEquals(Arrays.asList("dt_scan"), dynamicShortcutIds());

        // A true result must be matched by the shortcut appearing in the system ShortcutManager's
        // pinned list.
        assertTrue(DTShortcutManager.requestPinShortcut(context(), new AiMinutesPinShortcut()));
        List<ShortcutInfo> pinned = context().getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("dt_ai_minutes", pinned.get(0).getId());
        assertEquals("dingtalk://dingtalkclient/page/flash_pin_shortcut", pinned.get(0).getIntent().getDataString());
    }

    @Test
    public void unbindLinkReachesTheHandlerWhichAnswersUnboundAndCloses() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dingtalk://dingtalkclient/action/unbindAlipay"));
        // The manifest must route the unbind link to BokuiActivity.
        assertEquals(BokuiActivity.class.getName(),
                context().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ActivityController<BokuiActivity> controller = openLink("dingtalk://dingtalkclient/action/unbindAlipay");
        // The handler is not finishing right after create; it finishes only once posted work runs,
        // and shows no toast.
        assertFalse(controller.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // A page/scan link makes the handler finish during create itself.
        assertTrue(openLink("dingtalk://dingtalkclient/page/scan").get().isFinishing());
    }

    @Test
    public void bindLinkBindsOnTheForegroundPageAndAnnouncesIt() throws Exception {
        final List<BindAlipayParam> asked = new ArrayList<>();
        // Replaces the private static instance field; the test's last line puts a new default
        // AlipayInterface back.
        Field instance = AlipayInterface.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new AlipayInterface() {
            @Override
            public void bindAlipay(Activity activity, BindAlipayParam param, Callback<Boolean> callback) {
                asked.add(param);
                callback.onSuccess(true);
            }
        });
        final List<String> received = new ArrayList<>();
        // Records every action received on the bind-success local broadcast.
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("intent.action.schemeBindAlipaySuccess"));
        // A plain activity is resumed first, so a foreground page other than the link handler
        // exists.
        Robolectric.buildActivity(Activity.class).setup();

        ActivityController<BokuiActivity> controller = openLink(
                "dingtalk://dingtalkclient/action/bindAlipay?bizType=pay&showLicense=false");
        // The handler finishes during create and is destroyed before the looper runs, yet the bind
        // still completes afterwards.
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // bizType maps to dingBizType and showLicense=false to showLicense; defaultConfirmLicense
        // is false as well.
        assertEquals("pay", asked.get(0).dingBizType);
        assertFalse(asked.get(0).showLicense);
        assertFalse(asked.get(0).defaultConfirmLicense);
        assertEquals("Bound", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("intent.action.schemeBindAlipaySuccess"), received);
        instance.set(null, new AlipayInterface());
    }
}
