/*
 * Reads feature switches from the private preferences file "ab_test". Every boolean accessor hands
 * its own key and default to get, which falls back to that default when the key is absent or no
 * application has been set in AppContextHolder. Two further readers fetch a region-chosen URL
 * string and a set of app ids from the same file through PrefUtil. Nothing in this class writes
 * the file, so the stored values come from elsewhere.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import android.content.Context;

/**
 * A/B switches: the value stored under the switch's key in the preferences file "ab_test",
 * else the key's default.
 */
public class AbTestSwitch {

    /**
     * Every switch funnels through here, so a key's default is the only value seen until something
     * stores that key. For example, get("main_split_config", true) gives true on a fresh install
     * and gives false only after false is stored under that key.
     */
    public static boolean get(String key, boolean def) {
        // The context stays null until AppContextHolder.init runs, so early callers get the
        // default instead of a crash.
        Context context = AppContextHolder.getInstance().getContext();
        // Android returns the same preferences instance for a given file name, so opening the file
        // on each call stays cheap. A key stored with a non-boolean type makes getBoolean throw
        // ClassCastException.
        return context == null ? def
                : context.getSharedPreferences("ab_test", Context.MODE_PRIVATE).getBoolean(key, def);
    }

    /**
     * Off unless true is stored under its key, which is how most switches in this class behave.
     */
    public static boolean isSplashResizeEnabled() {
        return get("splash_resize", false);
    }

    public static boolean isGifSplashEnabled() {
        return get("gif_splash", false);
    }

    public static boolean isImmersiveSplashEnabled() {
        return get("immersive_splash", false);
    }

    /**
     * Defaults to on: it reads true until false is stored under "main_split_config".
     */
    public static boolean isMainSplitConfigEnabled() {
        return get("main_split_config", true);
    }

    public static boolean isCoolGroupCreateEnabled() {
        return get("cool_group_create", false);
    }

    public static boolean isOrgGroupTemplateEnabled() {
        return get("org_group_template", false);
    }

    public static boolean isSceneGroupCreateEnabled() {
        return get("scene_group_create", false);
    }

    public static boolean isRobotEntryEnabled() {
        return get("robot_entry", false);
    }

    public static boolean isEduCreateGroupEnabled() {
        return get("edu_create_group", false);
    }

    public static boolean isFullScreenSplashEnabled() {
        return get("full_screen_splash", false);
    }

    public static boolean isEmptyPasscodeSnapshotEnabled() {
        return get("empty_passcode_snapshot", false);
    }

    public static boolean isAsyncScreenLockCheckEnabled() {
        return get("async_screen_lock_check", false);
    }

    public static boolean isMoreSevenItemsEnabled() {
        return get("more_seven_items", false);
    }

    /**
     * Defaults to on, like every switch from here through isDualLottieEnabled except
     * isFixedGridHeightEnabled.
     */
    public static boolean isAdaptivePeekHeightEnabled() {
        return get("adaptive_peek_height", true);
    }

    public static boolean isSingleGroupGridEnabled() {
        return get("single_group_grid", true);
    }

    public static boolean isHideCallbackEnabled() {
        return get("hide_callback", true);
    }

    public static boolean isFixedGridHeightEnabled() {
        return get("fixed_grid_height", false);
    }

    public static boolean isEditListScrollEnabled() {
        return get("edit_list_scroll", true);
    }

    public static boolean isRefreshOnShowEnabled() {
        return get("refresh_on_show", true);
    }

    public static boolean isMoreEditEnabled() {
        return get("more_edit", true);
    }

    public static boolean isIconTintEnabled() {
        return get("icon_tint", true);
    }

    public static boolean isIconTintResetEnabled() {
        return get("icon_tint_reset", true);
    }

    public static boolean isAppExposureReportEnabled() {
        return get("app_exposure_report", true);
    }

    public static boolean isMoreAppEditEnabled() {
        return get("more_app_edit", true);
    }

