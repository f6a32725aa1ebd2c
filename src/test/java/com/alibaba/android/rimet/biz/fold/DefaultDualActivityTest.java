/*
 * Tests the dual-screen default page under Robolectric: the scene chosen for each hour, image and
 * animation modes, preloading when idle, the assistant button, back handling and exit for a
 * signed-out user. Each test shapes the environment first, through shared preferences (user id and
 * switches) and the default time zone. It then builds the activity and checks its views. setUp
 * signs user 7 in and clears the loader's two static preload flags. tearDown restores the time
 * zone that setHour moves.
 */
package com.alibaba.android.rimet.biz.fold;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.rimet.dkkhb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DefaultDualActivityTest {
    /**
     * Captured when the test instance is built, before any test moves the default zone, so
     * tearDown can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A nonzero uid makes the page stay open; signedOutUserIsSentAway writes 0 to see it
        // close.
        context.getSharedPreferences("user_context", 0).edit().putLong("uid", 7).commit();
        // These are static fields, so a preload run by an earlier test in the same process would
        // leave them true without this reset.
        DualThemeLoader.lightPreloaded = false;
        DualThemeLoader.darkPreloaded = false;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Makes the local hour the given one by moving the default time zone. */
    private static void setHour(int hour) {
        // Reads the current UTC hour and sets a raw offset equal to the difference. Example: at
        // UTC hour 10 with hour 7 wanted, the offset is (7 - 10) * 3600000 = -3 hours, so local
        // time reads 7. Minutes stay as they are.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((hour - utcHour) * 3600000, "test"));
    }

    private void setSwitch(String key, boolean value) {
        // Switches are read from the "ab_test" preferences; the animation test never writes
        // dual_lottie and still expects the animation, so an absent key means animation mode.
        context.getSharedPreferences("ab_test", 0).edit().putBoolean(key, value).commit();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times, sleeping 10 ms and draining the main looper each round, about
        // two seconds in all, so work done off the main thread can post its result; the final
        // assert fails the test if the condition never holds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void scenesFollowTheHour() {
        // Each row is {hour, index into scenes}, with -1 for no scene: 7→0, 12→1, 15→2, 18→3, both
        // 23 and 2→4, while 4, 10, 13 and 20 get none.
        int[][] picker = {{7, 0}, {12, 1}, {15, 2}, {18, 3}, {23, 4}, {2, 4}, {4, -1}, {10, -1}, {13, -1}, {20, -1}};
        for (int[] row : picker) {
            setHour(row[0]);
            assertSame("hour " + row[0], row[1] < 0 ? null : DefaultDualPicker.scenes[row[1]],
                    DefaultDualPicker.sceneForHour());
            // For an hour with no scene, pickDefaultItem must still return an item.
            assertTrue(row[1] >= 0 || DefaultDualPicker.pickDefaultItem() != null);
        }
        // The loader's mapping differs from the picker's: hours 3 and 18 give evening, 5 morning,
        // 12 midday.
        Object[][] loader = {{3, DualThemeLoader.eveningScene}, {5, DualThemeLoader.morningScene},
                {12, DualThemeLoader.middayScene}, {18, DualThemeLoader.eveningScene}};
        for (Object[] row : loader) {
            setHour((Integer) row[0]);
            assertSame("hour " + row[0], row[1], DualThemeLoader.currentScene());
        }
        // fallbackRes(true) selects the dark variant and lottieName(false) builds the light asset
        // name.
        assertEquals(R.drawable.default_dual_fallback_evening_dark, DualThemeLoader.eveningScene.fallbackRes(true));
        assertEquals("default_dual_lottie_midday_light", DualThemeLoader.middayScene.lottieName(false));
    }

    @Test
    public void imageModeShowsTheSceneOfTheHour() throws Exception {
        setSwitch("dual_lottie", false);
        setHour(7);
        // In image mode at hour 7 the page shows the first scene's text and image view, sets the
        // drawable asynchronously, and never creates the animation view.
        DefaultDualActivity activity = Robolectric.buildActivity(DefaultDualActivity.class).setup().get();
        assertEquals(context.getString(R.string.dt_default_dual_text_scene1),
                ((TextView) activity.findViewById(R.id.tv_emotion)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_emotion).getVisibility());
        idleUntil(() -> activity.emotionImage.getDrawable() != null);
        assertNull(activity.lottieView);
    }

    @Test
    public void lottieModePlaysTheSceneOnCreateAndResume() throws Exception {
        setHour(8);
        ActivityController<DefaultDualActivity> controller = Robolectric.buildActivity(DefaultDualActivity.class).setup();
        DefaultDualActivity activity = controller.get();
        // Hour 8 has no picker scene, yet the text shown is the same first-scene text as at hour
        // 7.
        idleUntil(() -> activity.lottieView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.emotionImage.getVisibility());
        assertEquals(context.getString(R.string.dt_default_dual_text_scene1), activity.emotionText.getText().toString());
        // Pausing and stopping halts the animation; restarting and resuming plays it again.
        controller.pause().stop();
        assertFalse(activity.lottieView.isAnimating());
        controller.restart().resume();
        assertTrue(activity.lottieView.isAnimating());

        // A failure reported through the listener hides the animation, shows the image instead and
        // clears the current animation URL.
        activity.lottieFailureListener.onResult(new RuntimeException("gone"));
        assertEquals(View.GONE, activity.lottieView.getVisibility());
        assertEquals(View.VISIBLE, activity.emotionImage.getVisibility());
        assertNull(activity.currentAnimationUrl);
    }

    @Test
    public void preloadWhenIdleLoadsTheOtherScenesOnALargeScreen() throws Exception {
        // The sw800dp qualifiers give a large screen; preloading from the midday scene sets the
        // light flag only and leaves darkPreloaded false.
        RuntimeEnvironment.setQualifiers("sw800dp-w800dp-h900dp");
        DefaultDualActivity activity = Robolectric.buildActivity(DefaultDualActivity.class).create().get();
        DualThemeLoader.preloadWhenIdle(activity, DualThemeLoader.middayScene);
        idleUntil(() -> DualThemeLoader.lightPreloaded);
        assertFalse(DualThemeLoader.darkPreloaded);
    }

    @Test
    public void aiButtonOpensTheAssistantPage() {
        // Emotion switch off and both assistant switches on, so the page has the assistant button;
        // after a click and an idle, the next started intent is a VIEW intent for the assistant
        // page.
        setSwitch("dual_emotion", false);
        setSwitch("ai_copilot", true);
        setSwitch("ai_dual_entry", true);
        DefaultDualActivity activity = Robolectric.buildActivity(DefaultDualActivity.class).setup().get();
        activity.findViewById(R.id.ai_btn_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.getDataString().startsWith("https://ai.example/assistant"));
    }

    @Test
    public void backFinishesUnlessFoldable() {
        DefaultDualActivity plain = Robolectric.buildActivity(DefaultDualActivity.class).setup().get();
        plain.onBackPressed();
        assertTrue(plain.isFinishing());

        // Once the hinge-angle sensor feature is declared, back no longer finishes the page.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE, true);
        DefaultDualActivity folded = Robolectric.buildActivity(DefaultDualActivity.class).setup().get();
        folded.onBackPressed();
        assertFalse(folded.isFinishing());
    }

    @Test
    public void signedOutUserIsSentAway() {
        // With uid 0 the page finishes during setup before its text view is bound, so emotionText
        // stays null.
        context.getSharedPreferences("user_context", 0).edit().putLong("uid", 0).commit();
        DefaultDualActivity activity = Robolectric.buildActivity(DefaultDualActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.emotionText);
    }
}
