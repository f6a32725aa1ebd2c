/*
 * A bottom-tab button that, when selected, may play a Lottie animation chosen by its app id
 * instead of showing only the parent's static selected style. setSelectedWithAnimation runs a
 * chain of checks (large icon, then skin and theme flags when the V2 switch is off, then a
 * highlight color config and the resource lookup), and each early exit falls back to the parent's
 * applySelectedStyle. When an animation is used, the visibilities of the icon, selected icon and
 * badge views are saved, those views are hidden and the Lottie view is shown; clearSelection and
 * setLargeIcon cancel it and restore the saved visibilities. Resource ids come from one of two
 * static maps, picked by the V2 switch.
 */
package com.alibaba.android.rimet.tab.widgetv2.custom.views;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.dingtalkbase.themes.CustomThemeObject;
import com.alibaba.android.rimet.tab.widgetv2.HomeAppButton;
import com.alibaba.android.rimet.tab.widgetv2.custom.theme.MoreSeatAppButtonTheme;
import com.alibaba.android.rimet.tab.widgetv2.custom.theme.TabAppButtonTheme;
import com.alibaba.android.rimet.tab.widgetv2.custom.theme.TabSeatAppButtonTheme;
import com.alibaba.android.rimet.tab.widgetv2.tabview.IHomeAppTabTheme;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import java.util.HashMap;
import java.util.Map;

import unnamed.SkinManager;
import unnamed.AppLogger;
import unnamed.TabColorConfig;
import unnamed.ViewVisibilityUtils;
import unnamed.SubTabHomeApp;
import unnamed.ListUtils;
import unnamed.TabStyleUtils;
import unnamed.AbTestSwitch;

/**
 * 标准底tab位上的app
 */
public class TabSeatAppButton extends HomeAppButton {

    /**
     * Legacy map from app id to raw Lottie resource; getLottieRes uses it only when the V2 switch
     * is off and isLegacyTabAnimationDisabled is false. Two ids share the cooperation animation.
     */
    public static final Map<String, Integer> animationResByAppId = new HashMap<>();

    static {
        animationResByAppId.put("im_im", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_message);
        animationResByAppId.put("cooperate_cooperate", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_cooperation);
        animationResByAppId.put("tab_container_cooperate", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_cooperation);
        animationResByAppId.put("work_work", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_work);
        animationResByAppId.put("contact_contact", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_contact);
        animationResByAppId.put("mine_mine", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_mine);
        animationResByAppId.put("edit_mock_more_seat_app_id", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_more);
    }

    /**
     * Looked up from the layout by initLottieView and null until then; applyCustomTheme,
     * applyTabTheme and renderSkin may pass it to applyLottieColor before that first lookup.
     */
    public LottieAnimationView lottieView;
    /**
     * Cached theme, set by setAppButtonTheme for non-null input or lazily by getAppButtonTheme;
     * initLottieView reads its icon size directly from this field.
     */
    public TabAppButtonTheme appButtonTheme;
    /**
     * Non-null only between saveBadgeVisibility and the next restoreBadgeVisibility.
     */
    public SavedVisibility savedVisibility;
    /**
     * True from setSelectedWithAnimation until clearSelection; setLargeIcon checks it to drop a
     * running animation on a selected button.
     */
    public boolean animationActive;
    /**
     * Holds only whether the last tab theme was non-null; with V2 off it blocks the animation.
     */
    public boolean hasTabTheme;
    /**
     * Holds only whether the last custom theme was non-null; with V2 off it blocks the animation,
     * and onAttachedToWindow skips the default colors while it is true.
     */
    public boolean hasCustomTheme;

    public TabSeatAppButton(Context context) {
        super(context);
    }

    public TabSeatAppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabSeatAppButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyCustomTheme(CustomThemeObject customTheme) {
        hasCustomTheme = customTheme != null;
        // Under V2 the theme no longer blocks the animation, so the Lottie view is re-tinted to
        // the current highlight color instead.
        if (AbTestSwitch.isTabAnimationV2Enabled()) {
            TabStyleUtils.applyLottieColor(lottieView, getHighlightIconColor());
        }
    }

    @Override
    public void setAppButtonTheme(TabAppButtonTheme theme) {
        // A null theme does not clear the cached one, but it is still forwarded to the parent.
        if (theme != null) {
            appButtonTheme = theme;
        }
        super.setAppButtonTheme(theme);
    }