    /**
     * AppTabManager.isLocalSortMode also reads this switch: while it is off, every org, not only
     * the personal space, lays the bar out locally.
     */
    public static boolean isTabEditEnabled() {
        return get("tab_edit", true);
    }

    public static boolean isDualEmotionEnabled() {
        return get("dual_emotion", true);
    }

    public static boolean isDualLottieEnabled() {
        return get("dual_lottie", true);
    }

    /**
     * The three AI switches are read independently, so any one can be on without the others; only
     * ai_flash_minutes defaults to on.
     */
    public static boolean isAiCopilotEnabled() {
        return get("ai_copilot", false);
    }

    public static boolean isAiDualEntryEnabled() {
        return get("ai_dual_entry", false);
    }

    public static boolean isAiFlashMinutesEnabled() {
        return get("ai_flash_minutes", true);
    }

    public static boolean isNewPlusMenuStyle() {
        return get("new_plus_menu_style", false);
    }

    public static boolean isExclusiveOrgCheckEnabled() {
        return get("exclusive_org_check", false);
    }

    /**
     * The key is the bare word "suppressed" in the shared "ab_test" file, so the key alone, not
     * the method, decides which stored value is read.
     */
    public static boolean isSuppressed() {
        return get("suppressed", false);
    }

    /**
     * Defaults to on, unlike isSuppressed, and the two keys are separate, so both can read true at
     * once.
     */
    public static boolean isEnabled() {
        return get("enabled", true);
    }

    /**
     * This is a separate value from AppConfig.isNewVersion, which reads its own key through
     * PrefUtil.getBoolean.
     */
    public static boolean isNewVersionSwitchOn() {
        return get("new_version_switch", false);
    }

    public static boolean isHideGuideInMoreMenuOn() {
        return get("hide_guide_in_more_menu", false);
    }

    public static boolean isDropMenuCompactOn() {
        return get("drop_menu_compact", false);
    }

    public static boolean isDropMenuRevampOn() {
        return get("drop_menu_revamp", false);
    }

    /**
     * This switch and the two below are distinct keys, so each guide switch can be set apart from
     * the others.
     */
    public static boolean isNewVersionGuideStyle() {
        return get("new_version_guide_style", false);
    }

    public static boolean isGuideAbEnabled() {
        return get("guide_ab", false);
    }

    public static boolean isNewVersionGuideEnabled() {
        return get("new_version_guide", false);
    }

    public static boolean isRealmMoreMenuEnabled() {
        return get("realm_more_menu", false);
    }

    public static boolean isMiniProfileMineMergeEnabled() {
        return get("mini_profile_mine_merge", true);
    }

    /**
     * Defaults to off and is read separately from isSuppressed.
     */
    public static boolean isRestricted() {
        return get("restricted", false);
    }

    public static boolean isDingIconsEnabled() {
        return get("ding_icons", true);
    }

    /**
     * Read the same way as the is-named switches; it defaults to off.
     */
    public static boolean shouldClearTabCacheOnDestroy() {
        return get("clear_tab_cache_on_destroy", false);
    }

    public static boolean isDiscoveryHeaderEnabled() {
        return get("discovery_header", false);
    }

    public static boolean isDiscoveryImmersiveEnabled() {
        return get("discovery_immersive", false);
    }

    public static boolean isDiscoveryThemeEnabled() {
        return get("discovery_theme", false);
    }

    public static boolean isNewTabStyleEnabled() {
        return get("new_tab_style", false);
    }

    public static boolean isDiscoveryTabOffline() {
        return get("discovery_tab_offline", false);
    }

    public static boolean isOdysseyEntryEnabled() {
        return get("odyssey_entry", true);
    }

    public static boolean isRealmCheckEnabled() {
        return get("realm_check", false);
    }

    /**
     * Defaults to on; the URLs that getAppUrl returns are stored under their own keys and do not
     * depend on this switch.
     */
    public static boolean isQwenTabEnabled() {
        return get("qwen_tab", true);
    }

    public static boolean isMiniAppIdEnabled() {
        return get("mini_app_id", false);
    }

