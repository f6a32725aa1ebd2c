/*
 * Shows the app's launch splash screen and closes itself after a countdown. showSplash, run from
 * onCreate, consumes the pending splash data and picks one of four outcomes: a local image file, a
 * remote image, the default GIF, or finishing at once. It then sets up the layout, the skip button
 * and the logo. The chosen render method sets duration in milliseconds, and countdownRunnable,
 * started at the end of showSplash, ticks it down once a second on the main-thread handler until
 * finishRunnable closes the activity. Image loads report through a single registered
 * ImageEventListener, and onDestroy unregisters it and removes any pending countdown posts.
 */
package com.alibaba.android.rimet.biz;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.splash.SplashDataObject;
import com.alibaba.android.dingtalkbase.themes.CustomThemeManager;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.UrlMatcher;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.DecorationRelativeLayout;
import com.alibaba.android.rimet.biz.splash.SplashStatsUtils;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.exclusive.ExclusiveInterface;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wireless.security.aopsdk.replace.android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;
import unnamed.AbTestSwitch;
import unnamed.AppLogger;
import unnamed.ClickTracker;
import unnamed.DensityUtil;
import unnamed.DensityUtils;
import unnamed.MainThreadHandler;
import unnamed.PrefUtil;
import unnamed.SplashDataManager;
import unnamed.SplashTracker;
import unnamed.TouchDelegateHelper;

/**
 * 启动闪屏页面，显示闪屏图片或默认的 gif，倒计时结束后关闭。
 */
public class SplashActivity extends DingtalkBaseActivity {
    public static final String TAG = "SplashActivity";
    /**
     * Set only when setContentViewWithOverlay inflates the splash layout separately; while it is
     * non-null, findViewById searches this view instead of the window.
     */
    public View inflatedRootView;

    public ImageView welcomeScreenView;
    public ImageView welcomeGifView;
    public ImageView fullScreenImageView;
    public AvatarImageView logoAvatarView;
    public TextView skipButton;

    /**
     * Fetched from Doraemon's IMAGE artifact, either in showSplash's logo branch or lazily in
     * renderSplashImage's URL branch; renderDefaultGif draws nothing while it is null.
     */
    public ImageMagician imageMagician;

    /**
     * Holds at most one listener at a time; each listener unregisters and clears itself once its
     * own URL reports TYPE_LOAD_DONE, and onDestroy clears any that is left.
     */
    public ImageEventListener imageEventListener;

    /**
     * Filled by showSplash through getSplashDataObjectAndConsume and may be null; in that case
     * statistics are skipped and the local-file branch keeps the default duration.
     */
    public SplashDataObject splashData;

    /**
     * Milliseconds; renderSplashImage or renderDefaultGif overwrites it before countdownRunnable
     * starts, and each tick lowers it by 1000.
     */
    public long duration = 3000;// 显示splash的时长，默认是3秒

