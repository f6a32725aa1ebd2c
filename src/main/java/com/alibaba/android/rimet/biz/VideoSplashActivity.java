/*
 * Plays a splash video and, once the player is prepared, fades in four text lines one after
 * another and then an enter button; tapping enter or skip leaves through enterApp.
 * setContentLayout must run first (onCreate calls it) because it fills textLines, enterButton and
 * videoView, which every later step reads. playVideo arms revealRunnable as a 4000 ms fallback.
 * onPrepared cancels it and calls startTextSequence, and each showTextLine rearms a 2000 ms
 * fallback that its own fade end cancels before moving on to the next index. Every method first
 * asks InstrumentAPI whether $surgeonFlag handles its id; if so, the body is skipped and the call
 * and its arguments go to surgeon$dispatch.
 */
package com.alibaba.android.rimet.biz;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.MainHandler;

public class VideoSplashActivity extends VideoSplashBaseActivity implements View.OnClickListener {
    /**
     * Dispatcher that every method of this class consults first; each anonymous class below holds
     * its own separate one.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Filled in layout order by initTextLines; showTextLine walks it by index and revealRunnable
     * shows every non-null entry.
     */
    public List<View> textLines = new ArrayList<>();
    /**
     * Set by initEnterButton and read by showEnterButton and revealRunnable, so both rely on
     * setContentLayout having already run.
     */
    public View enterButton;
    
