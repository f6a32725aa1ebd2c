/*
 * Checks the background audio page under Robolectric with native graphics. The page is launched
 * with a title, an app name, a PNG cover written to the cache dir and an origin URL. It must show
 * that text and start in play state 1 with the stop glyph. It must then colour its bottom panel
 * and title from the cover's Palette swatch, flip between states 1 and 2 on taps while
 * broadcasting pause and play actions, react to a stop broadcast, and open the origin URL from its
 * more menu. setUp registers the recording receiver before building the page, so the first
 * broadcast is caught.
 */
package com.alibaba.android.rimet.biz.im.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.palette.graphics.Palette;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.IconDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundAudioActivityTest {
    /**
     * Fully opaque colour (alpha 0xFF) painted over the whole cover; the expected panel colour is
     * derived from it with Palette rather than written as a literal.
     */
    private static final int COVER_COLOR = 0xFF2E7D32;
    private BackgroundAudioActivity page;
    /**
     * Action names caught by the local receiver, in arrival order; local broadcasts reach it
     * through the main looper, so entries appear only after that looper is idled.
     */
    private final List<String> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The cover must be a real decodable 40x40 PNG on disk because the page gets only its path
        // through the coverUrl extra; PNG is lossless, so the quality argument 100 has no effect.
        File cover = new File(app.getCacheDir(), "cover.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COVER_COLOR);
        try (FileOutputStream out = new FileOutputStream(cover)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only play and pause are recorded; the stop action used in theStopBroadcastShowsPlay
        // never lands in sent.
        IntentFilter filter = new IntentFilter("action_background_audio_play");
        filter.addAction("action_background_audio_pause");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getAction());
            }
        }, filter);
        Intent intent = new Intent(app, BackgroundAudioActivity.class).putExtra("title", "Morning news")
                .putExtra("appName", "Radio").putExtra("coverUrl", cover.getPath())
                .putExtra("originUrl", "https://radio.example/news");
        // setup() takes the page through create, start and resume; idling afterwards runs whatever
        // it posted to the main looper while starting.
        page = Robolectric.buildActivity(BackgroundAudioActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True only when the play/pause button draws the given glyph in the page's iconColor: both
     * drawables are rendered at 48x48 and compared pixel by pixel with sameAs, so a wrong glyph or
     * a wrong tint both fail.
     */
    private boolean shows(int glyphRes) {
        IconDrawable expected = new IconDrawable(page.getString(glyphRes), page.iconColor);
        return draw(expected).sameAs(draw(page.playPauseButton.getDrawable()));
    }

    private static Bitmap draw(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // Drawables start with empty bounds, so without setBounds nothing would be painted and
        // every comparison would see two blank bitmaps.
        drawable.setBounds(0, 0, 48, 48);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Polls at most 100 times with 50 ms sleeps, about 5 seconds, so work off the main thread can
     * finish; each idle then delivers what it posted back, and the final assert fails the test if
     * the condition never held.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private int panelColor() {
        // Assumes the panel background is a plain ColorDrawable; any other background type throws
        // ClassCastException here.
        return ((ColorDrawable) page.bottomPanel.getBackground()).getColor();
    }

    @Test
    public void thePageShowsTheAudioAndTakesTheCoverColours() throws Exception {
        assertEquals("Morning news", page.titleText.getText().toString());
        assertEquals("Radio", page.miniappName.getText().toString());
        // State 1 goes with the stop glyph and state 2 with the play glyph, as the tap and
        // broadcast tests confirm.
        assertEquals(1, page.playState);
        assertTrue(shows(com.taobao.tao.log.R.string.icon_dingstop_fill));
        Bitmap solid = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        solid.eraseColor(COVER_COLOR);
        // Palette quantises colours, so the expected value is produced by the same library from a
        // bitmap of the same single colour instead of assuming it equals COVER_COLOR.
        Palette.Swatch swatch = Palette.from(solid).generate().getDominantSwatch();
        waitFor(() -> panelColor() == swatch.getRgb());
        assertEquals(swatch.getBodyTextColor(), page.titleText.getCurrentTextColor());
        // Applying the cover colours must not reset the icon, so the stop glyph is checked again
        // after the recolour.
        assertTrue(shows(com.taobao.tao.log.R.string.icon_dingstop_fill));
    }

    @Test
    public void playPauseTellsThePlayerAndFlipsTheIcon() {
        page.playPauseButton.performClick();
        assertEquals(2, page.playState);
        assertTrue(shows(com.taobao.tao.log.R.string.icon_dingplay_fill));
        page.playPauseButton.performClick();
        assertEquals(1, page.playState);
        assertTrue(shows(com.taobao.tao.log.R.string.icon_dingstop_fill));
        // The two taps broadcast pause and then play, but the receiver only sees them once the
        // main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("action_background_audio_pause", "action_background_audio_play"), sent);
    }

    @Test
    public void theStopBroadcastShowsPlay() {
        // The stop comes from outside the page, and it alone must move the page to state 2 and the
        // play glyph.
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("action_background_audio_stop"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, page.playState);
        assertTrue(shows(com.taobao.tao.log.R.string.icon_dingplay_fill));
    }

    @Test
    public void theCoverColoursKeepThePausedIcon() throws Exception {
        // Pausing first makes the play glyph the one that must survive; waiting for a new drawable
        // object shows the palette pass has redrawn the button.
        page.playPauseButton.performClick();
        Drawable paused = page.playPauseButton.getDrawable();
        page.extractPalette(page.coverImage);
        waitFor(() -> page.playPauseButton.getDrawable() != paused);
        assertTrue(shows(com.taobao.tao.log.R.string.icon_dingplay_fill));
    }

    @Test
    public void theMoreMenuOpensTheMiniApp() {
        // Item 0 of the more menu must dismiss the menu, start an activity whose data is the
        // originUrl extra and finish the page.
        page.moreButton.performClick();
        assertTrue(page.moreMenu.isShowing());
        page.moreMenu.performItemClick(0);
        assertFalse(page.moreMenu.isShowing());
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("https://radio.example/news", started.getDataString());
        assertTrue(page.isFinishing());
    }
}
