/*
 * Runs a six-page onboarding guide in a full-screen window, then plays a closing fade. onCreate
 * builds the views, fills guideItems, attaches the ViewPager2 adapter, builds one indicator
 * segment per page and starts the slogan entrance animation. Page swipes drive
 * updateIndicatorScroll and updateIndicatorForPage for the indicator fill, and updateButtons for
 * the bottom button text, style and width. The button widths come from updateButtonWidths, which
 * reads the measured bottomLayout, so it only runs after layout (from scheduleReveal or a
 * configuration change). After the entrance, the start button fades in and autoSkipTask is posted
 * to run fadeToRoot three seconds later, unless a tap runs it sooner.
 */
package com.alibaba.android.rimet.biz.home.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.rimet.tab.widgetv2.home.FernHomeLayout;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.SpringConfig;
import unnamed.DeviceUtil;
import unnamed.MainHandler;
import unnamed.TabletUtil;
import unnamed.PrefUtil;

/**
 * 新手引导页面
 */
public class FernSplashActivity extends DingtalkBaseActivity {
    /**
     * Views below are looked up in initView; every later method assumes they are non-null, so
     * initView must run before any of them.
     */
    public ViewPager2 viewPager;
    public LinearLayout indicatorLayout;
    public TextView nextButton;
    public TextView skipButton;


    /**
     * Built once by initData with six entries; its size sets the page count, the number of
     * indicator segments and which page counts as last.
     */
    public List<FernGuideItem> guideItems;
    public GuidePagerAdapter pagerAdapter;

    public FrameLayout rootLayout;
    public View bottomLayout;
    public TextView startButton;
    public View sloganView;
    public boolean guideDone = false;

    /**
     * Both widths stay 0 until updateButtonWidths has run against a measured bottomLayout;
     * updateButtons animates toward these values, so it relies on that having happened.
     */
    public int buttonHalfWidth;
    public int bottomWidth;
    public View skipView;
    /**
     * Tracks the selected pager page so that onPageSelected can hand updateButtons the page it
     * came from, and updateButtonWidths can pick the next button's width.
     */
    public int currentPage = 0;

