/*
 * Shows the bottom-tab "more" button: a label, a static highlight icon or a one-shot Lottie
 * animation, and a badge that sums up the notifications of the apps whose seat type is "more".
 * updateMoreApps collects those apps and their current notification models into a map keyed by app
 * id. onAttachedToWindow registers a listener on each held app that keeps the map current, and
 * onDetachedFromWindow unregisters those listeners. Every change goes through refreshRedView,
 * which picks the top notification through CommonUtils and passes it to applyNotification to set
 * the badge type, text, visibility and margins. Selection state drives the text colour and, when
 * the tab-Lottie switch is on, the icon animation.
 */
package com.alibaba.android.rimet.tab.widgetv2.custom.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.alibaba.android.dingtalkui.bubble.DtRedView;
import com.alibaba.android.rimet.biz.home.widget.FernHomeBottomTabButton;
import com.alibaba.dingtalk.dingtalkframework.api.promise.function.Consumer;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;
import com.dingtalk.nest.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AbTestSwitch;
import unnamed.AppLogger;
import unnamed.ColorResolver;
import unnamed.CommonUtils;
import unnamed.DensityUtil;
import unnamed.ListUtil;
import unnamed.MoreSeatMockApp;

public class FernMoreAppButton extends FrameLayout {
    public TextView tabText;
    /**
     * 以下两个是动画
     */
    public ImageView highlightIcon;
    /**
     * more tab的lottie切换动画view
     */
    public LottieAnimationView lottieView;
    /**
     * Stays null when the layout lacks the badge id; every badge method then returns early.
     */
    public DtRedView redView;
    /**
     * Holds only apps with seat type "more" and is replaced as a whole by updateMoreApps. It is
     * iterated on attach to register listeners, so apps set after attach get no listener until the
     * next detach and attach.
     */
    public List<IHomeTabApp> homeTabApps = new ArrayList<>();
    /**
     * Latest notification per app id, written by updateMoreApps and by the notification listeners,
     * and read by refreshRedView through a copied list of its values.
     */
    public final Map<String, TabAppNotificationModel> notificationModels = new ConcurrentHashMap<>();
    /**
     * Keeps each registered listener so onDetachedFromWindow can unregister the same instance it
     * registered.
     */
    public final Map<IHomeTabApp, Consumer<TabAppNotificationModel>> notificationListeners = new HashMap<>();

    /**
     * When true, applyNotification ends by setting the badge text type to 0 whatever the
     * notification type was.
     */
    public boolean forceDotStyle = true;
    /**
     * Set through setCustomLayoutGuideDotVisible; it yields a plain dot only while no real
     * notification exists.
     */
    public boolean customLayoutGuideDotVisible;

    public FernMoreAppButton(@NonNull Context context) {
        this(context, null);
    }