    // Fallback that reveals all text lines and the enter button at once if the animated sequence stalls.
    public Runnable revealRunnable = new Runnable() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void run() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "-68454249")) {
                // Posted runnables can fire after the activity has gone, so it returns instead of
                // touching its views.
                if (!DensityUtil.isActivityAlive(VideoSplashActivity.this)) {
                    return;
                }
                for (View view : VideoSplashActivity.this.textLines) {
                    // Null entries, which findViewById returns for an id absent from the layout,
                    // are skipped.
                    if (view != null && view.getVisibility() != View.VISIBLE) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
                // The button is shown at once here, without the fade that showEnterButton uses.
                if (VideoSplashActivity.this.enterButton.getVisibility() == View.VISIBLE) {
                    return;
                }
                VideoSplashActivity.this.enterButton.setVisibility(View.VISIBLE);
                return;
            }
            iSurgeon.surgeon$dispatch("-68454249", new Object[]{this});
        }
    };

    /**
     * Keeps the view in enterButton and routes its clicks to onClick, which leaves through
     * enterApp.
     */
    public final void initEnterButton() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1568060321")) {
            this.enterButton = findViewById(R.id.enter_btn);
            this.enterButton.setOnClickListener(this);
            return;
        }
        iSurgeon.surgeon$dispatch("1568060321", new Object[]{this});
    }

    /**
     * The order of the adds fixes the reveal order: index 0 is text_line_1, so showTextLine(0)
     * starts there and index 4 ends the chain.
     */
    public final void initTextLines() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1664108068")) {
            this.textLines.add(findViewById(R.id.text_line_1));
            this.textLines.add(findViewById(R.id.text_line_2));
            this.textLines.add(findViewById(R.id.text_line_3));
            this.textLines.add(findViewById(R.id.text_line_4));
            return;
        }
        iSurgeon.surgeon$dispatch("1664108068", new Object[]{this});
    }

    /**
     * Final step of the text sequence: makes the button visible and fades its alpha from 0 to 1
     * over 800 ms.
     */
    public final void showEnterButton() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2116798158")) {
            this.enterButton.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(800L);
            this.enterButton.setAnimation(alphaAnimation);
            return;
        }
        iSurgeon.surgeon$dispatch("2116798158", new Object[]{this});
    }

    public final void showTextLine(final int index) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "-836572212")) {
            if (index < this.textLines.size()) {
                // Each step rearms the fallback, so a fade that never reports its end still has
                // everything revealed 2000 ms later.
                MainHandler.getHandler().postDelayed(this.revealRunnable, 2000L);
                View textLine = this.textLines.get(index);
                textLine.setVisibility(View.VISIBLE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(800L);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (!InstrumentAPI.support(iSurgeon, "1381178406")) {
                            return;
                        }
                        iSurgeon.surgeon$dispatch("1381178406", new Object[]{this, animation});
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (!InstrumentAPI.support(iSurgeon, "2019973223")) {
                            return;
                        }
                        iSurgeon.surgeon$dispatch("2019973223", new Object[]{this, animation});
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (!InstrumentAPI.support(iSurgeon, "-1144934258")) {
                            // Once the activity is gone, no further lines are chained.
                            if (!DensityUtil.isActivityAlive(VideoSplashActivity.this)) {
                                return;
                            }
                            // removeCallbacks drops every pending post of revealRunnable before
                            // the next step posts a fresh one, so at most one fallback stays
                            // queued.
                            MainHandler.getHandler().removeCallbacks(VideoSplashActivity.this.revealRunnable);
                            VideoSplashActivity.this.showTextLine(index + 1);
                            return;
                        }
                        iSurgeon.surgeon$dispatch("-1144934258", new Object[]{this, animation});
                    }
                });
                textLine.startAnimation(alphaAnimation);
                return;
            }
            showEnterButton();
            return;
        }
        iSurgeon.surgeon$dispatch("-836572212", new Object[]{this, Integer.valueOf(index)});
    }

    @Override
    public void onClick(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1817255334")) {
            int id = view.getId();
            // Skip and enter share this listener and end the splash the same way; any other view
            // id is ignored.
            if (id == R.id.skip_btn || id == R.id.enter_btn) {
                enterApp();
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("1817255334", new Object[]{this, view});
    }

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1423099002")) {
            // setContentLayout is overridden below, so this call also wires the text lines, the
            // buttons and videoView.
            super.onCreate(bundle);
            setContentLayout(R.layout.activity_video_splash);
            playAssetVideo("video_splash.mp4");
            return;
        }
        iSurgeon.surgeon$dispatch("1423099002", new Object[]{this, bundle});
    }

    @Override
    public void playVideo(AssetFileDescriptor assetFileDescriptor) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "-1344473503")) {
            // Armed before playback starts, so the text and the button still appear after 4000 ms
            // if the player never reports that it is prepared, or if the base playVideo returns
            // early because videoView is null.
            MainHandler.getHandler().postDelayed(this.revealRunnable, 4000L);
            this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(iSurgeon, "-1449344388")) {
                        if (!DensityUtil.isActivityAlive(VideoSplashActivity.this)) {
                            return;
                        }
                        // Cancels the 4000 ms fallback; none is queued again until showTextLine(0)
                        // runs 400 ms later.
                        MainHandler.getHandler().removeCallbacks(VideoSplashActivity.this.revealRunnable);
                        VideoSplashActivity.this.startTextSequence();
                        // The listener is cleared after its first call, so only the first prepare
                        // starts the text sequence.
                        VideoSplashActivity.this.videoView.setOnPreparedListener(null);
                        return;
                    }
                    iSurgeon.surgeon$dispatch("-1449344388", new Object[]{this, mediaPlayer});
                }
            });
            this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    // Without a dispatcher nothing happens when playback completes; leaving the
                    // splash is up to the buttons and the back key.
                    if (InstrumentAPI.support(iSurgeon, "-862735076")) {
                        iSurgeon.surgeon$dispatch("-862735076", new Object[]{this, mediaPlayer});
                    }
                }
            });
            // The listeners are set before super.playVideo starts playback, which also adds its
            // own error listener.
            super.playVideo(assetFileDescriptor);
            return;
        }
        iSurgeon.surgeon$dispatch("-1344473503", new Object[]{this, assetFileDescriptor});
    }

    @Override
    public void setContentLayout(int layoutResId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1833285292")) {
            // The base call must come first because it sets the content view, and every
            // findViewById below depends on it.
            super.setContentLayout(layoutResId);
            initTextLines();
            initEnterButton();
            initSkipButton();
            // videoView is assigned only here, which is why the base lifecycle methods check it
            // for null.
            this.videoView = findViewById(R.id.tvv_video_render);
            RealmInterface.getInstance().setValue("realm_video_splash", "realm_and_is_show_video_splash", null);
            return;
        }
        iSurgeon.surgeon$dispatch("1833285292", new Object[]{this, Integer.valueOf(layoutResId)});
    }

    public final void initSkipButton() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2084109652")) {
            findViewById(R.id.skip_btn).setOnClickListener(this);
            return;
        }
        iSurgeon.surgeon$dispatch("2084109652", new Object[]{this});
    }

    /**
     * Waits 400 ms after preparation before the first line; the runnable checks that the activity
     * is still alive because it can fire after finish.
     */
    public final void startTextSequence() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "-955914445")) {
            MainHandler.getHandler().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(iSurgeon, "-1195850342")) {
                        if (!DensityUtil.isActivityAlive(VideoSplashActivity.this)) {
                            return;
                        }
                        VideoSplashActivity.this.showTextLine(0);
                        return;
                    }
                    iSurgeon.surgeon$dispatch("-1195850342", new Object[]{this});
                }
            }, 400L);
            return;
        }
        iSurgeon.surgeon$dispatch("-955914445", new Object[]{this});
    }

    @Override
    public String getActivityName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "-1641197893")) {
            return "VideoSplashActivity";
        }
        return (String) iSurgeon.surgeon$dispatch("-1641197893", new Object[]{this});
    }
}