    /**
     * Each tick shows the whole seconds left, then either reposts itself one second later or
     * schedules the finish. Trace for 2500: shows 2 and drops to 1500, shows 1 and drops to 500,
     * then shows 0 and posts finishRunnable 500 ms later, so the screen lasts 2.5 s in total.
     */
    public Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            long seconds = duration / 1000;
            updateSkipButtonText(seconds);
            // Integer division truncates, so any duration from -999 to 999 lands here with seconds
            // 0; larger negative values give negative seconds and land here as well.
            if (seconds <= 0) {
                // Zero or negative finishes at once, while a leftover fraction of a second is
                // waited out first.
                if (duration <= 0) {
                    finishRunnable.run();
                } else {
                    MainThreadHandler.getHandler().postDelayed(finishRunnable, duration);
                }
            } else {
                duration -= 1000;
                MainThreadHandler.getHandler().postDelayed(countdownRunnable, 1000);
            }
        }
    };

    /**
     * Closes the splash with anim_none for both transitions, so no exit animation plays; the skip
     * button and the missing-loader path finish the same way.
     */
    public Runnable finishRunnable = new Runnable() {

        @Override
        public void run() {
            SplashActivity.this.finish();
            overridePendingTransition(R.anim.anim_none, R.anim.anim_none);
        }
    };

    /**
     * Shows the jump label followed by the count in parentheses, for example the label then (3).
     */
    public final void updateSkipButtonText(long count) {
        // 按钮不存在或已隐藏时不更新
        if (skipButton == null || skipButton.getVisibility() == View.GONE) {
            return;
        }

        String countTxt = DDStringBuilderProxy.getDDStringBuilder().append(getString(R.string.jump)).append("(").append(String.valueOf(count))
                .append(")").toString();

        skipButton.setText(countTxt);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every stage started through SplashStatsUtils is ended under the same name, so the
        // OnCreate stage brackets all of showSplash.
        SplashStatsUtils.getInstance().startStage("OnCreate");

        // setTheme runs before super.onCreate and before showSplash sets any content view, because
        // Android applies a theme only to views created after it is set.
        if (shouldUseImmersiveLayout()) {
            setTheme(R.style.DtTheme_FullScreenSplash);
            RealmInterface realm = RealmInterface.getInstance();
            realm.record("splash_immersesive_status_bar", GaeaConfigKey.SPLASH_FULL_SCREEN_IMMERSIVE_ENABLE.getDefString(), null);
        }
        super.onCreate(savedInstanceState);

        // showSplash may call finish before any layout is set when there is nothing to display.
        showSplash();

        SplashStatsUtils.getInstance().endStage("OnCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here covers a load that never reached TYPE_LOAD_DONE before the activity
        // went away.
        if (imageMagician != null && imageEventListener != null) {
            imageMagician.unregisterEventListener(imageEventListener);
            imageEventListener = null;
        }

        // Removing both posts stops a pending tick from reposting itself or calling finish on an
        // activity that is already destroyed.
        if (finishRunnable != null) {
            MainThreadHandler.getHandler().removeCallbacks(finishRunnable);
        }

        if (countdownRunnable != null) {
            MainThreadHandler.getHandler().removeCallbacks(countdownRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports an exposure on every resume; reportSplashEvent returns at once when splashData
        // is null.
        reportSplashEvent(splashData, false);
    }

    /**
     * 显示默认的 gif 闪屏
     */
    public final void renderDefaultGif() {
        // Needs both the GIF view and imageMagician. Before this runs, the field is only filled by
        // showSplash's non-full-screen branch, so on the full-screen path nothing is drawn here,
        // while the 5 second duration below still applies.
        if (null != welcomeGifView && imageMagician != null) {
            SplashStatsUtils.getInstance().startStage("RenderSplashGif");
            // Makes the GIF view the only visible image view by hiding the full-screen and regular
            // image views.
            welcomeGifView.setVisibility(View.VISIBLE);
            if (fullScreenImageView != null) {
                fullScreenImageView.setVisibility(View.GONE);
            }
            if (welcomeScreenView != null) {
                welcomeScreenView.setVisibility(View.GONE);
            }

            final String defaultGifUrl = SplashDataManager.getInstance().getDefaultSplashGifUrl();
            // The listener reacts only to a completed load of the default GIF URL and then removes
            // itself; errors are only logged.
            imageEventListener = new ImageEventListener() {

                @Override
                public void onMemoryOverflow(long availableMemorySize, long usedMemorySize, String[] urls) {
                }

                @Override
                public void onDownloadProgressListener(View imageView, int downloadProgress, String url) {
                }

                @Override
                public void onError(int errorCode, String errorMsg, String url, View imageView) {
                    AppLogger.log("splash", TAG, StringUtils.concat("setImageDrawable error: errorCode = ", String.valueOf(errorCode), "errorMsg = ",
                            errorMsg, " url = ", url));
                }

                @Override
                public void onImageProcessListener(int type, View imageView, String url, long costTimes) {
                    if (type == ImageMagician.TYPE_LOAD_DONE) {
                        if (!TextUtils.isEmpty(url) && url.equals(defaultGifUrl)) {

                            imageMagician.unregisterEventListener(imageEventListener);
                            imageEventListener = null;
                        }
                    }
                }
            };
            imageMagician.registerEventListener(imageEventListener);

            // Loads with priority 2, the same value renderSplashImage uses for GIF URLs, while
            // static images there use 20.
            imageMagician.setImageDrawable(welcomeGifView, defaultGifUrl, null, 2, true, false, null);

            SplashStatsUtils.getInstance().endStage("RenderSplashGif");
        }

        // Set even when nothing was loaded above, so the default GIF path always counts down from
        // 5 seconds.
        duration = 5000;
    }

    /**
     * 加载闪屏图片（本地文件或网络地址）
     *
     * @param welcomeScreenView
     * @param splashImagePath
     * @param splashImageUrl
     * @throws Throwable
     */
    public final void renderSplashImage(ImageView welcomeScreenView, String splashImagePath, final String splashImageUrl) throws Throwable {
        // There are three outcomes. A local file whose URL is not a GIF is decoded directly.
        // Otherwise, with splash data and a non-empty URL, the image is loaded through
        // imageMagician. Otherwise duration becomes 0 and the countdown closes the screen at once.
        // The welcomeScreenView parameter shadows the field and may be the full-screen view passed
        // in by showSplash.
        if (!TextUtils.isEmpty(splashImagePath) && !isGifUrl(splashImageUrl)) {
            SplashStatsUtils.getInstance().startStage("RenderImagePath");
            // 使用本地图片
            if (welcomeScreenView != null) {
                try {

                    // Decoding runs synchronously on the calling thread. Decode exceptions and
                    // OutOfMemoryError are caught and logged, which leaves the view without a
                    // bitmap but keeps the splash running.
                    Bitmap bitmap = BitmapFactory.decodeFile(splashImagePath);
                    // resize
                    if (AbTestSwitch.isSplashResizeEnabled()) {
                        bitmap = resizeBitmap(bitmap);
                    }
                    welcomeScreenView.setImageBitmap(bitmap);

                    Map<String, String> extraInfos = new HashMap<String, String>();
                    // A failed decode or a zero-sized resize leaves bitmap null, so the stage ends
                    // with no size extras.
                    if(null != bitmap) {
                        extraInfos.put("ImageWidth", String.valueOf(bitmap.getWidth()));
                        extraInfos.put("ImageHeight", String.valueOf(bitmap.getHeight()));
                    }
                    SplashStatsUtils.getInstance().endStageWithExtras("RenderImagePath", extraInfos);
                } catch (Exception e) {
                    AppLogger.log("splash", TAG, StringUtils.concat("showSplash BitmapFactory.decodeFile exception: ", e.getMessage()));
                } catch (OutOfMemoryError e) {
                    AppLogger.log("splash", TAG, StringUtils.concat("showSplash BitmapFactory.decodeFile OutOfMemoryError: ", e.getMessage()));
                }
            }

            // 生日类型的闪屏显示生日视图
            if (splashData != null && 2 == splashData.type) {
                // Type 2 is the birthday splash; its views are shown as soon as the local image is
                // set, whereas the URL branch waits for the load to finish.
                findViewById(R.id.ll_birthday).setVisibility(View.VISIBLE);
            }

            if (splashData != null) {
                // Caps the configured time at 10 s: a duration of 15000 becomes 10000, and 4000
                // stays 4000.
                duration = Math.min(splashData.duration, 10000);
            }
            /* 最大不能过10秒 */

        } else if (splashData != null && !TextUtils.isEmpty(splashImageUrl)) {
            // Reached when there is no local file, or when the URL counts as a GIF even though a
            // file exists.
            SplashStatsUtils.getInstance().startStage("RenderImageUrl");
            // 没找到splash本地图片资源。

            if (imageMagician == null) {
                // Fetched lazily because showSplash's full-screen path skips the logo branch that
                // normally sets it.
                imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            }
            if (imageMagician != null) {
                // On TYPE_LOAD_DONE for this URL, the listener ends the RenderImageUrl stage with
                // the drawable's intrinsic size, reveals the birthday views for type 2, and
                // unregisters itself. Loads of other URLs in the meantime are ignored.
                imageEventListener = new ImageEventListener() {

                    @Override
                    public void onMemoryOverflow(long availableMemorySize, long usedMemorySize, String[] urls) {
                    }

                    @Override
                    public void onDownloadProgressListener(View imageView, int downloadProgress, String url) {

                    }

                    @Override
                    public void onImageProcessListener(int type, View imageView, String url, long costTimes) {
                        if (type == ImageMagician.TYPE_LOAD_DONE) {
                            if (!TextUtils.isEmpty(url) && url.equals(splashImageUrl)) {
                                Map<String, String> extraInfos = new HashMap<String, String>();
                                if (imageView instanceof ImageView) {
                                    Drawable drawable = ((ImageView) imageView).getDrawable();
                                    if (drawable != null) {
                                        extraInfos.put("ImageWidth", String.valueOf(drawable.getIntrinsicWidth()));
                                        extraInfos.put("ImageHeight", String.valueOf(drawable.getIntrinsicHeight()));
                                    }
                                }
                                SplashStatsUtils.getInstance().endStageWithExtras("RenderImageUrl", extraInfos);

                                if (splashData != null && 2 == splashData.type) {
                                    findViewById(R.id.ll_birthday).setVisibility(View.VISIBLE);
                                }

                                imageMagician.unregisterEventListener(imageEventListener);
                                imageEventListener = null;
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, String url, View imageView) {
                        AppLogger.log("splash", TAG, StringUtils.concat("setImageDrawable error: errorCode = ", String.valueOf(errorCode), "errorMsg = ",
                                errorMsg, " url = ", url));
                    }
                };
                imageMagician.registerEventListener(imageEventListener);
                // GIF URLs load with priority 2 and all other images with 20, as passed to
                // setImageDrawable.
                int setImageDrawablePriority = 20;
                if (isGifUrl(splashImageUrl)) {
                    setImageDrawablePriority = 2;
                }
                imageMagician.setImageDrawable(welcomeScreenView, splashImageUrl, null, setImageDrawablePriority, true, false, null);
            } else {
                // Without an image loader there is nothing to show, so the activity finishes at
                // once without animation.
                AppLogger.log("splash", TAG, "ImageMagician null, jump splash");
                finish();
                overridePendingTransition(R.anim.anim_none, R.anim.anim_none);
            }
            // Same 10 s cap as the local-file branch; splashData is non-null here because the
            // branch condition checks it.
            duration = Math.min(splashData.duration, 10000);
        } else {
            // Zero keeps the skip button hidden in showSplash and makes the first countdown tick
            // finish immediately.
            duration = 0;
        }

        if (splashData != null && splashData.type == 2) {
            SplashStatsUtils.getInstance().startStage("UpdateBirthView");

            // The birthday view reads the cached nickname and avatar media id from the app-start
            // preferences, and updateBirthdayView does nothing if the nickname is empty.
            SharedPreferences sharedPreferences = PrefUtil.getPreferences("PreferenceForAppStart");
            String nickName = sharedPreferences.getString(PrefUtil.buildKey("pref_key_user_nick"), "");
            String avatarMediaId = sharedPreferences.getString(PrefUtil.buildKey("pref_key_user_avatar_media_id"), "");
            updateBirthdayView(splashData, nickName, avatarMediaId);
            SplashStatsUtils.getInstance().endStage("UpdateBirthView");
        }

        // Only splashes with a jump URL are clickable; the listener goes on the view that was
        // passed in, which may be the full-screen image view.
        if (welcomeScreenView != null && splashData != null && !TextUtils.isEmpty(splashData.jumpUrl)) {
            welcomeScreenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click statistics are reported before navigating, and then the splash
                    // finishes; pending countdown posts are removed later by onDestroy.
                    reportSplashEvent(splashData, true);

                    AppLogger.log("splash", TAG, StringUtils.concat("splash image clicked, splash id is ", splashData.splashId));

                    Bundle bundle = new Bundle();
                    bundle.putString("url", splashData.jumpUrl);
                    bundle.putBoolean("show_options_menu", true);
                    bundle.putBoolean("show_bottom_botton", false);
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(SplashActivity.this, bundle);
                    finish();
                }
            });
        }
    }

    /**
     * Scales a bitmap that is wider than 2250 or taller than 4872; null or zero-sized input gives
     * null, and smaller images come back unchanged. When height over width exceeds 2, the height
     * is pinned to 4872; otherwise the width is pinned to 2250, and the other side keeps the
     * aspect ratio. For 2000x5000 the ratio is 2.5, giving 1948x4872; for 3000x6000 the ratio is
     * exactly 2, giving 2250x4500. Sizes are truncated to int, and scaling is unfiltered.
     */
    public final Bitmap resizeBitmap(Bitmap bitmap) throws Throwable {
        if(null == bitmap) {
            return null;
        }
        double width = bitmap.getWidth();
        double height = bitmap.getHeight();

        double standardHeight = 4872;
        double standardWidth = 2250;

        // Returning null leaves the caller's ImageView without a bitmap and its size extras empty.
        if (width == 0 || height == 0) {
            return null;
        }

        if(height > standardHeight || width > standardWidth) {
            RealmInterface.getInstance().record("realm_splash_resize", "splash_image_resize_android", null);

            //高宽比大于2时高度按标准高度计算,宽度按比例缩放  否则宽度按标准宽度计算,高度按比例缩放
            double ratio = height / width;
            double finalDestHeight = 0;
            double finalDestWidth = 0;
            if(ratio > 2) {
                finalDestHeight = standardHeight;
                finalDestWidth = width / height * standardHeight;
            } else {
                finalDestWidth = standardWidth;
                finalDestHeight = ratio * standardWidth;
            }

            AppLogger.log("splash", TAG, "resize splash bitmap, " + "width is " + finalDestWidth + "height is " + finalDestHeight);
            return com.alibaba.wireless.security.aopsdk.replace.android.graphics.Bitmap.createScaledBitmap(bitmap, (int)finalDestWidth, (int)finalDestHeight, false);
        }


        return bitmap;
    }

    /**
     * Uses the themed root layout from getRootContentViewLayoutRes when that id is positive. The
     * themed layout becomes the content view, the splash layout is inflated separately and added
     * to the content frame, and inflatedRootView is kept so findViewById looks inside it. A
     * non-positive id falls back to a plain setContentView.
     */
    public final void setContentViewWithOverlay(int layoutResId) {
        int themeRootViewLayoutRes = getRootContentViewLayoutRes();
        if (themeRootViewLayoutRes > 0) {
            getDelegate().setContentView(themeRootViewLayoutRes);
            inflatedRootView = getLayoutInflater().inflate(layoutResId, null);

            // The splash layout goes into android.R.id.content, the window's content frame, next
            // to the themed root.
            ViewGroup viewGroup = getWindow().getDecorView().findViewById(android.R.id.content);
            viewGroup.addView(inflatedRootView);
        } else {
            getDelegate().setContentView(layoutResId);
        }

        // Runs on both paths, after the content is in place.
        setupImmersiveStatusBar();
    }

    /**
     * SneakyThrows lets the Throwable declared by renderSplashImage propagate without a throws
     * clause on this method.
     */
    @SneakyThrows
    public final void showSplash() {
        SplashStatsUtils.getInstance().startStage("ShowSplash");

        SharedPreferences misc = PrefUtil.getPreferences("PreferenceForAppStart");

        SplashStatsUtils.getInstance().startStage("GetSplashData");
        // The data is consumed here and can be null; every later step checks for that.
        splashData = SplashDataManager.getInstance().getSplashDataObjectAndConsume();
        SplashStatsUtils.getInstance().endStage("GetSplashData");

        SplashStatsUtils.getInstance().startStage("GetSplashImageFile");
        String splashImagePath = SplashDataManager.getInstance().getSplashImageFile(splashData);
        SplashStatsUtils.getInstance().endStage("GetSplashImageFile");

        String splashImageUrl = null;

        if (null != splashData) {
            splashImageUrl = UrlMatcher.getMediaUrl(splashData.mediaId);
        }

        AppLogger.log("splash", TAG, StringUtils.concat("show splash : splashImagePath = ", splashImagePath, " mSplashDataObject = ",
                (splashData == null ? "null" : splashData.toString())));

        // 没有可显示的闪屏图片
        boolean needShowUserSplash = TextUtils.isEmpty(splashImagePath) && !(DensityUtil.isNetworkAvailable(this) && !TextUtils.isEmpty(splashImageUrl));

        // 是否需要显示默认的gifSplash
        boolean needShowDefaultGifSplash = SplashDataManager.getInstance().needShowDefaultSplashGif() && DensityUtil.isNetworkAvailable(this);

        // needShowUserSplash is true when there is no local file and no remote URL that can be
        // fetched over an available network. For example, an empty path with the network up and a
        // media URL gives false, so renderSplashImage loads the URL. When it is true and no
        // default GIF is due either, the activity closes before any layout is set.
        if (needShowUserSplash && !needShowDefaultGifSplash) {
            finish();
            overridePendingTransition(R.anim.anim_none, R.anim.anim_none);
            return;
        }

        SplashStatsUtils.getInstance().startStage("SetContentView");
        // The immersive path sets the themed root and overlays the splash layout, while the other
        // path sets the splash layout directly.
        if (shouldUseImmersiveLayout()) {
            setContentViewWithOverlay(R.layout.act_splash);
        } else {
            setContentView(R.layout.act_splash);
        }
        SplashStatsUtils.getInstance().endStage("SetContentView");

        try {
            welcomeScreenView = findViewById(R.id.welcome_screen);
            //全屏splash
            fullScreenImageView = findViewById(R.id.img_full_screen);
            welcomeGifView = findViewById(R.id.welcome_screen_gif);
        } catch (Exception e) {
            AppLogger.log("splash", TAG, StringUtils.concat("showSplash init mImageViewScreen error: ", e.getMessage()));
        }

        logoAvatarView = findViewById(R.id.iv_splash_logo);
        // The skip button is wired before any render step but stays hidden unless duration ends up
        // positive.
        skipButton = findViewById(R.id.btn_check_detail);
        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SplashTracker.track("dt_launch_screen_skip_click", splashData);
                SplashActivity.this.finish();
                overridePendingTransition(R.anim.anim_none, R.anim.anim_none);
            }
        });

        ImageView showImageView = welcomeScreenView;
        // Full-screen splashes draw into img_full_screen and hide the regular image and the logo.
        // The skip button moves to the top with its own background and an enlarged touch area.
        if (SplashDataManager.getInstance().isFullScreen(splashData)) {
            showImageView = fullScreenImageView;
            fullScreenImageView.setVisibility(View.VISIBLE);
            welcomeScreenView.setVisibility(View.GONE);
            logoAvatarView.setVisibility(View.GONE);

            skipButton.setBackgroundResource(R.drawable.bg_splash_skip_btn);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) skipButton.getLayoutParams();
            int skipBtnTopMargin;
            if (shouldUseImmersiveLayout()) {
                skipBtnTopMargin = (int) getResources().getDimension(R.dimen.splash_skip_btn_top_margin);
            } else {
                // Only the non-immersive path subtracts the status bar height from the top margin.
                skipBtnTopMargin = (int) getResources().getDimension(R.dimen.splash_skip_btn_top_margin) - getStatusBarHeight();
            }

            if (null != lp) {
                lp.height = (int) getResources().getDimension(R.dimen.splash_skip_btn_height);
                lp.topMargin = skipBtnTopMargin;
                lp.rightMargin = (int) getResources().getDimension(R.dimen.splash_skip_btn_right_margin);
                // Passing 0 as the anchor clears the bottom alignment, so the top margin positions
                // the button.
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                skipButton.setLayoutParams(lp);
            }
            int clickExpandLength = (int) getResources().getDimension(R.dimen.splash_skip_btn_click_expand_length);
            // Expands the tappable area by the same dimension on all four sides.
            TouchDelegateHelper.expandTouchArea(skipButton, clickExpandLength, clickExpandLength, clickExpandLength, clickExpandLength);
        } else {
            RelativeLayout.LayoutParams logoAvatarLp = (RelativeLayout.LayoutParams) logoAvatarView.getLayoutParams();

            // Only the width and height of this decoded bitmap are used here.
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.welcome_logo);
            int logoWidth = logoBitmap.getWidth();
            int logoHeight = logoBitmap.getHeight();
            int maxLogoHeight = DensityUtils.dp2px(this, 45f);
            // Logos taller than 45 dp are scaled to that height while keeping the aspect ratio.
            // With 3x density the cap is 135 px, so a 600x200 logo becomes 405x135.
            if (logoHeight > maxLogoHeight) {
                float scale = logoWidth * 1.0f / logoHeight;

                logoHeight = maxLogoHeight;
                logoWidth = (int) (scale * logoHeight);
            }

            // A view without layout params gets new RelativeLayout params; existing ones are
            // edited in place.
            if (logoAvatarLp == null) {
                logoAvatarLp = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
                logoAvatarView.setLayoutParams(logoAvatarLp);
            } else {
                logoAvatarLp.width = logoWidth;
                logoAvatarLp.height = logoHeight;
            }
            // This also sets imageMagician for later loads. An organisation logo URL cached in the
            // app-start preferences is loaded into the logo view.
            imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            if (null != imageMagician) {
                String logoUrl = misc.getString(PrefUtil.buildKey("pref_key_main_org_logo_url"), "");
                if (!TextUtils.isEmpty(logoUrl)) {
                    logoAvatarView.setImageUrl("", logoUrl, null);
                }
            }
        }

        // Exactly one render path runs, because the case with neither was returned above, and each
        // path sets duration before the countdown starts.
        if (!needShowUserSplash) {
            renderSplashImage(showImageView, splashImagePath, splashImageUrl);
        } else if (needShowDefaultGifSplash) {
            renderDefaultGif();
        }

        if (duration > 0) {
            //有duration才会显示skip button;
            skipButton.setVisibility(View.VISIBLE);
        }

        // The first tick runs synchronously, so the count shows immediately; later ticks come from
        // the main-thread handler.
        countdownRunnable.run();

        SplashStatsUtils.getInstance().endStage("ShowSplash");
    }

    /**
     * 上传该次splash的相关统计
     * 
     * @param splashData
     */
    public final void reportSplashEvent(SplashDataObject splashData, boolean isClick) {
        // Exposure and click each send an all-splash event, one event split by type, and then a
        // SplashTracker event. For the split, type 1 selects the dd event and every other type
        // selects the crop event. Any exception is logged, so statistics never interrupt the
        // splash.
        if (splashData == null) {
            return;
        }
        try {
            if (!isClick) {
                HashMap<String, String> splashInfo = new HashMap<String, String>();
                splashInfo.put("sid", splashData.splashId);
                splashInfo.put("mediaId", splashData.mediaId);
                // 全部统计
                ClickTracker.getInstance().ctrlClicked("dingtalk_launch_screen_show_all", splashInfo);

                if (splashData.type != 1) {
                    ClickTracker.getInstance().ctrlClicked("dingtalk_launch_screen_show_crop", splashInfo);
                } else {
                    ClickTracker.getInstance().ctrlClicked("dingtalk_launch_screen_show_dd", splashInfo);
                }

                SplashTracker.track("dt_launch_screen_exposure", splashData);

            } else {
                // 点击时的统计
                HashMap<String, String> splashInfo = new HashMap<String, String>();
                splashInfo.put("sid", splashData.splashId);
                splashInfo.put("url", splashData.jumpUrl);
                // 全部统计
                ClickTracker.getInstance().ctrlClicked("dingtalk_launch_screen_show_all_click", splashInfo);

                if (splashData.type != 1) {
                    ClickTracker.getInstance().ctrlClicked("dingtalk_launch_screen_show_crop_click", splashInfo);
                } else {
                    ClickTracker.getInstance().ctrlClicked("dingtalk_launch_screen_show_dd_click", splashInfo);
                }

                SplashTracker.track("dt_launch_screen_detail_click", splashData);

            }
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage());
        }
    }

    public final void updateBirthdayView(final SplashDataObject splashData, String nickName, String avatarMediaId) {
        // Without a cached nickname, the birthday views are left as the layout defines them.
        if (TextUtils.isEmpty(nickName)) {
            return;
        }

        AvatarImageView avatarImageView = findViewById(R.id.my_avatar);
        avatarImageView.setAvatarInfo(nickName, avatarMediaId);

        // 添加装饰，并设置文字颜色
        DecorationRelativeLayout decorationRelativeLayout = findViewById(R.id.decoration_for_avatar);
        if (splashData != null && !TextUtils.isEmpty(splashData.attachmentMediaId)) {
            decorationRelativeLayout.setDecoration(splashData.attachmentMediaId, null);
        }

        // Used when the splash data carries no text color; the chosen string is then handed to
        // CustomThemeManager.parseColor.
        String parsedTextColor = "FF7A5B31"; // 默认使用的颜色值
        if (splashData != null && !TextUtils.isEmpty(splashData.textColor)) {
            parsedTextColor = splashData.textColor;
        }
        int textColor = CustomThemeManager.parseColor(parsedTextColor);

        TextView nameTextView = findViewById(R.id.tv_nick);
        nameTextView.setText(nickName);
        // The same color is applied to the nickname here and to the greeting text below.
        nameTextView.setTextColor(textColor);

        ((TextView) findViewById(R.id.tv_happy_birthday)).setTextColor(textColor);
    }

    /**
     * 判断是否为gif图片
     * @param imageUrl
     * @return
     */
    public final boolean isGifUrl(String imageUrl) {
        // The check needs the GIF A/B switch on. A URL ending in .gif then records a realm entry
        // on every positive call, so renderSplashImage may record twice for one splash.
        boolean isGifUrl = AbTestSwitch.isGifSplashEnabled() && imageUrl.endsWith(".gif");
        if(isGifUrl) {
            RealmInterface realm = RealmInterface.getInstance();
            realm.record("full_screen_splash_gif", "realm_and_enable_gif_splash", null);
        }
        return isGifUrl;
    }

    /**
     * 是否使用沉浸式布局
     */
    public final boolean shouldUseImmersiveLayout() {
        // Checked in onCreate, showSplash and the skip-button layout, so theme, content view and
        // button margin all follow the answer given at each of those calls.
        return ExclusiveInterface.getInstance().isExclusiveEnabled() || AbTestSwitch.isImmersiveSplashEnabled();
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // While the overlay is in use, lookups are confined to the inflated splash layout, so
        // views of the themed root layout are not found through this method.
        if (inflatedRootView != null) {
            return inflatedRootView.findViewById(id);
        }

        return super.findViewById(id);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public long getNecessaryPermissionsDelayMillis() {
        return -1;
    }
}