    public static boolean isNewHeaderEnabled() {
        return get("new_header", false);
    }

    public static boolean isPreloadInnerH5Enabled() {
        return get("preload_inner_h5", false);
    }

    public static boolean isSkipRefreshWhenPaused() {
        return get("skip_refresh_when_paused", false);
    }

    public static boolean isTodoH5TabEnabled() {
        return get("todo_h5_tab", true);
    }

    public static boolean isTodoTabEnabled() {
        return get("todo_tab", true);
    }

    public static boolean isOdysseyOverlayEnabled() {
        return get("odyssey_overlay", false);
    }

    public static boolean isWukongTabEnabled() {
        return get("wukong_tab", false);
    }

    public static boolean isOneTabMovedToMore() {
        return get("one_tab_moved_to_more", false);
    }

    /** The Qwen page's URL for the region, if one is configured. */
    public static String getAppUrl(boolean isChina) {
        // Picks "qwen_app_url_cn" when isChina is true, else "qwen_app_url_global". This bypasses
        // get and its null-context check, and an unset key yields an empty string, not null.
        return PrefUtil.getPreferences("ab_test").getString(isChina ? "qwen_app_url_cn" : "qwen_app_url_global", "");
    }

    /** Web tabs whose header keeps the theme's background. */
    public static Collection<String> getHeaderBgExcludedAppIds() {
        // The empty default is immutable, and SharedPreferences forbids changing a returned string
        // set, so callers must copy the collection before editing it.
        return PrefUtil.getPreferences("ab_test").getStringSet("header_bg_excluded_app_ids", Collections.emptySet());
    }

    public static boolean isTabRedViewEnabled() {
        return get("tab_red_view", true);
    }

    public static boolean isSkinEnabled() {
        return get("skin", false);
    }

    public static boolean isRemoteIconEnabled() {
        return get("remote_icon", true);
    }

    public static boolean isSkinHighlightColorEnabled() {
        return get("skin_highlight_color", false);
    }

    public static boolean isCustomSkinEnabled() {
        return get("custom_skin", false);
    }

    /**
     * Defaults to on, while isTabLottieForbidden defaults to off; the two are separate keys, so
     * both can read true and callers decide which wins.
     */
    public static boolean isTabLottieEnabled() {
        return get("tab_lottie", true);
    }

    public static boolean isButtonActionEnabled() {
        return get("button_action", false);
    }

    public static boolean isRealmStyleEnabled() {
        return get("realm_style", false);
    }

    public static boolean isTabAttachTraceEnabled() {
        return get("tab_attach_trace", false);
    }

    public static boolean isTabAccessibilityEnabled() {
        return get("tab_accessibility", true);
    }

    /**
     * Defaults to on and is independent of isLegacyTabAnimationDisabled, which defaults to off.
     */
    public static boolean isTabAnimationV2Enabled() {
        return get("tab_animation_v2", true);
    }

    public static boolean isTabLottieForbidden() {
        return get("tab_lottie_forbidden", false);
    }

    public static boolean isMoreSeatModeEnabled() {
        return get("more_seat_mode", false);
    }

    public static boolean isLegacyTabAnimationDisabled() {
        return get("legacy_tab_animation_disabled", false);
    }

    /**
     * The cooperate-container switches here and below all default to off and are read
     * independently.
     */
    public static boolean isCooperateContainerEnabled() {
        return get("cooperate_container", false);
    }

    public static boolean useSubAppAnimationForContainer() {
        return get("sub_app_animation_for_container", false);
    }

    public static boolean isCooperateSubAppCheckEnabled() {
        return get("cooperate_sub_app_check", false);
    }

    public static boolean isCooperateContainerAnimationRestricted() {
        return get("cooperate_container_animation_restricted", false);
    }

    /**
     * Defaults to off, like the other skip switch, isSkipRefreshWhenPaused.
     */
    public static boolean skipShowLottieOnStart() {
        return get("skip_show_lottie_on_start", false);
    }
}
