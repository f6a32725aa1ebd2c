/*
 * Checks the home's tip helpers and popup stack: the tip about moving ding to more, the mine merge
 * tip, and the priority among three home popups. Preferences are written straight into the
 * application's private files, so each helper reads the stored switches and "shown" flags when
 * asked. Tips are shown against a plain view in a bare activity after the looper has run, so the
 * anchor is laid out before the popup is placed. Each test checks the `PopupWindow` state, and one
 * draws the tip bubble into a bitmap to check where its arrow is.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTipsTest {
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A dynamic proxy whose every method returns `appId`, so the app id getter a helper calls
     * yields that id; a method expecting another type would fail its cast.
     */
    private static IHomeTabApp tabApp(String appId) {
        return (IHomeTabApp) Proxy.newProxyInstance(IHomeTabApp.class.getClassLoader(),
                new Class<?>[]{IHomeTabApp.class}, (proxy, method, args) -> appId);
    }

    /**
     * Only `Long` and `Boolean` values are expected: any value that isn't a `Long` is cast to
     * `Boolean` and would throw.
     */
    private static void store(String file, String key, Object value) {
        android.content.SharedPreferences.Editor editor = context().getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value).commit();
        } else {
            editor.putBoolean(key, (Boolean) value).commit();
        }
    }

    /**
     * A 96 × 96 view set as a bare activity's content; the idle runs layout so the popup gets a
     * real position and size.
     */
    private static View anchor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor, new FrameLayout.LayoutParams(96, 96));
        shadowOf(Looper.getMainLooper()).idle();
        return anchor;
    }

    /**
     * The tip shows only while the bar holds "ding_ding"; a bar with just "chat" gets none. An
     * active time of 1786291200000 blocks it as a new user. One millisecond earlier, a false
     * "ding_moved_to_more_0" flag still blocks it. After the tip has been shown once,
     * `shouldShowTips` turns false, so the helper records the showing itself.
     */
    @Test
    public void dingTipsShowOnceWhileTheBarHoldsDing() {
        DingMovedToMoreTipsHelper helper = new DingMovedToMoreTipsHelper();
        List<IHomeTabApp> bar = Arrays.asList(tabApp("chat"), tabApp("ding_ding"));
        assertTrue(helper.shouldShowTips(bar));
        assertFalse(helper.shouldShowTips(Collections.singletonList(tabApp("chat"))));
        store("user_context", "active_time", 1786291200000L);
        assertFalse("new users get no tips", helper.shouldShowTips(bar));
        store("user_context", "active_time", 1786291199999L);
        store("im", "ding_moved_to_more_0", false);
        assertFalse(helper.shouldShowTips(bar));
        store("im", "ding_moved_to_more_0", true);

        helper.showTips(anchor());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.popup.isShowing());
        assertTrue(helper.popup.getContentView().findViewById(R.id.tool_tip_text).isShown());
        assertFalse(helper.shouldShowTips(bar));
        helper.dismissTips();
        assertFalse(helper.popup.isShowing());
    }

    /**
     * Showing sets `tipsShown`, and dismissing writes the shown flag, so a fresh helper declines.
     * After that flag is cleared, the A/B switch set to false blocks the tip. With the switch back
     * on, `hideTips` alone is enough to block it again.
     */
    @Test
    public void mineMergeTipsShowUntilHiddenAndCloseMarksThem() {
        MiniProfileMineMergeTipsHelper helper = new MiniProfileMineMergeTipsHelper();
        assertTrue(helper.shouldShowTips());
        View anchor = anchor();
        helper.showTips(anchor);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.tipsPopup.isShowing());
        assertTrue(helper.tipsShown);
        helper.dismissTips();
        assertFalse(new MiniProfileMineMergeTipsHelper().shouldShowTips());

        store("app", "pref_key_mini_profile_mine_merge_tips_shown", false);
        MiniProfileMineMergeTipsHelper second = new MiniProfileMineMergeTipsHelper();
        store("ab_test", "mini_profile_mine_merge", false);
        assertFalse(second.shouldShowTips());
        store("ab_test", "mini_profile_mine_merge", true);
        second.hideTips();
        assertFalse(second.shouldShowTips());
    }

    /**
     * Native graphics mode is needed so `draw` paints real pixels into the bitmap instead of
     * leaving it blank.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mineMergeTipsArrowPointsAtTheAvatar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View avatar = new View(activity);
        activity.setContentView(avatar, new FrameLayout.LayoutParams(44, 44));
        shadowOf(Looper.getMainLooper()).idle();
        MiniProfileMineMergeTipsHelper helper = new MiniProfileMineMergeTipsHelper();
        helper.showTips(avatar);
        shadowOf(Looper.getMainLooper()).idle();
        View bubble = helper.tipsPopup.getContentView();
        Bitmap bitmap = Bitmap.createBitmap(bubble.getWidth(), bubble.getHeight(), Bitmap.Config.ARGB_8888);
        bubble.draw(new Canvas(bitmap));
        // The bubble starts one 16 px margin in, so the avatar's centre is 6 px into it, over the
        // arrow, which stands above the bubble's top edge at 8 px.
        assertTrue(Color.alpha(bitmap.getPixel(6, 6)) > 0);
        // The middle of the same row is clear, so the arrow is drawn only near the avatar and not
        // as a strip across the bubble.
        assertEquals(0, Color.alpha(bitmap.getPixel(bubble.getWidth() / 2, 6)));
    }

    /**
     * Traced through the calls: type 3 hides a showing type 1, type 2 then replaces type 3, and
     * type 1 stays hidden while type 2 is up. Showing false hides type 2.
     */
    @Test
    public void homePopupsKeepTheirPriority() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_home);
        HomePopupViews popups = new HomePopupViews(activity);
        popups.showPopupByType(1, true);
        assertEquals(View.VISIBLE, popups.energyPopupView.getVisibility());
        popups.showPopupByType(3, true);
        assertEquals(View.VISIBLE, popups.redPacketView.getVisibility());
        assertEquals(View.GONE, popups.energyPopupView.getVisibility());
        popups.showPopupByType(2, true);
        assertTrue(popups.isCheckinPopupShown());
        assertFalse(popups.isRedPacketShown());
        popups.showPopupByType(1, true);
        assertEquals(View.GONE, popups.energyPopupView.getVisibility());
        popups.showPopupByType(2, false);
        assertFalse(popups.isCheckinPopupShown());
    }
}