    public FernMoreAppButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FernMoreAppButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // isTabClick is passed as true, so selecting plays the animation from its start instead of
        // jumping to its end frame.
        updateTextColor(selected, true);
    }

    public final boolean canUseLottie() {
        // Needs both views found in onFinishInflate, which looks them up only when the tab-Lottie
        // switch is on, an API level above 28, and animations not disabled per CommonUtils.
        // Otherwise callers fall back to the static icon.
        return lottieView != null && highlightIcon != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !CommonUtils.isAnimationDisabled();
    }

    /**
     * textWidth is the width of the badge text from applyNotification: 1 for 1–9, 2 for 10–99, 3 for 100
     * and above or NEW, 0 otherwise. Wider text gets a larger left margin. Types other than 0–3
     * keep their current margins.
     */
    public final void updateRedViewMargin(int textWidth) {
        if (redView == null) {
            return;
        }
        // Margins follow the badge's current type, and only for type 1 does textWidth refine the
        // left margin: for example, a count of 42 gives textWidth 2 and an 11dp left margin.
        int redStyle = redView.getType();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) redView.getLayoutParams();
        if (redStyle == 0) {
            layoutParams.leftMargin = DensityUtil.dp2px(getContext(), 15f);
            layoutParams.topMargin = DensityUtil.dp2px(getContext(), 5f);
        } else if (redStyle == 1) {
            if (textWidth == 1) {
                layoutParams.leftMargin = DensityUtil.dp2px(getContext(), 9f);
            } else if (textWidth == 2) {
                layoutParams.leftMargin = DensityUtil.dp2px(getContext(), 11f);
            } else {
                layoutParams.leftMargin = DensityUtil.dp2px(getContext(), 12f);
            }
            layoutParams.topMargin = DensityUtil.dp2px(getContext(), 2f);
        } else if (redStyle == 3) {
            layoutParams.leftMargin = DensityUtil.dp2px(getContext(), 10f);
            layoutParams.topMargin = DensityUtil.dp2px(getContext(), 2f);
        } else if (redStyle == 2) {
            layoutParams.leftMargin = DensityUtil.dp2px(getContext(), 10f);
            layoutParams.topMargin = DensityUtil.dp2px(getContext(), 2f);
        }
    }

    public void updateMoreApps(List<IHomeTabApp> apps) {
        if (ListUtil.isEmpty(apps)) {
            return;
        }
        // Cleared before the loop so models of apps no longer listed disappear. A null or empty
        // list returns earlier and keeps the old apps and models.
        notificationModels.clear();
        List<IHomeTabApp> moreApps = new ArrayList<>();
        for (IHomeTabApp homeTabApp : apps) {
            if (homeTabApp != null && "more".equals(homeTabApp.getSeatType())) {
                moreApps.add(homeTabApp);
                if (homeTabApp.getNotificationModel() != null) {
                    // Keyed by app id, so when two apps share an id, the later app's model is
                    // kept.
                    notificationModels.put(homeTabApp.getAppId(), homeTabApp.getNotificationModel());
                }
            }
        }
        homeTabApps = moreApps;
        refreshRedView();
    }

    public final void refreshRedView() {
        // The map's values are copied into a list; a null result means there is no notification to
        // show.
        TabAppNotificationModel topNotification = CommonUtils.getTopNotification(new ArrayList<TabAppNotificationModel>(notificationModels.values()));
        // 没有通知时才显示自定义布局引导红点
        boolean showGuideDot = topNotification == null && customLayoutGuideDotVisible;
        if (showGuideDot) {
            topNotification = new TabAppNotificationModel(0, TabAppNotificationModel.TYPE.DOT);
        }
        applyNotification(topNotification, "consumer");
        // Runs after applyNotification, whose updateRedViewMargin call would otherwise overwrite
        // these fixed guide-dot margins; setLayoutParams applies the new values.
        if (showGuideDot) {
            if (redView != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) redView.getLayoutParams();
                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp12);
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp2);
                redView.setLayoutParams(layoutParams);
            }
        }
    }

    public final void showStaticIcon() {
        // Each view is handled only if present, so this also works when the Lottie views were
        // never looked up.
        if (lottieView != null) {
            lottieView.cancelAnimation();
            lottieView.setVisibility(View.GONE);
        }
        if (highlightIcon != null) {
            highlightIcon.setVisibility(View.VISIBLE);
        }
    }

    public void updateTextColor(boolean highlight, boolean isTabClick) {
        if (tabText == null) {
            return;
        }
        if (highlight) {
            tabText.setTextColor(FernHomeBottomTabButton.getDefaultHighlightIconColor());
            // With the switch off, neither the animation nor the static-icon toggle runs, and icon
            // visibility is left as the layout set it.
            if (AbTestSwitch.isTabLottieEnabled()) {
                playLottieAnimation(isTabClick);
            }
        } else {
            tabText.setTextColor(ColorResolver.getColor(getContext(), R.color.ui_common_level2_base_color));
            if (AbTestSwitch.isTabLottieEnabled()) {
                showStaticIcon();
            }
        }
    }

    public final void playLottieAnimation(boolean isTabClick) {
        if (!canUseLottie()) {
            showStaticIcon();
            return;
        }
        lottieView.setAnimation(com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_more_v2);
        CommonUtils.setLottieColor(lottieView, FernHomeBottomTabButton.getDefaultHighlightIconColor());
        lottieView.setRepeatCount(0);
        // Progress 0 followed by playAnimation plays the animation once from the start on a click.
        // Progress 1 without playing shows the final frame for a highlight that did not come from
        // a click.
        lottieView.setProgress(isTabClick ? 0 : 1);
        lottieView.setVisibility(View.VISIBLE);
        // The Lottie view replaces the static icon; the failure listener set in onFinishInflate
        // swaps them back if the animation cannot load.
        highlightIcon.setVisibility(View.GONE);

        if (isTabClick) {
            lottieView.playAnimation();
        }
    }

    public void applyNotification(TabAppNotificationModel model, String from) {
        // from only labels the caller in the log; it does not change the result.
        AppLogger.log("general", "HomeAppButton", "[appButton] " + from + ": " + CommonUtils.serialize(new MoreSeatMockApp(), model));

        if (redView == null) {
            return;
        }

        // A null model, as when there is no notification and no guide dot, hides the badge.
        if (model == null) {
            redView.setVisibility(GONE);
            return;
        }
        redView.setVisibility(VISIBLE);
        int textWidth = 0;
        if (TabAppNotificationModel.TYPE.NEW == model.type) {
            redView.setTextType(3);
            textWidth = 3;
        } else if (TabAppNotificationModel.TYPE.NUM == model.type) {
            redView.setTextType(1);
            int number = model.count;
            // Counts map to textWidth 1 for 1–9, 2 for 10–99 and 3 for 100 and up. A zero or
            // negative count clears the text and hides the badge, leaving textWidth 0.
            if (number > 0) {
                if (number < 10) {
                    textWidth = 1;
                } else if (number < 100) {
                    textWidth = 2;
                } else {
                    textWidth = 3;
                }
                redView.setText(String.valueOf(number));
            } else {
                redView.setText("");
                redView.setVisibility(GONE);
            }
        } else if (TabAppNotificationModel.TYPE.DOT == model.type) {
            redView.setTextType(0);
        } else {
            // Types other than NEW, NUM and DOT hide the badge, yet the margins are still updated
            // below with textWidth 0.
            redView.setVisibility(GONE);
        }
        // Applied after the type mapping, so the margins still follow textWidth from the count.
        if (forceDotStyle) {
            redView.setTextType(0);
        }

        updateRedViewMargin(textWidth);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registers one listener per held app. Each listener stores or removes that app's model by
        // app id and then refreshes the badge, so a null model drops that app's notification.
        for (IHomeTabApp homeTabApp : homeTabApps) {
            if (homeTabApp == null) {
                continue;
            }
            final IHomeTabApp app = homeTabApp;
            Consumer<TabAppNotificationModel> listener = new Consumer<TabAppNotificationModel>() {
                @Override
                public void accept(TabAppNotificationModel model) {
                    if (model == null) {
                        notificationModels.remove(app.getAppId());
                    } else {
                        notificationModels.put(app.getAppId(), model);
                    }
                    refreshRedView();
                }
            };

            notificationListeners.put(app, listener);
            app.registerNotificationListener(listener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the exact listener instances stored at attach time, then clears the map so
        // the next attach starts fresh.
        for (IHomeTabApp key : notificationListeners.keySet()) {
            if (key == null) {
                continue;
            }
            key.unregisterNotificationListener(notificationListeners.get(key));
        }

        notificationListeners.clear();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        redView = findViewById(com.alibaba.android.rimet.dkkhb.R.id.home_tab_red_view);
        tabText = findViewById(com.alibaba.android.rimet.dkkhb.R.id.home_bottom_tab_text);
        // With the switch off, highlightIcon and lottieView stay null, so canUseLottie returns
        // false.
        if (!AbTestSwitch.isTabLottieEnabled()) {
            return;
        }
        highlightIcon = findViewById(com.alibaba.android.rimet.dkkhb.R.id.home_bottom_tab_icon_highlight);
        lottieView = findViewById(com.alibaba.android.rimet.dkkhb.R.id.lottie_switch);
        if (lottieView != null) {
            // If the Lottie composition fails to load, the button logs the failure and falls back
            // to the static icon.
            lottieView.setFailureListener(new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable e) {
                    AppLogger.log("general", "FernMoreAppButton", "load more tab lottie failed");
                    showStaticIcon();
                }
            });
        }
    }

    public void setCustomLayoutGuideDotVisible(boolean visible) {
        this.customLayoutGuideDotVisible = visible;
        // Refreshes at once, so toggling the flag updates the badge without waiting for a
        // notification.
        refreshRedView();
    }
}
