/*
 * Runs the image splash page against the splash record stored as JSON under "splash_data" in the
 * "splash" preferences. Image files are written under the app's files directory. Tests check the
 * countdown and finish, the tracker events captured through ShadowLog, clicks, full-screen layout,
 * resizing, the remote birthday splash, the default GIF and the immersive flag. NATIVE graphics
 * mode lets Bitmap compress and decode produce real sizes. Remote loads finish on a worker thread,
 * so awaitImage polls the main looper until the view has a drawable.
 */
package com.alibaba.android.rimet.biz;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.rimet.dkkhb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image splash page and the splash data it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void store(String json) {
        app.getSharedPreferences("splash", 0).edit().putString("splash_data", json).commit();
    }

    private File image(String name, int width, int height) throws Exception {
        // The name may hold a subfolder such as "splash/s1", hence the mkdirs on the parent.
        File file = new File(app.getFilesDir(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap of the given size, saved as PNG at quality 100, so only its
            // dimensions matter to the page.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Shows the stored splash with a local image. */
    private SplashActivity show(String json) throws Exception {
        // The file name matches the splashId "s1" used in the JSON these tests store.
        image("splash/s1", 40, 80);
        store(json);
        return start();
    }

    private static SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the image loader's worker and runs what it posted. */
    private static void awaitImage(ImageView view) throws Exception {
        // Polls at most 100 times, 20 ms apart (about 2 seconds), idling the looper each time so
        // posted results land. It stops early once a drawable is set and returns without failing
        // on timeout, leaving the caller's asserts to decide.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Needs the event name followed by a space, so a longer event name sharing the same
            // prefix does not count.
            if (item.msg.startsWith(text + " ")) {
                return true;
            }
        }
        return false;
    }

    private static String text(SplashActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void nothingToShowFinishesAtOnce() {
        SplashActivity page = start();
        assertTrue(page.isFinishing());
        // The skip button is never inflated when no splash data is stored.
        assertNull(page.findViewById(R.id.btn_check_detail));
    }

    @Test
    public void localImageShowsAndCountsDownToFinish() throws Exception {
        SplashActivity page = show("{\"splashId\":\"s1\",\"mediaId\":\"m1\",\"type\":3,\"duration\":20000}");
        assertNotNull(page.welcomeScreenView.getDrawable());
        // A duration of 20000 ms starts the countdown at 10, while 3000 ms starts it at 3 in the
        // immersive test.
        assertEquals("Skip(10)", text(page, R.id.btn_check_detail));
        idle(1000);
        assertEquals("Skip(9)", text(page, R.id.btn_check_detail));
        assertTrue(logged("ClickTracker", "dingtalk_launch_screen_show_crop"));
        assertTrue(logged("SplashTracker", "dt_launch_screen_exposure"));
        idle(8000);
        // After 9000 ms the label is 2 or 1; the pattern allows either to absorb tick timing.
        assertTrue(text(page, R.id.btn_check_detail).matches("Skip\\([12]\\)"));
        assertFalse(page.isFinishing());
        idle(1500);
        // At 10500 ms in total the countdown has run out and the page finishes.
        assertTrue(page.isFinishing());
        // Finishing clears the "splash" preferences, so the record is shown only once.
        assertEquals("{}", app.getSharedPreferences("splash", 0).getAll().toString());
    }

    @Test
    public void logoKeepsItsAspectWithin45dp() throws Exception {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) show("{\"splashId\":\"s1\",\"duration\":3000}").logoAvatarView.getLayoutParams();
        // At Robolectric's default density one dp is one pixel, so 45 is the height cap. The width
        // of 135 is three times the height, keeping the logo's proportions.
        assertEquals(45, lp.height);
        assertEquals(135, lp.width);
    }

    @Test
    public void skipClickFinishes() throws Exception {
        SplashActivity page = show("{\"splashId\":\"s1\",\"duration\":3000}");
        page.skipButton.performClick();
        assertTrue(page.isFinishing());
        assertTrue(logged("SplashTracker", "dt_launch_screen_skip_click"));
    }

    @Test
    public void imageClickOpensJumpUrlInWebView() throws Exception {
        // Type 1 with a jumpUrl makes the image clickable.
        SplashActivity page = show("{\"splashId\":\"s1\",\"type\":1,\"duration\":3000,\"jumpUrl\":\"https://h5.app.example/a\"}");
        page.welcomeScreenView.performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals("https://h5.app.example/a", web.getStringExtra("url"));
        assertTrue(web.getBooleanExtra("show_options_menu", false));
        assertTrue(page.isFinishing());
        assertTrue(logged("ClickTracker", "dingtalk_launch_screen_show_dd_click"));
    }

    @Test
    public void fullScreenMovesSkipButtonToTheTop() throws Exception {
        SplashActivity page = show("{\"splashId\":\"s1\",\"duration\":3000,\"fullScreen\":true}");
        assertEquals(View.VISIBLE, page.fullScreenImageView.getVisibility());
        assertNotNull(page.fullScreenImageView.getDrawable());
        assertEquals(View.GONE, page.welcomeScreenView.getVisibility());
        assertEquals(View.GONE, page.logoAvatarView.getVisibility());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) page.skipButton.getLayoutParams();
        // A rule value of 0 means ALIGN_PARENT_BOTTOM is not set, so the skip button has left the
        // bottom.
        assertEquals(0, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(28, lp.height);
        // The touch delegate is added in a posted task, so the looper must run before the parent
        // has one.
        idle(10);
        assertNotNull(((View) page.skipButton.getParent()).getTouchDelegate());
    }

    @Test
    public void largeImageIsResizedWhenSwitchedOn() throws Exception {
        app.getSharedPreferences("ab_test", 0).edit().putBoolean("splash_resize", true).commit();
        image("splash/s1", 2400, 1000);
        store("{\"splashId\":\"s1\",\"duration\":3000}");
        Bitmap shown = ((BitmapDrawable) start().welcomeScreenView.getDrawable()).getBitmap();
        // The 2400-pixel width is scaled to 2250, a factor of 0.9375; 1000 × 0.9375 = 937.5,
        // stored as 937.
        assertEquals(2250, shown.getWidth());
        assertEquals(937, shown.getHeight());
    }

    @Test
    public void remoteBirthdaySplashShowsNickInItsColour() throws Exception {
        String url = "file://" + image("remote.png", 40, 80).getPath();
        // The nick is read from the key with the 0 prefix in "PreferenceForAppStart".
        app.getSharedPreferences("PreferenceForAppStart", 0).edit().putString("0_pref_key_user_nick", "Ann").commit();
        store("{\"splashId\":\"s2\",\"mediaId\":\"" + url + "\",\"type\":2,\"duration\":3000}");
        SplashActivity page = start();
        assertEquals("Ann", text(page, R.id.tv_nick));
        // The expected colour is opaque, with alpha FF.
        assertEquals(0xFF7A5B31, ((TextView) page.findViewById(R.id.tv_happy_birthday)).getCurrentTextColor());
        awaitImage(page.welcomeScreenView);
        // The birthday layout is checked only after the image has loaded.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_birthday).getVisibility());
    }

    @Test
    public void defaultGifShowsForFiveSeconds() throws Exception {
        String url = "file://" + image("default.gif", 40, 80).getPath();
        // No splash_data is stored, so the page falls back to this GIF URL with a 5-second
        // countdown.
        app.getSharedPreferences("splash", 0).edit().putString("default_gif_url", url).commit();
        SplashActivity page = start();
        assertEquals(View.VISIBLE, page.welcomeGifView.getVisibility());
        assertEquals(View.GONE, page.welcomeScreenView.getVisibility());
        assertEquals("Skip(5)", text(page, R.id.btn_check_detail));
        awaitImage(page.welcomeGifView);
        assertNotNull(page.welcomeGifView.getDrawable());
    }

    @Test
    public void immersiveSplashRecordsItsRealmValue() throws Exception {
        app.getSharedPreferences("ab_test", 0).edit().putBoolean("immersive_splash", true).commit();
        SplashActivity page = show("{\"splashId\":\"s1\",\"duration\":3000}");
        // The key is spelled as the page stores it; the value is the string "true", not a boolean.
        assertEquals("true", app.getSharedPreferences("realm", 0).getString("splash_immersesive_status_bar", null));
        assertEquals("Skip(3)", text(page, R.id.btn_check_detail));
    }
}
