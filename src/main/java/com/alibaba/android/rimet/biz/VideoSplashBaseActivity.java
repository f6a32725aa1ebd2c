/*
 * Base splash activity that owns the video view's lifecycle and the way out of the splash. A
 * subclass assigns videoView (VideoSplashActivity does it in setContentLayout) and starts playback
 * through playAssetVideo or playVideo. onPause, onResume and onDestroy then pause, resume and
 * release that view, each skipping a null one. The back key and the subclass buttons all leave
 * through enterApp, which starts login when no user is signed in and then finishes.
 */
package com.alibaba.android.rimet.biz;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.dingtalk.userbase.UserContext;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.video.view.DdTextureVideoView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.IOException;

import unnamed.AppLogger;

public class VideoSplashBaseActivity extends DingtalkBaseActivity {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until a subclass assigns it; every use in this class checks for null first.
     */
    public DdTextureVideoView videoView;

    @Override
    public String getActivityName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "-1793542294")) {
            return "VideoSplashActivity";
        }
        return (String) iSurgeon.surgeon$dispatch("-1793542294", new Object[]{this});
    }

    /**
     * Back does not simply close the splash: it takes the same exit as the enter and skip buttons,
     * including the login check.
     */
    @Override
    public void onBackPressed() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1374646154")) {
            enterApp();
            return;
        }
        iSurgeon.surgeon$dispatch("1374646154", new Object[]{this});
    }

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1957063275")) {
            super.onCreate(bundle);
            return;
        }
        iSurgeon.surgeon$dispatch("1957063275", new Object[]{this, bundle});
    }

    @Override
    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "-1654409109")) {
            // The view is released after super.onDestroy; a null view, as when the layout was
            // never set, is skipped.
            super.onDestroy();
            if (this.videoView != null) {
                this.videoView.release();
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("-1654409109", new Object[]{this});
    }

    @Override
    public void onPause() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "-124015377")) {
            super.onPause();
            if (this.videoView != null) {
                this.videoView.pause();
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("-124015377", new Object[]{this});
    }

    @Override
    public void onResume() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2098277112")) {
            super.onResume();
            if (this.videoView != null) {
                this.videoView.resume();
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("2098277112", new Object[]{this});
    }

    /**
     * Opens an asset by name and passes its descriptor to playVideo, which a subclass may
     * override. A null asset manager or a null name returns without playing. An IOException from
     * openFd is logged with the name, and playVideo is then never called.
     */
    public void playAssetVideo(String assetName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1826288453")) {
            AssetManager assets = getAssets();
            if (assets == null || assetName == null) {
                return;
            }
            try {
                playVideo(assets.openFd(assetName));
                return;
            } catch (IOException unused) {
                AppLogger.e("VideoSplashActivity", StringUtils.concat("fail to open video ", assetName));
                return;
            }
        }
        iSurgeon.surgeon$dispatch("1826288453", new Object[]{this, assetName});
    }

    public void setContentLayout(int layoutResId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1754320027")) {
            // The full-screen flag is set before setContentView.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(layoutResId);
            return;
        }
        iSurgeon.surgeon$dispatch("1754320027", new Object[]{this, Integer.valueOf(layoutResId)});
    }

    public void enterApp() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1565790102")) {
            // Login starts only when UserContext has no current user; the activity finishes in
            // both cases.
            if (UserContext.getInstance().getCurrentUser() == null) {
                AccountInterface.getInstance().startLogin(this, true);
            }
            finish();
            return;
        }
        iSurgeon.surgeon$dispatch("1565790102", new Object[]{this});
    }

    public void playVideo(AssetFileDescriptor assetFileDescriptor) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "-1321782960")) {
            // With no videoView the method returns silently; VideoSplashActivity's 4000 ms
            // fallback, posted before this call, still reveals its UI.
            if (this.videoView == null) {
                return;
            }
            this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(iSurgeon, "63778817")) {
                        VideoSplashBaseActivity.this.videoView.stop();
                        VideoSplashBaseActivity.this.videoView.setVisibility(View.GONE);
                        VideoSplashBaseActivity.this.findViewById(R.id.iv_bg).setVisibility(View.VISIBLE);
                        return true;
                    }
                    return ((Boolean) iSurgeon.surgeon$dispatch("63778817", new Object[]{this, mediaPlayer, Integer.valueOf(what), Integer.valueOf(extra)})).booleanValue();
                }
            });
            // The error listener is installed before setVideo and start, so failures while loading
            // reach it.
            this.videoView.setVideo(assetFileDescriptor);
            this.videoView.start();
            return;
        }
        iSurgeon.surgeon$dispatch("-1321782960", new Object[]{this, assetFileDescriptor});
    }
}
