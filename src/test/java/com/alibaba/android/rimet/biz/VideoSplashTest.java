/*
 * Runs the video splash and the exclusive video splash under ShadowMediaPlayer, whose reported
 * media is read from the media field on every request. setUp installs a 3-second clip with no
 * error. A test can reassign media or schedule errors on it before building an activity. Tests
 * check playback state through the view's private player, the delayed fade-in, the fallback on
 * error, where skip, enter and back lead, and lifecycle handling. For the exclusive splash, the
 * stored info decides whether the skip button shows and whether the played video is recorded.
 */
package com.alibaba.android.rimet.biz;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.video.view.DdTextureVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoSplashTest {
    private ShadowMediaPlayer.MediaInfo media;

    @Before
    public void setUp() {
        // 3000 ms long, with no preparation delay.
        media = new ShadowMediaPlayer.MediaInfo(3000, 0);
        // The lambda reads the field each time a source is prepared, so reassigning media later in
        // a test takes effect.
        ShadowMediaPlayer.setMediaInfoProvider(source -> media);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static State playerState(DdTextureVideoView view) throws Exception {
        // Reads the view's private "player" field by reflection. A null player gives a null state,
        // which is how release after destroy is detected.
        Field field = DdTextureVideoView.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(view);
        return player == null ? null : shadowOf(player).getState();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static void storeExclusive(String key, String json) {
        context().getSharedPreferences("exclusive", Context.MODE_PRIVATE).edit().putString(key, json).commit();
    }

    @Test
    public void videoPlaysThenTheLinesAndEnterButtonFadeIn() throws Exception {
        VideoSplashActivity activity = Robolectric.buildActivity(VideoSplashActivity.class).setup().get();
        // The realm value is written during setup, before any playback time passes.
        assertEquals("realm_and_is_show_video_splash",
                context().getSharedPreferences("realm", Context.MODE_PRIVATE).getString("realm_video_splash", null));
        // 100 ms of looper time lets the shadow player reach STARTED.
        idle(100);
        assertEquals(State.STARTED, playerState(activity.videoView));
        assertEquals(View.INVISIBLE, activity.textLines.get(0).getVisibility());
        assertEquals(View.INVISIBLE, activity.enterButton.getVisibility());
        // The text lines and the enter button are still invisible at 100 ms and visible by 8100
        // ms.
        idle(8000);
        for (View line : activity.textLines) {
            assertEquals(View.VISIBLE, line.getVisibility());
        }
        assertEquals(View.VISIBLE, activity.enterButton.getVisibility());
    }

    @Test
    public void playerErrorShowsTheBackgroundImage() {
        // The error fires 500 ms into playback, inside the 1000 ms idled below.
        media.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        VideoSplashActivity activity = Robolectric.buildActivity(VideoSplashActivity.class).setup().get();
        idle(1000);
        assertEquals(View.GONE, activity.videoView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_bg).getVisibility());
    }

    @Test
    public void skipEnterAndBackEnterTheApp() {
        VideoSplashActivity skip = Robolectric.buildActivity(VideoSplashActivity.class).setup().get();
        skip.findViewById(R.id.skip_btn).performClick();
        assertTrue(skip.isFinishing());
        // With no uid stored, skip leads to the login action.
        assertEquals(AccountInterface.ACTION_LOGIN, shadowOf(skip).getNextStartedActivity().getAction());

        // This uid stays stored for the rest of the test, so the enter and back cases run as
        // signed in; the skip case must come first.
        context().getSharedPreferences("user_context", Context.MODE_PRIVATE).edit().putLong("uid", 3L).commit();
        VideoSplashActivity enter = Robolectric.buildActivity(VideoSplashActivity.class).setup().get();
        enter.findViewById(R.id.enter_btn).performClick();
        assertTrue(enter.isFinishing());
        assertNull("signed in: no login", shadowOf(enter).getNextStartedActivity());

        VideoSplashActivity back = Robolectric.buildActivity(VideoSplashActivity.class).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void pauseResumeAndDestroyHandleThePlayer() throws Exception {
        ActivityController<VideoSplashActivity> controller = Robolectric.buildActivity(VideoSplashActivity.class).setup();
        DdTextureVideoView video = controller.get().videoView;
        idle(100);
        controller.pause();
        // Pausing the activity pauses the player and resuming starts it again.
        assertEquals(State.PAUSED, playerState(video));
        controller.resume();
        assertEquals(State.STARTED, playerState(video));
        controller.pause().stop().destroy();
        // The player is gone after destroy.
        assertNull(playerState(video));
    }

    @Test
    public void exclusiveSplashPlaysToTheEndAndIsRecorded() {
        storeExclusive("splash_info", "{\"video\":\"video_splash.mp4\",\"showSkip\":false}");
        // A 1000 ms clip, so idling 1500 ms below plays it to the end.
        media = new ShadowMediaPlayer.MediaInfo(1000, 0);
        ExclusiveVideoSplashActivity activity = Robolectric.buildActivity(ExclusiveVideoSplashActivity.class).setup().get();
        View skip = activity.findViewById(R.id.skip_btn);
        assertEquals(View.GONE, skip.getVisibility());
        // Without the full-screen switch, the status bar height is taken off the top margin; the
        // last argument allows one pixel of difference.
        assertEquals(activity.getResources().getDimension(R.dimen.splash_skip_btn_top_margin) - activity.getStatusBarHeight(),
                ((RelativeLayout.LayoutParams) skip.getLayoutParams()).topMargin, 1f);
        idle(1500);
        assertTrue(activity.isFinishing());
        // The played video's name is recorded once it ends.
        assertEquals("video_splash.mp4",
                context().getSharedPreferences("exclusive", Context.MODE_PRIVATE).getString("splash_played", null));
    }

    @Test
    public void exclusiveLoginSplashEndsOnSkipOrPause() {
        // With full_screen_splash on, the skip button keeps the full top margin.
        context().getSharedPreferences("ab_test", Context.MODE_PRIVATE).edit().putBoolean("full_screen_splash", true).commit();
        storeExclusive("login_splash_info", "{\"video\":\"video_splash.mp4\",\"showSkip\":true}");
        // The login flow reads "login_splash_info" instead of "splash_info".
        Intent fromLogin = new Intent(context(), ExclusiveVideoSplashActivity.class).putExtra("intent_key_from_login", true);
        ExclusiveVideoSplashActivity activity = Robolectric.buildActivity(ExclusiveVideoSplashActivity.class, fromLogin).setup().get();
        View skip = activity.findViewById(R.id.skip_btn);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(activity.getResources().getDimension(R.dimen.splash_skip_btn_top_margin),
                ((RelativeLayout.LayoutParams) skip.getLayoutParams()).topMargin, 1f);
        skip.performClick();
        assertTrue(activity.isFinishing());

        ExclusiveVideoSplashActivity paused = Robolectric.buildActivity(ExclusiveVideoSplashActivity.class, fromLogin)
                .setup().pause().get();
        // Pausing a login splash finishes it, and this flow records nothing under splash_played.
        assertTrue(paused.isFinishing());
        assertNull(context().getSharedPreferences("exclusive", Context.MODE_PRIVATE).getString("splash_played", null));
    }

    @Test
    public void exclusiveSplashWithoutInfoFinishes() {
        ExclusiveVideoSplashActivity activity = Robolectric.buildActivity(ExclusiveVideoSplashActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        // The page finishes before inflating any layout when no splash info is stored.
        assertNull(activity.findViewById(R.id.skip_btn));
    }
}