    @Override
    public void setSelectedWithAnimation(boolean animation) {
        // Restoring before resetting matters: the later saveBadgeVisibility must record the views'
        // real visibilities, not the GONE left by a previous selection.
        animationActive = true;
        restoreBadgeVisibility();
        resetLottieView();
        // A large icon always gets the static selected style, with or without animation.
        if (largeIconShown) {
            super.applySelectedStyle();
            return;
        }
        // With V2 off, a skin, custom theme, tab theme, standard skin or the isTabLottieForbidden
        // switch each means the static style; with V2 on all these checks are skipped.
        if (!AbTestSwitch.isTabAnimationV2Enabled()) {
            if (isSupportSkin()) {
                AppLogger.info("home_tab", "", "has render skin and will not show lottie");
                super.applySelectedStyle();
                return;
            }
            if (hasCustomTheme) {
                AppLogger.info("home_tab", "", "has custome theme and will not show lottie");
                super.applySelectedStyle();
                return;
            }
            if (hasTabTheme) {
                AppLogger.info("home_tab", "", "has tab theme and will not show lottie");
                super.applySelectedStyle();
                return;
            }
            if (SkinManager.getInstance().isStandardSkin()) {
                AppLogger.info("home_tab", "", "has standard skin and will not show lottie");
                super.applySelectedStyle();
                return;
            }
            if (AbTestSwitch.isTabLottieForbidden()) {
                AppLogger.info("home_tab", "", "gray forbid lottie");
                super.applySelectedStyle();
                return;
            }
        }
        // Without animation the Lottie view jumps to its last frame, progress 1, so the selected
        // look matches the end of the animation; the parent style is then applied at once.
        if (!animation) {
            AppLogger.info("home_tab", "", "mark not with animation");
            Integer resId = getLottieRes();
            if (resId != null) {
                initLottieView(resId);
                saveBadgeVisibility();
                hideTabBadges();
                setTextHighLight(true);
                lottieView.setMaxProgress(1f);
                lottieView.setProgress(1f);
                lottieView.setVisibility(VISIBLE);
            }
            super.applySelectedStyle();
            return;
        }
        // Only with V2 off does a non-empty highlight color config rule out the animation.
        if (!AbTestSwitch.isTabAnimationV2Enabled()
            && !TextUtils.isEmpty(TabColorConfig.getHighlightColorConfig())) {
            AppLogger.info("home_tab", "", "has high light color config");
            super.applySelectedStyle();
            return;
        }
        // Null on Android 9 and below, in more-seat mode, or when the app id has no map entry.
        Integer resId = getLottieRes();
        if (resId == null) {
            AppLogger.info("home_tab", "", "lottie res id null");
            super.applySelectedStyle();
            return;
        }
        // The parent's selected style is not applied here; the listener added in initLottieView
        // applies it when the animation ends or is cancelled.
        initLottieView(resId);
        saveBadgeVisibility();
        hideTabBadges();
        setTextHighLight(true);
        lottieView.setVisibility(VISIBLE);
        lottieView.playAnimation();
    }

    @Override
    public void clearSelection() {
        // Cancelling in resetLottieView can fire onAnimationCancel, which applies the selected
        // style, so super.clearSelection runs last to leave the deselected look.
        animationActive = false;
        restoreBadgeVisibility();
        resetLottieView();
        super.clearSelection();
    }

    @Override
    public void applyTabTheme(IHomeAppTabTheme tabTheme) {
        super.applyTabTheme(tabTheme);
        hasTabTheme = tabTheme != null;
        if (AbTestSwitch.isTabAnimationV2Enabled()) {
            TabStyleUtils.applyLottieColor(lottieView, getHighlightIconColor());
        }
    }

    @Override
    public TabAppButtonTheme getAppButtonTheme() {
        // Chosen once: MoreSeat theme when isMoreSeatModeEnabled or isMoreSeatLayout is true,
        // otherwise TabSeat; kept until setAppButtonTheme replaces it.
        if (appButtonTheme == null) {
            if (AbTestSwitch.isMoreSeatModeEnabled()) {
                appButtonTheme = new MoreSeatAppButtonTheme(getContext());
            } else {
                if (TabStyleUtils.isMoreSeatLayout()) {
                    appButtonTheme = new MoreSeatAppButtonTheme(getContext());
                } else {
                    appButtonTheme = new TabSeatAppButtonTheme(getContext());
                }
            }
        }
        return appButtonTheme;
    }

