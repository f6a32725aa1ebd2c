/*
 * Tests the six-page guide splash. The launcher starts it while the "pref_key_fern_guide_show"
 * flag in the "app" preferences is true, and the tests expect the guide to store false once it has
 * been watched. Timing is driven by advancing the main looper: after about 2.1 s the slogan and
 * start button are fully shown, and 3.5 s later a timer reveals the guide root. Tests cover the
 * indicator, both fade paths, skipping, and the next and previous buttons across all pages.
 */
package com.alibaba.android.rimet.biz.home.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.android.rimet.dkkhb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FernSplashActivityTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads the flag with true as its default, so a fresh install counts as due.
     */
    private static Boolean guideDue() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE)
                .getBoolean("pref_key_fern_guide_show", true);
    }

    private static FernSplashActivity start() {
        return Robolectric.buildActivity(FernSplashActivity.class).setup().get();
    }

    @Test
    public void launcherStartsTheGuideWhileItIsDue() {
        RuntimeEnvironment.getApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE).edit()
                .putBoolean("shown_policy", true).commit();
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), LaunchHomeActivity.class).putExtra("preload", true);
        Activity home = Robolectric.buildActivity(LaunchHomeActivity.class, launch).setup().get();
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals(FernSplashActivity.class.getName(), guide.getComponent().getClassName());

        RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).edit()
                .putBoolean("pref_key_fern_guide_show", false).commit();
        Activity again = Robolectric.buildActivity(LaunchHomeActivity.class, launch).setup().get();
        // Drains every started intent; none may target the splash, and intents with no component
        // are passed over.
        for (Intent started; (started = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertFalse(FernSplashActivity.class.getName().equals(started.getComponent() == null ? null
                    : started.getComponent().getClassName()));
        }
    }

    @Test
    public void sixPagesWithTheirIndicator() {
        FernSplashActivity activity = start();
        assertEquals(6, activity.viewPager.getAdapter().getItemCount());
        assertEquals(6, activity.indicatorLayout.getChildCount());
        // Each indicator child holds a foreground view tagged foreground_N; the first starts at 0,
        // the next a full indicatorWidth to the left. updateIndicatorScroll(0, 0.25f) slides it in
        // by the offset: -w * (1 - 0.25) = -0.75w.
        View first = activity.indicatorLayout.findViewWithTag("foreground_0");
        View second = activity.indicatorLayout.findViewWithTag("foreground_1");
        assertEquals(0f, first.getTranslationX(), 0f);
        assertEquals(-activity.indicatorWidth, second.getTranslationX(), 0f);
        activity.updateIndicatorScroll(0, 0.25f);
        assertEquals(-activity.indicatorWidth * 0.75f, second.getTranslationX(), 0.01f);
        // Back is consumed, and the guide stays open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sloganThenStartButtonThenTheTimerFadesToTheGuide() {
        FernSplashActivity activity = start();
        View root = activity.findViewById(R.id.fern_splash_root);
        // At 2.1 s the root is still INVISIBLE and the flag unchanged; 3.5 s later the start
        // button is disabled, the root is fully visible and false is stored, without finishing.
        idle(2100);
        assertEquals(1f, activity.sloganView.getAlpha(), 0.01f);
        assertEquals(1f, activity.startButton.getAlpha(), 0.01f);
        assertEquals(View.INVISIBLE, root.getVisibility());
        assertTrue(guideDue());
        idle(3500);
        assertFalse(activity.startButton.isEnabled());
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(1f, root.getAlpha(), 0.01f);
        assertFalse(guideDue());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startButtonFadesAtOnce() {
        FernSplashActivity activity = start();
        idle(2100);
        // Clicking start skips the wait: after 0.5 s the root is visible and the flag is already
        // stored.
        activity.startButton.performClick();
        idle(500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fern_splash_root).getVisibility());
        assertFalse(guideDue());
        // on this small screen the image gives way, and the page's texts stay within it
        View subtitle = activity.findViewById(R.id.tv_guide_sub_title);
        assertTrue(subtitle.getHeight() > 0 && subtitle.getBottom() <= ((View) subtitle.getParent()).getHeight());
    }

    @Test
    public void skipFinishesWithoutStoring() {
        FernSplashActivity activity = start();
        // Skip finishes at once and leaves the flag true, so the guide is due again on the next
        // launch.
        activity.findViewById(R.id.tv_skip).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(guideDue());
    }

    @Test
    public void pagingUpdatesTheButtons() {
        FernSplashActivity activity = start();
        idle(2100);
        // On page 0 the next button spans bottomWidth; on page 1 it narrows to buttonHalfWidth,
        // and two clicks on the left button bring the pager back to page 0.
        int half = activity.buttonHalfWidth;
        assertTrue(half > 0);
        assertEquals(activity.bottomWidth, activity.nextButton.getLayoutParams().width);

        activity.nextButton.performClick();
        idle(2000);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(half, activity.nextButton.getLayoutParams().width);
        activity.skipButton.performClick();
        activity.skipButton.performClick();
        assertEquals(0, activity.viewPager.getCurrentItem());

        // Five next clicks reach the last page, index 5, where next reads the finish text in white
        // at full width, the left button reads previous, and clicking finish ends the activity.
        for (int page = 1; page <= 5; page++) {
            activity.nextButton.performClick();
            idle(1000);
        }
        assertEquals(5, activity.viewPager.getCurrentItem());
        TextView next = activity.nextButton;
        assertEquals(activity.getString(R.string.dt_fern_guide_finish_text), next.getText().toString());
        assertEquals(activity.getResources().getColor(com.dingtalk.nest.R.color.ui_common_white1_color), next.getCurrentTextColor());
        assertEquals(activity.bottomWidth, next.getLayoutParams().width);
        assertEquals(activity.getString(R.string.dt_fern_guide_prev), activity.skipButton.getText().toString());
        next.performClick();
        assertTrue(activity.isFinishing());
    }
}
