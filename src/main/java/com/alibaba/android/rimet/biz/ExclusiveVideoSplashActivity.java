/*
 * Shows a full-screen exclusive splash video and closes itself when the video completes, when the
 * skip button is tapped or when the activity is paused. onCreate picks the splash info (the login
 * variant when the launch intent carries the login flag), builds the layout through
 * setSplashLayout and hands the video to the base class. playVideo then positions the skip button
 * and registers the completion listener before the base class plays the file. Every exit path goes
 * through finishSplash.
 */
package com.alibaba.android.rimet.biz;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.exclusive.ExclusiveInterface;

import unnamed.AbTestSwitch;
import unnamed.ExclusiveSplashInfo;
import unnamed.TouchDelegateHelper;

/**
 * 专属开屏视频页
 */
public class ExclusiveVideoSplashActivity extends VideoSplashBaseActivity implements View.OnClickListener {

    /**
     * Non-null only when setSplashLayout took the overlay path; while set, every findViewById call
     * in this activity searches only inside it.
     */
    public View splashView;
    public ExclusiveSplashInfo splashInfo;

    @Override
    public <T extends View> T findViewById(int id) {
        // Redirects lookups such as skip_btn and tvv_video_render into the overlaid splash view,
        // so views of the root content layout are not found here.
        if (null != splashView) {
            return splashView.findViewById(id);
        }
        return super.findViewById(id);
    }

    public final void setSplashLayout(int layoutRes) {
        // When the base class supplies a root layout (id > 0), that layout becomes the content and
        // the splash layout is inflated on its own and stacked on top inside android.R.id.content;
        // otherwise the splash layout is the content itself.
        int id = getRootContentViewLayoutRes();
        if (id > 0) {
            getDelegate().setContentView(id);
            splashView = getLayoutInflater().inflate(layoutRes, null);
            ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).addView(splashView);
        } else {
            getDelegate().setContentView(layoutRes);
        }
        setupImmersiveStatusBar();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends the splash for good rather than resuming the video on return.
        finishSplash();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.skip_btn) {
            finishSplash();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so that it applies to the window being
        // created.
        if (AbTestSwitch.isFullScreenSplashEnabled()) {
            setTheme(R.style.DtTheme_FullScreenSplash);
        }

        super.onCreate(savedInstanceState);

        if (getIntent().getBooleanExtra("intent_key_from_login", false)) {
            splashInfo = ExclusiveInterface.getInstance().getLoginSplashInfo();
        } else {
            splashInfo = ExclusiveInterface.getInstance().getSplashInfo();
        }

        // With no splash info there is nothing to show, and playAssetVideo is never reached.
        if (splashInfo == null) {
            finish();
            return;
        }

        if (AbTestSwitch.isFullScreenSplashEnabled()) {
            setSplashLayout(R.layout.exclusive_video_splash);
        } else {
            setSplashLayout(R.layout.exclusive_video_splash);
        }

        playAssetVideo(splashInfo.video);
    }

    @Override
    public void playVideo(final AssetFileDescriptor afd) {
        TextView skip = findViewById(R.id.skip_btn);

        // 调整跳过按钮的 margin top
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) skip.getLayoutParams();
        int marginTop = (int) getResources().getDimension(R.dimen.splash_skip_btn_top_margin);

        // 非全屏开屏时 Margin Top 要减去 statusBarHeight
        if (!AbTestSwitch.isFullScreenSplashEnabled()) {
            // Example: a 40px dimension with a 24px status bar gives a topMargin of 16px.
            marginTop -= getStatusBarHeight();
        }

        lp.topMargin = marginTop;
        skip.setLayoutParams(lp);

        // 扩大跳过按钮的点击区域
        int extraLength = (int) getResources().getDimension(R.dimen.splash_skip_btn_click_expand_length);
        // Enlarges the tappable area by the same amount on all four sides without changing the
        // visible button.
        TouchDelegateHelper.expandTouchArea(skip, extraLength, extraLength, extraLength, extraLength);

        skip.setOnClickListener(this);

        if (splashInfo != null && !splashInfo.showSkip) {
            // 不显示跳过按钮
            skip.setVisibility(View.GONE);
        }

        videoView = findViewById(R.id.tvv_video_render);
        // Returning here skips super.playVideo, so nothing plays and no completion callback is
        // registered; only the skip button or onPause can then close the splash.
        if (videoView == null) {
            return;
        }

        // video 结束的回调
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only natural completion reports the splash as played; skipping or pausing does
                // not.
                ExclusiveInterface.getInstance().onSplashPlayed(splashInfo);

                finishSplash();
            }
        });

        // The completion listener is already attached when the base class starts playback.
        super.playVideo(afd);
    }

    public final void finishSplash() {
        finish();
        // Both animations are anim_none, so the splash closes without a visible transition.
        overridePendingTransition(R.anim.anim_none, R.anim.anim_none);
    }
}