    private Integer getLottieRes() {
        // 低版本系统不展示动效
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return null;
        }
        // The V2 map wins; isLegacyTabAnimationDisabled can turn animation off only when V2 is
        // off.
        if (AbTestSwitch.isTabAnimationV2Enabled()) {
            return getLottieResFromMap(AnimationResHolder.getAnimationResMap());
        }
        if (AbTestSwitch.isLegacyTabAnimationDisabled()) {
            return null;
        }
        return getLottieResFromMap(animationResByAppId);
    }

    /**
     * Returns the first sub app that is non-null with a non-empty id, or null. Example: sub apps
     * [null, app with id "", app "docs_8.0"] give the third one.
     */
    public final IHomeTabApp findFirstValidSubApp(@NonNull IHomeTabApp targetApp) {
        if (ListUtils.isEmpty(targetApp.getSubHomeApps())) {
            return null;
        }
        for (int index = 0; index < targetApp.getSubHomeApps().size(); index++) {
            IHomeTabApp app = targetApp.getSubHomeApps().get(index);
            if (app != null && !TextUtils.isEmpty(app.getAppId())) {
                return app;
            }
        }
        return null;
    }

    /**
     * More-seat mode gets no animation. With the cooperate container switch on, the container
     * rules below apply and the tab's own id is the fallback; otherwise sub-tab apps look up their
     * sub tab id and the rest their app id.
     */
    public final Integer getLottieResFromMap(Map<String, Integer> animationResMap) {
        if (AbTestSwitch.isMoreSeatModeEnabled()) {
            return null;
        }
        if (AbTestSwitch.isCooperateContainerEnabled()) {
            if (AbTestSwitch.useSubAppAnimationForContainer()) {
                IHomeTabApp homeTabApp = getHomeApp();
                // The container tab borrows its first valid sub app's animation when
                // isCooperateSubAppCheckEnabled is off or no cooperate sub app exists. Example:
                // check on, sub apps [im_im] gives the "im_im" entry; sub apps
                // [cooperate_cooperate] fall through to the container's own entry.
                if (homeTabApp != null && TextUtils.equals(homeTabApp.getAppId(), "tab_container_cooperate")
                        && (!AbTestSwitch.isCooperateSubAppCheckEnabled() || !hasCooperateSubApp())) {
                    // 协作容器 tab 取第一个有效子应用的动效
                    IHomeTabApp subApp = findFirstValidSubApp(homeTabApp);
                    if (subApp != null) {
                        return animationResMap.get(subApp.getAppId());
                    }
                }
            } else {
                // Under the restricted switch a container without a cooperate sub app gets no
                // animation; a container with no sub apps keeps it, since hasCooperateSubApp
                // returns true then.
                if (TextUtils.equals(getAppId(), "tab_container_cooperate") && AbTestSwitch.isCooperateContainerAnimationRestricted()) {
                    // 容器下没有协作时不展示动效
                    if (!hasCooperateSubApp()) {
                        return null;
                    }
                }
            }
            return animationResMap.get(getAppId());
        }
        if (getHomeApp() instanceof SubTabHomeApp) {
            return animationResMap.get(getSubTabAppId());
        }
        return animationResMap.get(getAppId());
    }

    // 没有子应用时按包含协作处理
    public final boolean hasCooperateSubApp() {
        // A null home app also counts as containing cooperate.
        if (getHomeApp() == null || ListUtils.isEmpty(getHomeApp().getSubHomeApps())) {
            return true;
        }
        for (IHomeTabApp subApp : getHomeApp().getSubHomeApps()) {
            if (subApp != null && TextUtils.equals(subApp.getAppId(), "cooperate_cooperate")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the views the Lottie view stands in for; callers save first so restoreBadgeVisibility
     * can undo this.
     */
    public final void hideTabBadges() {
        ViewVisibilityUtils.setVisibility(iconView, View.GONE);
        ViewVisibilityUtils.setVisibility(selectedIconView, View.GONE);
        ViewVisibilityUtils.setVisibility(iconBadgeView, View.GONE);
    }

    public final void initLottieView(int resId) {
        // Once the view exists, only V2 reloads the animation and re-tints it; with V2 off the
        // first animation set stays loaded.
        if (lottieView != null) {
            if (AbTestSwitch.isTabAnimationV2Enabled()) {
                lottieView.setAnimation(resId);
                TabStyleUtils.applyLottieColor(lottieView, getHighlightIconColor());
            }
            return;
        }
        // First use: the view is sized to the theme's icon size and gets one listener that lives
        // as long as the view.
        lottieView = findViewById(com.alibaba.android.rimet.dkkhb.R.id.lottie_switch);
        ViewGroup.LayoutParams layoutParams = lottieView.getLayoutParams();
        layoutParams.width = appButtonTheme.getIconSize();
        layoutParams.height = appButtonTheme.getIconSize();
        lottieView.setAnimation(resId);
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Showing on start can be skipped by skipShowLottieOnStart; callers already set
                // the view visible before playing.
                if (!AbTestSwitch.skipShowLottieOnStart()) {
                    lottieView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // End and cancel both apply the parent's selected style, so the static look
                // follows however the animation stops.
                TabSeatAppButton.super.applySelectedStyle();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                TabSeatAppButton.super.applySelectedStyle();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        if (AbTestSwitch.isTabAnimationV2Enabled()) {
            TabStyleUtils.applyLottieColor(lottieView, getHighlightIconColor());
        }
    }

    /**
     * Does nothing before initLottieView has run; otherwise cancels and hides, leaving the loaded
     * animation and its progress in place.
     */
    public final void resetLottieView() {
        if (lottieView == null) {
            return;
        }
        if (lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        lottieView.setVisibility(View.GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A custom theme keeps its own colors; otherwise default text, highlight icon color and
        // red dot drawables are reapplied on each attach.
        if (hasCustomTheme) {
            return;
        }
        if (titleView != null) {
            titleView.setTextColor(getDefaultTextColor());
        }
        if (highlightIconText != null) {
            highlightIconText.setTextColor(getDefaultHighlightIconColor());
        }
        if (redDotView != null) {
            redDotView.setBackgroundResource(com.taobao.tao.log.R.drawable.home_red_dot);
        }
        if (scaleRedDotView != null) {
            scaleRedDotView.setBackgroundResource(com.taobao.tao.log.R.drawable.home_scale_red_dot);
        }
    }

    /**
     * Does nothing until a save. The saved values are cleared once reapplied, so a later call
     * leaves visibilities changed since then as they are.
     */
    public final void restoreBadgeVisibility() {
        if (savedVisibility == null) {
            return;
        }
        ViewVisibilityUtils.setVisibility(iconView, savedVisibility.iconVisibility);
        ViewVisibilityUtils.setVisibility(selectedIconView, savedVisibility.selectedIconVisibility);
        ViewVisibilityUtils.setVisibility(iconBadgeView, savedVisibility.iconBadgeVisibility);
        savedVisibility = null;
    }

    /**
     * Reuses the holder if present; a second save without a restore overwrites the first snapshot,
     * which is why callers restore before hiding again.
     */
    public final void saveBadgeVisibility() {
        if (savedVisibility == null) {
            savedVisibility = new SavedVisibility();
        }
        savedVisibility.iconVisibility = iconView.getVisibility();
        savedVisibility.selectedIconVisibility = selectedIconView.getVisibility();
        savedVisibility.iconBadgeVisibility = iconBadgeView.getVisibility();
    }

    @Override
    public void renderSkin() {
        super.renderSkin();
        // Keeps the Lottie tint in step with a new skin under V2.
        if (AbTestSwitch.isTabAnimationV2Enabled()) {
            TabStyleUtils.applyLottieColor(lottieView, getHighlightIconColor());
        }
    }

    @Override
    public void setLargeIcon(String iconUrl) {
        super.setLargeIcon(iconUrl);
        // A large icon on a selected button replaces the animation: saved views come back, the
        // Lottie view is hidden and the parent's setSelectProgress gets 1f and false.
        if (largeIconShown && animationActive) {
            restoreBadgeVisibility();
            resetLottieView();
            setSelectProgress(1f, false);
        }
    }

    /**
     * V2 map, built when this holder class is first initialized, which happens on the first
     * getAnimationResMap call. It covers more app ids than the legacy map; three ids share the
     * docs animation and two share another.
     */
    public static final class AnimationResHolder {

        public static final Map<String, Integer> animationResMap = createAnimationResMap();

        public static Map<String, Integer> createAnimationResMap() {
            Map<String, Integer> map = new HashMap<>();
            map.put("im_im", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_message_v2);
            map.put("cooperate_cooperate", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_cooperation_v2);
            map.put("tab_container_cooperate", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_cooperation_v2);
            map.put("work_work", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_work_v2);
            map.put("contact_contact", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_contact_v2);
            map.put("mine_mine", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_mine_v2);
            map.put("edit_mock_more_seat_app_id", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_more_v2);
            map.put("ding_ding", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_ding);
            map.put("mail_mail", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_mail);
            map.put("wukong", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_wukong);
            map.put("qwenwork", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_qwen_work);
            map.put("flashminutes", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_ai_minutes);
            map.put("smarttable_8.0", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_ai_table);
            map.put("eapp_doc", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_docs);
            map.put("docs_8.0", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_docs);
            map.put("docs_coop_subtab", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_docs);
            map.put("meeting_meeting", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_meeting);
            map.put("AppCenter_H5", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_app_center);
            map.put("dingtalk_a1", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_dingtalk_ai);
            map.put("odyssey", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_dingtalk_ai);
            return map;
        }

        private AnimationResHolder() {}

        public static Map<String, Integer> getAnimationResMap() {
            return animationResMap;
        }

    }

    /**
     * Snapshot of the three view visibilities; the private constructor means only the enclosing
     * class creates one.
     */
    public static class SavedVisibility {
        public int iconVisibility;
        public int selectedIconVisibility;
        public int iconBadgeVisibility;

        private SavedVisibility() {}
    }
}