    /**
     * Posted on the main handler 3000 ms after the start button finishes fading in, or run
     * directly when that button is tapped.
     */
    public Runnable autoSkipTask = new Runnable() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void run() {
            ISurgeon surgeon = $surgeonFlag;
            // When InstrumentAPI reports support for the surgeon flag under this key, the call
            // goes to surgeon$dispatch and the body below is skipped; every method in this class
            // opens with the same guard, and methods that return a value return the dispatched
            // result cast to their type.
            if (InstrumentAPI.support(surgeon, "-2127649136")) {
                surgeon.surgeon$dispatch("-2127649136", new Object[]{this});
                return;
            }
            // The task can fire after a delay, so it stops here if the activity is no longer alive
            // instead of animating detached views.
            if (!DensityUtil.isActivityAlive(FernSplashActivity.this)) {
                return;
            }
            // Disabling the button means a tap after the automatic run cannot start fadeToRoot a
            // second time.
            startButton.setEnabled(false);
            fadeToRoot();
        }
    };

    public static boolean isFeatureEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "235053961")) {
            return (Boolean) surgeon.surgeon$dispatch("235053961", new Object[0]);
        }
        // Unless dispatched, this always reports false.
        return false;
    }

    @Override
    public int getRootContentViewLayoutRes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1144322969")) {
            return (Integer) surgeon.surgeon$dispatch("1144322969", new Object[]{this});
        }
        // Falls back to 0 when not dispatched; the content view is set directly in onCreate
        // through setContentView.
        return 0;
    }

    @Override
    public int getImmersiveStatusBarPlaceholderId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1632536491")) {
            return (Integer) surgeon.surgeon$dispatch("-1632536491", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int getImmersiveStatusBarPlaceholderColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1661542339")) {
            return (Integer) surgeon.surgeon$dispatch("-1661542339", new Object[]{this});
        }
        return 0;
    }

    @Override
    public void onBackPressed() {
        // 引导页屏蔽返回键
        ISurgeon surgeon = $surgeonFlag;
        // super.onBackPressed is never called, so without dispatch the press is consumed and the
        // activity stays open.
        if (InstrumentAPI.support(surgeon, "-247783046")) {
            surgeon.surgeon$dispatch("-247783046", new Object[]{this});
        }
    }

    public static void launch(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "269485289")) {
            surgeon.surgeon$dispatch("269485289", new Object[]{activity});
            return;
        }
        // Passing 0 for both animations makes the guide appear with no window transition.
        Intent intent = new Intent(activity, FernSplashActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Read at the start of every method of this class for the dispatch guard.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 初始化数据
     */
    public final void initData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1070625370")) {
            surgeon.surgeon$dispatch("1070625370", new Object[]{this});
            return;
        }
        // A new list is made on each call, so calling this again resets the pages rather than
        // adding to them.
        guideItems = new ArrayList<>();
        guideItems.add(new FernGuideItem(com.alibaba.android.rimet.dkkhb.R.drawable.bg_fern_guide_1, com.alibaba.android.rimet.dkkhb.R.string.v8_slides_1_title, com.alibaba.android.rimet.dkkhb.R.string.v8_slides_1_sub_title));
        guideItems.add(new FernGuideItem(com.alibaba.android.rimet.dkkhb.R.drawable.bg_fern_guide_2, com.alibaba.android.rimet.dkkhb.R.string.v8_slides_2_title, com.alibaba.android.rimet.dkkhb.R.string.v8_slides_2_sub_title));
        guideItems.add(new FernGuideItem(com.alibaba.android.rimet.dkkhb.R.drawable.bg_fern_guide_3, com.alibaba.android.rimet.dkkhb.R.string.v8_slides_3_title, com.alibaba.android.rimet.dkkhb.R.string.v8_slides_3_sub_title));
        guideItems.add(new FernGuideItem(com.alibaba.android.rimet.dkkhb.R.drawable.bg_fern_guide_4, com.alibaba.android.rimet.dkkhb.R.string.v8_slides_4_title, com.alibaba.android.rimet.dkkhb.R.string.v8_slides_4_sub_title));
        guideItems.add(new FernGuideItem(com.alibaba.android.rimet.dkkhb.R.drawable.bg_fern_guide_5, com.alibaba.android.rimet.dkkhb.R.string.v8_slides_5_title, com.alibaba.android.rimet.dkkhb.R.string.v8_slides_5_sub_title));
        guideItems.add(new FernGuideItem(com.alibaba.android.rimet.dkkhb.R.drawable.bg_fern_guide_6, com.alibaba.android.rimet.dkkhb.R.string.v8_slides_6_title, com.alibaba.android.rimet.dkkhb.R.string.v8_slides_6_sub_title));
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "81658239")) {
            surgeon.surgeon$dispatch("81658239", new Object[]{this});
            return;
        }
        // The start button and slogan take part only in the entrance and closing animations, not
        // in paging.
        sloganView = findViewById(com.alibaba.android.rimet.dkkhb.R.id.fern_splash_slogan);
        startButton = findViewById(com.alibaba.android.rimet.dkkhb.R.id.fern_splash_button);
        startButton.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1150238584")) {
                    surgeon.surgeon$dispatch("1150238584", new Object[]{this, v});
                    return;
                }
                // Removing the pending delayed run before running the task now keeps fadeToRoot
                // from being started again by the timer.
                MainHandler.getHandler().removeCallbacks(autoSkipTask);
                autoSkipTask.run();
            }


        });


        // On tablets the start button is capped at the pad maximum width; if it has no layout
        // params yet, new ones are made with that width and a 44 dp height.
        if (TabletUtil.isTablet()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) startButton.getLayoutParams();
            int width = getResources().getDimensionPixelSize(com.alibaba.android.rimet.dkkhb.R.dimen.ferns_guide_pad_max_width);
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(width, DensityUtil.dp2px(getContext(), 44.0F));
            } else {
                lp.width = getResources().getDimensionPixelSize(com.alibaba.android.rimet.dkkhb.R.dimen.ferns_guide_pad_max_width);
            }
            startButton.setLayoutParams(lp);
        }
        // The skip view closes the activity at once, with no closing fade and no preference write.
        skipView = findViewById(com.alipay.android.app.app.R.id.tv_skip);
        skipView.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-859865257")) {
                    surgeon.surgeon$dispatch("-859865257", new Object[]{this, v});
                    return;
                }
                finishWithTransition();
            }
        });
        viewPager = findViewById(com.taobao.tao.log.R.id.view_pager);
        indicatorLayout = findViewById(com.alibaba.android.rimet.dkkhb.R.id.indicator_layout);
        nextButton = findViewById(com.taobao.tao.log.R.id.btn_next);
        skipButton = findViewById(com.alibaba.android.rimet.dkkhb.R.id.btn_skip);
        rootLayout = findViewById(com.alibaba.android.rimet.dkkhb.R.id.fern_splash_root);
        bottomLayout = findViewById(com.taobao.tao.log.R.id.bottom_layout);
        // Order matters: setupPager and initIndicators need guideItems, initIndicators also needs
        // indicatorLayout and indicatorWidth, and bindListeners needs the pager and buttons looked
        // up above.
        initData();
        setupPager();
        initIndicators();
        bindListeners();
        playEntranceAnimation();
    }

    
    public final int dpToPx(int dp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "232025425")) {
            return (int) surgeon.surgeon$dispatch("232025425", new Object[]{this, dp});
        }
        // The product is truncated toward zero, e.g. 6 dp at density 2.75 gives 16.5, stored as 16
        // px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    @Override
    
    public void onConfigurationChanged(Configuration newConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1257598503")) {
            surgeon.surgeon$dispatch("-1257598503", new Object[]{this, newConfig});
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Widths measured before the new layout pass would be stale, so the recompute waits for
        // the next global layout of bottomLayout.
        bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onGlobalLayout() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1739463906")) {
                    surgeon.surgeon$dispatch("1739463906", new Object[]{this});
                    return;
                }
                // The listener removes itself first so that it fires once per configuration change
                // and does not run on every later layout.
                bottomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateButtonWidths();
            }
        });
    }

    public final void setupPager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-553805709")) {
            surgeon.surgeon$dispatch("-553805709", new Object[]{this});
            return;
        }
        // The adapter gets the same guideItems list, so the page count matches the number of
        // indicator segments built from it.
        pagerAdapter = new GuidePagerAdapter(this, guideItems);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Width of each indicator segment in pixels, set in onCreate to 24 dp; also the distance a
     * segment's fill is shifted left to hide it.
     */
    public int indicatorWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-421791653")) {
            surgeon.surgeon$dispatch("-421791653", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Must be set before initView, because initIndicators sizes and hides the segments with
        // this value.
        indicatorWidth = DensityUtil.dp2px(this, 24.0F);
        // The content view must be in place before initView calls findViewById.
        setContentView(com.alibaba.android.rimet.dkkhb.R.layout.activity_fern_splash);
        hideToolbar();
        // Full-screen, cutout and immersive status bar setup are all skipped together on devices
        // DeviceUtil marks for skipping.
        if (!DeviceUtil.shouldSkipImmersive()) {
            hideSystemUI();
            enableCutoutMode();
            setupImmersiveStatusBar();
        }
        initView();
    }

    /**
     * 初始化指示器
     */
    public final void initIndicators() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-610976171")) {
            surgeon.surgeon$dispatch("-610976171", new Object[]{this});
            return;
        }
        // Clearing first lets the indicators be rebuilt without leaving old segments behind.
        indicatorLayout.removeAllViews();
        int margin = dpToPx(6);
        int width = indicatorWidth;
        int height = dpToPx(4);
        // Each segment is a clipped container holding an inactive background and an active fill
        // view. The fill starts shifted left by the full segment width, so the clip hides it until
        // a translation of 0 shows it fully.
        for (int i = 0; i < guideItems.size(); i++) {
            FrameLayout container = new FrameLayout(this);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(width, height);
            containerParams.setMargins(margin, 0, margin, 0);
            container.setLayoutParams(containerParams);
            View background = new View(this);
            FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            background.setLayoutParams(bgParams);
            background.setBackgroundResource(com.alibaba.android.rimet.dkkhb.R.drawable.fern_guide_indicator_inactive);
            View foreground = new View(this);
            FrameLayout.LayoutParams fgParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            fgParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            foreground.setLayoutParams(fgParams);
            foreground.setBackgroundResource(com.alibaba.android.rimet.dkkhb.R.drawable.fern_guide_indicator_active);
            container.addView(background);
            container.addView(foreground);
            foreground.setTranslationX(-width);
            foreground.setTag("foreground_" + i);
            // Clipping to the rounded outline makes the shifted fill disappear outside the segment
            // and gives each bar a pill shape of radius height / 2, e.g. 2 dp for a 4 dp bar.
            container.setClipToOutline(true);
            container.setOutlineProvider(new ViewOutlineProvider() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void getOutline(View view, Outline outline) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "768451376")) {
                        surgeon.surgeon$dispatch("768451376", new Object[]{this, view, outline});
                        return;
                    }
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), height / 2);
                }
            });
            indicatorLayout.addView(container);
        }
        // Shows the first segment as filled, matching the pager's opening page.
        updateIndicatorForPage(0);
    }

    /**
     * 注册翻页回调与底部按钮点击
     */
    public final void bindListeners() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1673243314")) {
            surgeon.surgeon$dispatch("1673243314", new Object[]{this});
            return;
        }
        // onPageScrolled animates the fill during a drag, and onPageSelected then snaps the
        // indicator and updates the buttons for the settled page.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-1881648561")) {
                    surgeon.surgeon$dispatch("-1881648561", new Object[]{this, position, positionOffset, positionOffsetPixels});
                    return;
                }
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // position is the page on the left side of the swipe and positionOffset runs from
                // 0 to 1 toward the next page.
                updateIndicatorScroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-1848160005")) {
                    surgeon.surgeon$dispatch("-1848160005", new Object[]{this, position});
                    return;
                }
                // The old value is kept before currentPage is overwritten, so updateButtons can
                // tell which page was left.
                int prevPage = currentPage;
                currentPage = position;
                super.onPageSelected(position);
                updateIndicatorForPage(position);
                updateButtons(prevPage, position);
            }
        });

        // On the last page, goNext closes the guide instead of advancing.
        nextButton.setOnClickListener(view -> goNext(view));
        // skipButton, whose text updateButtons always sets to the previous-page string, steps back
        // one page and does nothing on page 0.
        skipButton.setOnClickListener(view -> goPrevious(view));
    }

    /**
     * 指示器渐变动画
     *
     * @param fromPage
     * @param progress
     */
    public final void updateIndicatorScroll(int fromPage, float progress) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1371827087")) {
            surgeon.surgeon$dispatch("-1371827087", new Object[]{this, fromPage, progress});
            return;
        }
        // Segments are found by their "foreground_" + index tag, so the tag set in initIndicators
        // must keep that format.
        int count = indicatorLayout.getChildCount();

        for (int i = 0; i < count; i++) {
            FrameLayout container = (FrameLayout) indicatorLayout.getChildAt(i);
            View foreground = container.findViewWithTag("foreground_" + i);
            // Segments up to fromPage are fully filled, the next one fills by progress, and the
            // rest are hidden; e.g. with a 72 px width and progress 0.25 the next fill sits at -72
            // × 0.75 = -54 px, showing a quarter.
            if (i < fromPage) {
                foreground.setTranslationX(0f);
            } else if (i == fromPage) {
                foreground.setTranslationX(0f);
            } else if (i == fromPage + 1 && progress > 0) {
                foreground.setTranslationX(-indicatorWidth * (1 - progress));
            } else {
                foreground.setTranslationX(-indicatorWidth);
            }
        }
    }

    /**
     * 开始按钮渐显，结束后延迟自动进入
     */
    public final void startSloganAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1222591220")) {
            surgeon.surgeon$dispatch("1222591220", new Object[]{this});
            return;
        }
        // Fades the start button in over 400 ms; the 3000 ms auto-skip countdown only begins once
        // this fade ends.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(startButton, "alpha", 0f, 1f);
        alpha.setDuration(400);
        alpha.addListener(new AnimatorListenerAdapter() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationEnd(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "365506631")) {
                    surgeon.surgeon$dispatch("365506631", new Object[]{this, animation});
                    return;
                }
                // Uses the shared main handler so the start button's click handler can cancel this
                // exact Runnable with removeCallbacks.
                MainHandler.getHandler().postDelayed(autoSkipTask, 3000);
            }
        });
        alpha.start();
    }

    /**
     * 隐藏系统UI
     */
    public final void hideSystemUI() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "348643183")) {
            surgeon.surgeon$dispatch("348643183", new Object[]{this});
            return;
        }
        Window window = getWindow();
        // With no window yet there are no flags to set, so the method returns without error.
        if (window == null) {
            return;
        }
        // Hides the navigation and status bars and lays content out behind them; the sticky
        // immersive flag lets a swipe show the bars for a moment without leaving full screen.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 播放进入动画
     */
    public final void playEntranceAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1022369973")) {
            surgeon.surgeon$dispatch("-1022369973", new Object[]{this});
            return;
        }
        // Used to place the slogan's vertical travel.
        float screenHeight = DensityUtil.getScreenHeight(this);
        ValueAnimator alpha = ValueAnimator.ofFloat(0f, 1f);
        alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-404942915")) {
                    surgeon.surgeon$dispatch("-404942915", new Object[]{this, animation});
                    return;
                }
                sloganView.setAlpha((float) animation.getAnimatedValue());
            }
        });


        // The slogan rises from 55% to 24% of the screen height, with each end truncated to whole
        // pixels; e.g. on a 2000 px screen it moves from 1100 to 480.
        ValueAnimator translate = ValueAnimator.ofFloat((int) (screenHeight * 0.55F), (int) (screenHeight * 0.24F));
        translate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-384605540")) {
                    surgeon.surgeon$dispatch("-384605540", new Object[]{this, animation});
                    return;
                }
                sloganView.setTranslationY((float) animation.getAnimatedValue());
            }
        });


        // The slogan grows from 70% to full size while it rises and fades in.
        ValueAnimator scale = ValueAnimator.ofFloat(0.7f, 1.0f);
        scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-364268165")) {
                    surgeon.surgeon$dispatch("-364268165", new Object[]{this, animation});
                    return;
                }
                sloganView.setScaleX((float) animation.getAnimatedValue());
                sloganView.setScaleY((float) animation.getAnimatedValue());
            }
        });

        // playTogether runs the fade, rise and scale in parallel, and the set's 1400 ms duration
        // overrides the default duration of each child.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, translate, scale);
        set.setDuration(1400);
        // Both ending paths schedule the reveal, so the start button still appears if the entrance
        // is cut short.
        set.addListener(new AnimatorListenerAdapter() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationCancel(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-131819418")) {
                    surgeon.surgeon$dispatch("-131819418", new Object[]{this, animation});
                    return;
                }
                super.onAnimationCancel(animation);
                scheduleReveal();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-1573655415")) {
                    surgeon.surgeon$dispatch("-1573655415", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                scheduleReveal();
            }
        });
        set.start();
    }

    public final void scheduleReveal() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-678099738")) {
            surgeon.surgeon$dispatch("-678099738", new Object[]{this});
            return;
        }
        // The 200 ms delay is posted on sloganView and re-checks that the activity is alive before
        // it touches views.
        sloganView.postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1107780926")) {
                    surgeon.surgeon$dispatch("1107780926", new Object[]{this});
                    return;
                }
                if (!DensityUtil.isActivityAlive(FernSplashActivity.this)) {
                    return;
                }
                // By this point bottomLayout has been laid out, so its measured width is valid for
                // the button widths before the start button fades in.
                updateButtonWidths();
                startSloganAnimation();
            }

        }, 200);
    }

    /**
     * 动画到根视图
     */
    public void fadeToRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1199104759")) {
            surgeon.surgeon$dispatch("1199104759", new Object[]{this});
            return;
        }
        // The root is made visible at alpha 0 first, so it fades in from transparent instead of
        // flashing fully opaque for a frame.
        rootLayout.setVisibility(View.VISIBLE);
        rootLayout.setAlpha(0f);
        ObjectAnimator rootAlpha = ObjectAnimator.ofFloat(rootLayout, "alpha", 0f, 1f);
        ObjectAnimator startButtonAlpha = ObjectAnimator.ofFloat(startButton, "alpha", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(rootAlpha, startButtonAlpha);
        set.setDuration(400);
        set.addListener(new AnimatorListenerAdapter() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationEnd(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-1226001673")) {
                    surgeon.surgeon$dispatch("-1226001673", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                // The preference is written only when the crossfade finishes; the activity itself
                // is not finished here.
                PrefUtil.putBoolean("pref_key_fern_guide_show", false);
            }
        });
        set.start();
    }

    public final void finishWithTransition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1276818654")) {
            surgeon.surgeon$dispatch("1276818654", new Object[]{this});
            return;
        }
        // overridePendingTransition must follow finish() right away to replace the close
        // animation, here with no enter animation and an alpha fade-out.
        finish();
        overridePendingTransition(0, com.alibaba.android.rimet.dkkhb.R.anim.alpha_out);
    }

    /**
     * 更新引导页面指示器
     *
     * @param position
     */
    public final void updateIndicatorForPage(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "172608124")) {
            surgeon.surgeon$dispatch("172608124", new Object[]{this, position});
            return;
        }
        // Used once a page settles: segments 0 to position are filled and the rest hidden; e.g.
        // position 2 fills segments 0, 1 and 2 and hides 3 to 5.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            FrameLayout container = (FrameLayout) indicatorLayout.getChildAt(i);
            View foreground = container.findViewWithTag("foreground_" + i);
            if (i <= position) {
                foreground.setTranslationX(0f);
            } else {
                foreground.setTranslationX(-indicatorWidth);
            }
        }
    }

    /**
     * 判断是否可跳转下⼀页
     *
     * @param view
     */
    private void goNext(View view) {
        int current = viewPager.getCurrentItem();
        // The index of the last page is guideItems.size() - 1, so with six items, pages 0 to 4
        // advance and page 5 closes.
        if (current < guideItems.size() - 1) {
            viewPager.setCurrentItem(current + 1);
        } else {
            finishWithTransition();
        }
    }

    /**
     * 判断是否可跳转上⼀页
     *
     * @param view
     */
    private void goPrevious(View view) {
        int current = viewPager.getCurrentItem();
        // The pager stays on page 0 when asked to go back from the first page.
        if (current > 0) {
            viewPager.setCurrentItem(current - 1);
        }
    }

    /**
     * 更新底部按钮文案/样式
     *
     * @param fromPage
     * @param page
     */
    public final void updateButtons(int fromPage, int page) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1216153538")) {
            surgeon.surgeon$dispatch("-1216153538", new Object[]{this, fromPage, page});
            return;
        }
        // Re-selecting the same page leaves text, style and width unchanged.
        if (fromPage == page) {
            return;
        }
        boolean isLast = page == guideItems.size() - 1;
        boolean isFirst = page == 0;
        boolean isFirstFrom = fromPage == 0;
        boolean isLastFrom = fromPage == guideItems.size() - 1;
        ViewGroup.LayoutParams nextParams = nextButton.getLayoutParams();
        // The first and middle pages share the normal next style; only the last page switches to
        // the finish text with a blue background and white text.
        if (isFirst) {
            skipButton.setText(com.alibaba.android.rimet.dkkhb.R.string.dt_fern_guide_prev);
            nextButton.setText(com.alibaba.android.rimet.dkkhb.R.string.dt_fern_guide_next);
            nextButton.setBackgroundResource(com.alibaba.android.rimet.dkkhb.R.drawable.shape_fern_guide_primary_button_bg);
            nextButton.setTextColor(getResources().getColor(com.dingtalk.nest.R.color.ui_theme_primary1_color));
        } else if (isLast) {
            skipButton.setText(com.alibaba.android.rimet.dkkhb.R.string.dt_fern_guide_prev);
            nextButton.setText(com.alibaba.android.rimet.dkkhb.R.string.dt_fern_guide_finish_text);
            nextButton.setBackgroundResource(com.alibaba.android.rimet.dkkhb.R.drawable.shape_fern_guide_primary_blue_button_bg);
            nextButton.setTextColor(getResources().getColor(com.dingtalk.nest.R.color.ui_common_white1_color));
        } else {
            skipButton.setText(com.alibaba.android.rimet.dkkhb.R.string.dt_fern_guide_prev);
            nextButton.setText(com.alibaba.android.rimet.dkkhb.R.string.dt_fern_guide_next);
            nextButton.setBackgroundResource(com.alibaba.android.rimet.dkkhb.R.drawable.shape_fern_guide_primary_button_bg);
            nextButton.setTextColor(getResources().getColor(com.dingtalk.nest.R.color.ui_theme_primary1_color));
        }

        // A running width spring is cancelled before a new one starts, so two springs never drive
        // the same button width at once.
        if (widthAnimation != null) {
            widthAnimation.cancel();
        }
        // Width rule: leaving the first or last page springs the next button to half width;
        // arriving at either end springs it to full bottomWidth; moving between middle pages sets
        // half width directly. E.g. 0→1 shrinks to half and 4→5 grows to full.
        if (isFirstFrom || isLastFrom) {
            SpringConfig spring = new SpringConfig(0.4f, 0.1f);
            SpringAnimation animation = FernHomeLayout.createWidthSpringAnimation(nextButton, spring.getStiffness(), spring.getDampingRatio());
            animation.animateToFinalPosition(buttonHalfWidth);
            widthAnimation = animation;
        } else if (isFirst || isLast) {
            SpringConfig spring = new SpringConfig(0.4f, 0.1f);
            SpringAnimation animation = FernHomeLayout.createWidthSpringAnimation(nextButton, spring.getStiffness(), spring.getDampingRatio());
            animation.animateToFinalPosition(bottomWidth);
            widthAnimation = animation;
        } else if (nextParams.width != buttonHalfWidth) {
            nextParams.width = buttonHalfWidth;
            nextButton.setLayoutParams(nextParams);
        }
    }

    /**
     * Holds the last width spring started by updateButtons so the next call can cancel it.
     */
    public SpringAnimation widthAnimation;

    /**
     * 更新底部按钮宽度
     */
    public final void updateButtonWidths() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1837917028")) {
            surgeon.surgeon$dispatch("-1837917028", new Object[]{this});
            return;
        }
        // Returns early when the layout has not been looked up, leaving both widths at their
        // previous values.
        if (bottomLayout == null) {
            return;
        }
        bottomWidth = bottomLayout.getMeasuredWidth();
        int margin = DensityUtil.dp2px(this, 16.0F);
        // Two buttons share the width minus a 16 dp gap; e.g. 1000 px with a 48 px gap gives (1000
        // - 48) / 2 = 476 px each.
        buttonHalfWidth = (bottomWidth - margin) / 2;
        ConstraintLayout.LayoutParams skipParams = (ConstraintLayout.LayoutParams) skipButton.getLayoutParams();
        skipParams.width = buttonHalfWidth;
        skipButton.setLayoutParams(skipParams);
        ConstraintLayout.LayoutParams nextParams = (ConstraintLayout.LayoutParams) nextButton.getLayoutParams();
        // Mirrors the end state of updateButtons: the next button is half width on middle pages
        // and full width on the first and last pages.
        if (currentPage > 0 && currentPage < guideItems.size() - 1) {
            nextParams.width = buttonHalfWidth;
        } else {
            nextParams.width = bottomWidth;
        }
        nextButton.setLayoutParams(nextParams);
    }

    public final void enableCutoutMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "415064139")) {
            surgeon.surgeon$dispatch("415064139", new Object[]{this});
            return;
        }
        // Display cutout modes exist only from API 28 (Android P), so older versions keep the
        // default mode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        Window win = getWindow();
        if (win == null) {
            return;
        }
        try {
            WindowManager.LayoutParams lp = win.getAttributes();
            // Short-edges mode lets the window draw into the cutout area along the screen's short
            // edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            win.setAttributes(lp);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Static helpers below forward to instance members and add no logic of their own.
     */
    public static Runnable getAutoSkipTask(FernSplashActivity instance) {
        return instance.autoSkipTask;
    }

    public static void finishActivity(FernSplashActivity instance) {
        instance.finishWithTransition();
    }

    public static TextView getStartButton(FernSplashActivity instance) {
        return instance.startButton;
    }

    public static View getBottomLayout(FernSplashActivity instance) {
        return instance.bottomLayout;
    }

    public static View getSloganView(FernSplashActivity instance) {
        return instance.sloganView;
    }

    public static void scheduleRevealStatic(FernSplashActivity instance) {
        instance.scheduleReveal();
    }

    public static void refreshButtonWidths(FernSplashActivity instance) {
        instance.updateButtonWidths();
    }

    public static void startSlogan(FernSplashActivity instance) {
        instance.startSloganAnimation();
    }

    public static void forwardIndicatorScroll(FernSplashActivity instance, int position, float progress) {
        instance.updateIndicatorScroll(position, progress);
    }

    public static int getCurrentPage(FernSplashActivity instance) {
        return instance.currentPage;
    }

    /**
     * Writes currentPage directly without touching the pager or indicators, and returns the page
     * it was given.
     */
    public static int setCurrentPage(FernSplashActivity instance, int page) {
        instance.currentPage = page;
        return page;
    }

    public static void forwardIndicatorUpdate(FernSplashActivity instance, int position) {
        instance.updateIndicatorForPage(position);
    }

    public static void forwardButtonUpdate(FernSplashActivity instance, int fromPage, int page) {
        instance.updateButtons(fromPage, page);
    }

    
}
