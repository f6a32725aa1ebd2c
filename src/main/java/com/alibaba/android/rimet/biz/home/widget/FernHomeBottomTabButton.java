/*
 * Renders one tab of a bottom navigation bar as stacked layers: a normal icon and text, a
 * highlighted icon and text, an optional large icon loaded from a URL and an optional Lottie
 * animation. Selection is shown by crossfading these layers through their alpha values.
 * setButtonStyle takes a style and either hands it to buttonAction, applies a realm style, or sets
 * the text, large icon and font or drawable icons. Colors come from defaults, the skin, the
 * ThemeListener and setTheme, and are kept in fields so that drawables rebuilt later use them.
 * updateNotification drives the DtRedView badge, whose margins depend on its type. Most methods
 * first ask InstrumentAPI whether a replacement is registered for their id, and if so pass their
 * arguments to surgeon$dispatch instead of running their own body.
 */
package com.alibaba.android.rimet.biz.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.alibaba.android.dingtalkbase.skin.CustomSkinObject;
import com.alibaba.android.dingtalkbase.themes.CustomThemeObject;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkui.bubble.DtRedView;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.android.dingtalkui.skin.DtSkinAttributes;
import com.alibaba.android.dingtalkui.skin.IDtSkinView;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.android.rimet.biz.home.widget.homeButtonAction.IHomeBottomTabButtonAction;
import com.alibaba.android.rimet.tab.widgetv2.BaseTabAppButton;
import com.alibaba.android.rimet.tab.widgetv2.tabview.IHomeAppTabTheme;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.rules.TFSImageStrategy;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.laiwang.protocol.media.MediaIdEncodingException;

import java.util.HashMap;
import java.util.Map;

import unnamed.AbTestSwitch;
import unnamed.AppContextHolder;
import unnamed.AppLogger;
import unnamed.BaseHomeTabApp;
import unnamed.ChatMenuController;
import unnamed.ColorResolver;
import unnamed.CommonUtils;
import unnamed.DefaultButtonAction;
import unnamed.DensityUtil;
import unnamed.DeviceHelper;
import unnamed.FontIconDrawable;
import unnamed.ImageSizes;
import unnamed.MediaIdDecoder;
import unnamed.PrimaryButtonAction;
import unnamed.SkinColorState;
import unnamed.SkinManager;
import unnamed.SkinMode;
import unnamed.SkinRegistry;
import unnamed.TabButtonStyle;
import unnamed.TabColorConfig;
import unnamed.ThemeObserver;

/**
 * 底部新版的Button
 */
public class FernHomeBottomTabButton extends BaseTabAppButton implements IDtSkinView {
    /**
     * Read at the top of the methods below. InstrumentAPI.support decides, from this flag and a
     * method id, whether the call is redirected through surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Normal-state icon. It sits under iconHighlight, and setHighlightAlpha gives it the
     * complementary alpha, 1 minus the highlight alpha.
     */
    public ImageView icon;
    public ImageView iconHighlight;
    /**
     * Looked up only when the tab Lottie switch is on, and it can stay null if the layout lacks
     * the view. canUseLottie and stopLottie both check for null.
     */
    public LottieAnimationView lottieView;
    public TextView text;
    public TextView textHighlight;
    /**
     * Badge view. Its type, text, margins and visibility are set together by the show/hide badge
     * methods.
     */
    public DtRedView redView;
    /**
     * The font names are kept so ThemeListener can rebuild font drawables in new colors when the
     * current drawables are not FontIconDrawable.
     */
    public String iconFont, activeIconFont;
	/*
        当换肤修改iconColor时，需要记录当前button样式s
	 */
    public int iconColor = ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_level1_base_color),
            textColor = ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_level2_base_color),
            highlightIconColor = ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_level1_base_color);
    /**
     * Current drawables of the two icon views. renderSkin and ThemeListener recolor them in place
     * only when they are FontIconDrawable instances.
     */
    public Drawable iconDrawable, highlightDrawable;
    /**
     * Set to true by setDrawableIcons when a style supplied ready-made drawables instead of icon
     * fonts.
     */
    public boolean drawablesSet = false;

    /**
     * True while a non-empty large icon URL is set. It makes setHighlightAlpha show largeIconView
     * instead of iconHighlight, and it makes canUseLottie return false.
     */
    public boolean hasLargeIcon;
    /**
     * Records whether the last setHighlightAlpha call used a non-zero alpha. setLargeIcon uses it
     * to decide whether to redraw right away or wait for the next selection.
     */
    public boolean highlighted;
    /**
     * Either a media id or an http(s) URL. loadLargeIcon resolves it at each highlight.
     */
    public String largeIconUrl;
    /**
     * Starts out GONE with alpha 0, and stays that way until setHighlightAlpha runs with
     * hasLargeIcon set.
     */
    public AvatarImageView largeIconView;

    /**
     * Used only when the button-action switch is on. refreshButtonImpl swaps it between the
     * default and primary actions depending on realm mode.
     */
    public IHomeBottomTabButtonAction buttonAction = new DefaultButtonAction(this);

    /**
     * Static lookup from tab app ids and sub-tab ids to raw Lottie resources. getLottieRes reads
     * it.
     */
    public static final class TabAnimations {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Built once when the class is initialized. The code here never changes the map after
         * that.
         */
        public static final Map<String, Integer> animations = createAnimations();

        /**
         * Several keys share one resource. For example "eapp_doc", "docs_8.0" and
         * "docs_coop_subtab" all map to tab_animation_docs, and "dingtalk_a1" and "odyssey" share
         * the AI animation.
         */
        public static Map<String, Integer> createAnimations() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-1459916300")) {
                return (Map) surgeon.surgeon$dispatch("-1459916300", new Object[0]);
            }

            final Map<String, Integer> map = new HashMap<>();
            map.put("im_im", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_message_v2);
            map.put("contact_contact", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_contact_v2);
            map.put("work_work", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_work_v2);
            map.put("mine_mine", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_mine_v2);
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

            map.put("cooperate_cooperate", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_cooperation_v2);
            map.put("tab_container_cooperate", com.alibaba.android.rimet.dkkhb.R.raw.tab_animation_cooperation_v2);
            return map;
        }

        private TabAnimations() {
        }
    }

    /**
     * Tries the sub-tab id first and falls back to the app id. For example, a sub-tab id of
     * "docs_coop_subtab" gives the docs animation whatever the app id is. An unmapped sub-tab id
     * with app id "im_im" gives the message animation. If both lookups miss, it returns null and
     * playLottie does nothing.
     */
    private Integer getLottieRes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1701167493")) {
            return (Integer) surgeon.surgeon$dispatch("-1701167493", new Object[]{this});
        }
        // A null sub-tab id is harmless here, because HashMap.get accepts a null key and simply
        // finds no entry.
        final Integer specificRes = TabAnimations.animations.get(getSubTabAppId());
        return specificRes != null
            ? specificRes
            : TabAnimations.animations.get(getAppId());
    }
    /*
        缓存样式的变量
     */
    public boolean editable = false;
    /**
     * The last non-null style is cached so setEditMode can reapply it after the editable flag
     * changes.
     */
    public TabButtonStyle buttonStyle;
    /**
     * Edit-mode marker. updateEditableState shows it only while editable is true and the tab-edit
     * switch is on.
     */
    public View editableIcon;
    /**
     * Loaded only when the tab-edit switch is on; otherwise it stays null.
     */
    public Animation editShakeAnimation;
    /**
     * Guards startEditShake and stopEditShake, so repeated calls neither restart the animation nor
     * clear it twice.
     */
    public boolean shaking = false;
    /**
     * Holds the "skin_color" state that renderSkin reads. The constructor seeds it when the view
     * is inflated from XML.
     */
    public DtSkinAttributes skinAttributes;
    /**
     * Unread count appended to the accessibility description. The new, dot and text badges reset
     * it to 0.
     */
    public int unreadCount = 0;
    public IHomeAppTabTheme tabTheme;
    /**
     * A 20 dp edge converted to pixels with the application context. Every icon drawable and icon
     * view in this class is sized to it.
     */
    public int iconSize = DensityUtil.dp2px(AppContextHolder.getInstance().getContext(), 20.0f);
    /**
     * Last theme received by ThemeListener. onSkinChanged reapplies it so skin-dependent defaults
     * are recomputed.
     */
    public CustomThemeObject themeObject;
    public ThemeListener themeListener;
    public boolean selected;
    /**
     * Marks a Lottie animation as pending or running. setSelectedState ORs it into its flag, so an
     * interrupted animation restarts from frame 0 instead of jumping to the last frame.
     */
    public boolean lottieActive;
    /**
     * True only while stopLottie is inside cancelAnimation, so an end callback delivered during
     * the cancel does not clear lottieActive.
     */
    public boolean lottieCancelling;

    /**
     * Priority order: first a configured color string, then the custom-skin icon color, then the
     * level-1 base color. A string such as "#FF0000" is parsed to 0xFFFF0000; Color.parseColor
     * throws IllegalArgumentException for text it cannot parse.
     */
    public static int getDefaultHighlightIconColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-851863343")) {
            return (Integer) surgeon.surgeon$dispatch("-851863343", new Object[0]);
        }

        // 定制化色彩优先于 Skin
        final String colorText = TabColorConfig.getHighlightColor();
        if (!TextUtils.isEmpty(colorText)) {
            return Color.parseColor(colorText);
        }

        // A skin color of 0 counts as "none", so it falls through to the base color.
        int tabIconColorFromSkin = AbTestSwitch.isCustomSkinEnabled() ? getSkinTabIconColor() : 0;
        if (tabIconColorFromSkin != 0) {
            return tabIconColorFromSkin;
        }

        return ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_level1_base_color);
    }

    /**
     * Returns 0 whenever there is no usable skin color; the caller treats 0 as absent.
     */
    @ColorInt
    private static int getSkinTabIconColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1924856650")) {
            return (Integer) surgeon.surgeon$dispatch("-1924856650", new Object[0]);
        }

        if (!AbTestSwitch.isCustomSkinEnabled()) {
            return 0;
        }

        // getCurrentSkin is called twice, so the null check and the read are separate calls.
        if (SkinManager.getInstance().getCurrentSkin() != null) {
            return SkinManager.getInstance().getCurrentSkin().iconColor;
        }
        return 0;
    }

    /**
     * Delegates with null attrs. As a result the constructor below does not seed the "skin_color"
     * value.
     */
    public FernHomeBottomTabButton(Context context) {
        this(context, null);
    }

    public FernHomeBottomTabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters. The highlight color must exist before it seeds the skin state, and the
     * child views must be inflated before anything touches them. The shake animation is loaded
     * last and only when tab editing is enabled.
     */
    public FernHomeBottomTabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        skinAttributes = new DtSkinAttributes(context, attrs);

        // Replaces the level-1 value assigned by the field initializer with the configured or
        // skin-derived color.
        highlightIconColor = getDefaultHighlightIconColor();
        // Gives renderSkin a skin_color state equal to the default highlight color, so it has
        // something to apply before any skin supplies one.
        if (attrs != null) { // set heavy skin default ColorState by code
            skinAttributes.setColorValue("skin_color", ColorStateList.valueOf(highlightIconColor));
        }

        inflateViews();
        themeListener = new ThemeListener();
        themeListener.init();

        if (AbTestSwitch.isTabEditEnabled()) {
            editShakeAnimation = AnimationUtils.loadAnimation(getContext(),
                    com.alibaba.android.rimet.dkkhb.R.anim.home_tab_edit_shake_animation1);
        }
    }

    /**
     * The Lottie switch picks the v2 layout. Only that layout is searched for lottie_switch, so
     * with the switch off lottieView stays null.
     */
    public final void inflateViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1848788269")) {
            surgeon.surgeon$dispatch("1848788269", new Object[]{this});
            return;
        }
        if (AbTestSwitch.isTabLottieEnabled()) {
            LayoutInflater.from(getContext())
                    .inflate(com.alibaba.android.rimet.dkkhb.R.layout.fern_home_bottom_tab_button_v2, this);
        } else {
            LayoutInflater.from(getContext())
                    .inflate(com.alibaba.android.rimet.dkkhb.R.layout.fern_home_bottom_tab_button, this);
        }

        //low frequency view find-by-id operations initialized here
        icon = findViewById(com.alibaba.android.rimet.dkkhb.R.id.home_bottom_tab_icon);
        // Looked up in both layouts; setHighlightAlpha crossfades it against icon.
        iconHighlight = findViewById(com.alibaba.android.rimet.dkkhb.R.id.home_bottom_tab_icon_highlight);

        if (AbTestSwitch.isTabLottieEnabled()) {
            lottieView = findViewById(com.alibaba.android.rimet.dkkhb.R.id.lottie_switch);
            if (lottieView != null) {
                // On a load failure, Lottie is abandoned and the static icons are restored to
                // match the current selection. playLottie had set their alpha to 0.
                lottieView.setFailureListener(new LottieListener<Throwable>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onResult(Throwable result) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1060115775")) {
                            surgeon.surgeon$dispatch("1060115775", new Object[]{this, result});
                            return;
                        }
                        AppLogger.log("general", "FernHomeBottomTabButton", "load lottie failed, appId=" + getAppId());
                        lottieActive = false;
                        stopLottie();
                        // Without this call the static icons would stay at the zero alpha set by
                        // playLottie, and the tab would show no icon.
                        setHighlightAlpha(selected ? 1f : 0f);
                    }
                });
                // Clears lottieActive when an animation finishes, so a later selection without the
                // Lottie flag shows the final frame statically.
                lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "406840600")) {
                            surgeon.surgeon$dispatch("406840600", new Object[]{this, animation});
                            return;
                        }
                        // Ends caused by stopLottie's own cancel are ignored, and callers of
                        // stopLottie decide lottieActive themselves.
                        if (lottieCancelling) {
                            return;
                        }
                        lottieActive = false;
                    }
                });
            }
        }

        text = findViewById(com.alibaba.android.rimet.dkkhb.R.id.home_bottom_tab_text);
        textHighlight = findViewById(com.alibaba.android.rimet.dkkhb.R.id.home_bottom_tab_text_highlight);
        redView = findViewById(com.alibaba.android.rimet.dkkhb.R.id.home_tab_red_view);

        // Hidden and fully transparent until a highlight with a large icon makes it visible.
        largeIconView = findViewById(com.alibaba.android.rimet.dkkhb.R.id.home_bottom_tab_icon_large);
        largeIconView.setVisibility(GONE);
        largeIconView.setAlpha(0f);

        // Hidden until updateEditableState runs in editable mode.
        editableIcon = findViewById(com.alibaba.android.rimet.dkkhb.R.id.home_tab_editable_icon);
        editableIcon.setVisibility(GONE);
    }

    /**
     * A null style is ignored and the previous style stays cached. The first matching path wins:
     * button action, then realm style, then the plain path. Only the plain path ends with
     * updateEditableState.
     */
    @Override
    public void setButtonStyle(final TabButtonStyle style) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1154770605")) {
            surgeon.surgeon$dispatch("1154770605", new Object[]{this, style});
            return;
        }
        if (null == style) {
            return;
        }
        // Cached before the branch so every path, including the delegated ones, can be replayed by
        // setEditMode.
        buttonStyle = style;

        if (AbTestSwitch.isButtonActionEnabled()) {
            this.buttonAction.updateButtonStyle(style);
            return;
        }

        if (AbTestSwitch.isRealmStyleEnabled() && CommonUtils.isRealmMode()) {
            applyRealmStyle(style);
            AppLogger.log("realmV8", "use realm button style");
            return;
        }

        setText(style.text);
        // Only records the URL, and redraws only if the tab is currently highlighted.
        setLargeIcon(style.iconUrl);

        // Drawables are used only when both font resources are 0 and both drawables are present.
        // For example, if both fonts are 0 but activeIconDrawable is null, the font path runs
        // instead.
        if (style.iconFontRes == 0
                && style.activeIconFontRes == 0
                && style.iconDrawable != null
                && style.activeIconDrawable != null) {
            setDrawableIcons(style.iconDrawable, style.activeIconDrawable);
        } else {
            setIconFonts(CommonUtils.getIconFont(style), CommonUtils.getActiveIconFont(style));
        }
        updateEditableState();
    }

    /**
     * In realm mode a new PrimaryButtonAction is created on every call. Outside realm mode, only a
     * primary action is reset to the default; any other action is left in place.
     */
    public void refreshButtonImpl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1424203302")) {
            surgeon.surgeon$dispatch("1424203302", new Object[]{this});
            return;
        }
        if (AbTestSwitch.isRealmStyleEnabled() && CommonUtils.isRealmMode()) {
            this.buttonAction = new PrimaryButtonAction(this);
        } else if (this.buttonAction instanceof PrimaryButtonAction) {
            this.buttonAction = new DefaultButtonAction(this);
        }
    }

    /**
     * Evaluated on every call, because hasLargeIcon and realm mode can change between calls. A
     * null lottieView covers the layout without Lottie.
     */
    public final boolean canUseLottie() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2005719613")) {
            return (Boolean) surgeon.surgeon$dispatch("-2005719613", new Object[]{this});
        }

        // Lottie is used only from API 29 up. It is never used while a large URL
        // icon is set or realm mode is on.
        return null != lottieView
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                && !hasLargeIcon
                && !CommonUtils.isRealmMode();
    }

    /**
     * Realm style: a font resource of 0 means the icon comes from a URL and is loaded
     * asynchronously into the view. Otherwise a font drawable is built in the current colors.
     * renderSkin then applies the skin color, if any.
     */
    public final void applyRealmStyle(@NonNull TabButtonStyle style) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "304561660")) {
            surgeon.surgeon$dispatch("304561660", new Object[]{this, style});
            return;
        }
        setText(style.text);

        final boolean isCustomIcon = style.iconFontRes == 0;
        // In this branch iconFont and iconDrawable keep their previous values; only the view
        // receives the loaded image.
        if (isCustomIcon) {
            setViewSize(icon, iconSize);
            loadAppIcon(style.iconUrl, icon);
        } else {
            iconFont = CommonUtils.getIconFont(style);
            iconDrawable = new FontIconDrawable(iconFont, iconColor);
            ((FontIconDrawable) iconDrawable).setIconWidth(iconSize);
            ((FontIconDrawable) iconDrawable).setIconHeight(iconSize);

            setViewSize(icon, iconSize);
            icon.setImageDrawable(iconDrawable);
        }

        // The highlighted icon is chosen independently, so one state can use a URL and the other a
        // font.
        final boolean isCustomHighlightIcon = style.activeIconFontRes == 0;
        if (isCustomHighlightIcon) {
            setViewSize(iconHighlight, iconSize);
            loadAppIcon(style.activeIconUrl, iconHighlight);
        } else {
            activeIconFont = CommonUtils.getActiveIconFont(style);
            highlightDrawable = new FontIconDrawable(activeIconFont, highlightIconColor);
            ((FontIconDrawable) highlightDrawable).setIconWidth(iconSize);
            ((FontIconDrawable) highlightDrawable).setIconHeight(iconSize);

            setViewSize(iconHighlight, iconSize);
            iconHighlight.setImageDrawable(highlightDrawable);
        }

        renderSkin();
    }

    /**
     * A null model hides the badge and skips the bubble color update. IMG leaves the badge as it
     * is, and unknown types hide it. For a NUM count of 0 or less, setUnreadNotice hides the badge
     * and refreshImBadge then syncs the burn-chat menu.
     */
    @Override
    public void updateNotification(TabAppNotificationModel model, String from) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2015551032")) {
            surgeon.surgeon$dispatch("-2015551032", new Object[]{this, model, from});
            return;
        }
        AppLogger.log("general", "HomeAppButton", "[appButton] " + from + ": "
                + CommonUtils.describeNotification(getHomeApp(), model));
        if (model == null) {
            hideBadge();
            return;
        }
        // Only one badge type is applied per call, because each show method overwrites the badge
        // type, text and margins of the one before.
        if (TabAppNotificationModel.TYPE.NEW == model.type) {
            showNewBadge();
        } else if (TabAppNotificationModel.TYPE.NUM == model.type) {
            setUnreadNotice(model.count);
            if (model.count <= 0) {
                refreshImBadge();
            }
        } else if (TabAppNotificationModel.TYPE.DOT == model.type) {
            showDotBadge();
        } else if (TabAppNotificationModel.TYPE.IMG == model.type) {
            // 暂不处理
        } else if (TabAppNotificationModel.TYPE.TEXT == model.type) {
            setTextNotice(model.text);
        } else {
            hideBadge();
        }
        // 更新 tab bubble color
        updateTabBubbleColor();
    }

    /**
     * Only the tab whose app id is "im_im" triggers badge action 1; other tabs do nothing.
     */
    public final void refreshImBadge() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-252575247")) {
            surgeon.surgeon$dispatch("-252575247", new Object[]{this});
            return;
        }
        if ("im_im".equals(getAppId())) {
            handleBadgeAction(1);
        }
    }

    /**
     * Only action type 1 is handled; other values are ignored.
     */
    public void handleBadgeAction(int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1419373108")) {
            surgeon.surgeon$dispatch("-1419373108", new Object[]{this, type});
            return;
        }
        if (type == 1) {
            syncBurnChatMenu();
        }
    }

    /**
     * Acts only when the view's context is a LaunchHomeActivity. A missing or non-visible
     * menu_burn_chat item is reported as hidden.
     */
    public final void syncBurnChatMenu() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-506267751")) {
            surgeon.surgeon$dispatch("-506267751", new Object[]{this});
            return;
        }
        if (getContext() instanceof LaunchHomeActivity) {
            View burnChatItem = ((LaunchHomeActivity) getContext())
                    .findViewById(com.alibaba.android.rimet.dkkhb.R.id.menu_burn_chat);
            if (burnChatItem != null && burnChatItem.getVisibility() == View.VISIBLE) {
                ChatMenuController.getInstance(AppContextHolder.getInstance().getContext()).onBurnChatMenuShown();
            } else {
                ChatMenuController.getInstance(AppContextHolder.getInstance().getContext()).onBurnChatMenuHidden();
            }

        }

    }

    /**
     * Passes true, so an available Lottie animation plays from its first frame.
     */
    public void setSelectedDefault() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1547405565")) {
            surgeon.surgeon$dispatch("-1547405565", new Object[]{this});
            return;
        }
        setSelectedState(true);
    }

    /**
     * Registers the theme listener and the skin registry entry; onDetachedFromWindow removes both.
     */
    @Override
    public void onAttachedToWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-778126415")) {
            surgeon.surgeon$dispatch("-778126415", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        if (AbTestSwitch.isTabAttachTraceEnabled()) {
            CommonUtils.traceTabAttach(getAppId());
        }
        if (themeListener != null) {
            themeListener.register();
        }
        SkinRegistry.getInstance().register(this);
    }

    /**
     * Unregisters the skin entry and stops Lottie before super, so no animation keeps running on a
     * detached view. The shake animation is cleared only when tab editing is enabled.
     */
    @Override
    public void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1364727148")) {
            surgeon.surgeon$dispatch("-1364727148", new Object[]{this});
            return;
        }
        SkinRegistry.getInstance().unregister(this);

        if (AbTestSwitch.isTabLottieEnabled()) {
            stopLottie();
        }

        super.onDetachedFromWindow();
        if (themeListener != null) {
            themeListener.unregister();
        }
        if (AbTestSwitch.isTabEditEnabled()) {
            clearAnimation();
        }
    }

    /**
     * The flag means "play from frame 0". With lottie=false and lottieActive=true it becomes true
     * and the animation restarts; with both false the final frame is shown statically. playLottie
     * runs last because it zeroes the icon alphas that setHighlightAlpha has just set.
     */
    public void setSelectedState(boolean lottie) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-724886479")) {
            surgeon.surgeon$dispatch("-724886479", new Object[]{this, lottie});
            return;
        }
        selected = true;
        if (AbTestSwitch.isTabAccessibilityEnabled()) {
            updateContentDescription();
        }

        if (AbTestSwitch.isTabLottieEnabled()) {
            // Read before stopLottie, because the cancel inside stopLottie must not affect the
            // decision.
            lottie |= lottieActive;
            stopLottie();
        }

        setHighlightAlpha(1.0f);
        // The action is notified only after the highlight alpha is applied.
        if (null != buttonAction && AbTestSwitch.isButtonActionEnabled()) {
            buttonAction.select();
        }

        if (AbTestSwitch.isTabLottieEnabled()) {
            playLottie(lottie);
        }
    }

    /**
     * Clears lottieActive so the next selection shows the final frame unless its caller asks for
     * playback.
     */
    public void setUnselectedState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-804091414")) {
            surgeon.surgeon$dispatch("-804091414", new Object[]{this});
            return;
        }
        selected = false;
        if (AbTestSwitch.isTabAccessibilityEnabled()) {
            updateContentDescription();
        }

        if (AbTestSwitch.isTabLottieEnabled()) {
            lottieActive = false;
            stopLottie();
        }
        setHighlightAlpha(0);
        if (null != buttonAction && AbTestSwitch.isButtonActionEnabled()) {
            buttonAction.unSelect();
        }
    }

    /**
     * Resource-id overload; it must stay in step with the String overload below. The highlight
     * text's running AnimationSet is cancelled before its text changes. With the accessibility
     * switch on, the description also gets the count and the selected state.
     */
    public void setText(int text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-176131353")) {
            surgeon.surgeon$dispatch("-176131353", new Object[]{this, text});
            return;
        }
        this.text.setText(text);
        clearAnimations(this.textHighlight);
        this.textHighlight.setText(text);
        if (AbTestSwitch.isTabAccessibilityEnabled()) {
            updateContentDescription();
        } else {
            setContentDescription(this.text.getText());
        }
    }

    /**
     * Same steps as the resource-id overload, but for a literal string.
     */
    public void setText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1118802330")) {
            surgeon.surgeon$dispatch("-1118802330", new Object[]{this, text});
            return;
        }
        this.text.setText(text);
        clearAnimations(this.textHighlight);
        this.textHighlight.setText(text);
        if (AbTestSwitch.isTabAccessibilityEnabled()) {
            updateContentDescription();
        } else {
            setContentDescription(this.text.getText());
        }
    }

    /**
     * 取消 view 上正在执行的动画集合
     *
     * @param view 目标 view
     */
    public void clearAnimations(TextView view) {
        // Only an AnimationSet is cancelled: each child first, then the set. A plain Animation, or
        // none at all, is left alone.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-608627279")) {
            surgeon.surgeon$dispatch("-608627279", new Object[]{this, view});
            return;
        }
        Animation animation = view.getAnimation();
        if (animation instanceof AnimationSet) {
            AnimationSet animationSet = (AnimationSet) animation;
            for (Animation child : animationSet.getAnimations()) {
                child.cancel();
            }
            animation.cancel();
        }
    }

    /**
     * After hiding, refreshImBadge lets the IM tab re-sync the burn-chat menu. unreadCount is left
     * unchanged.
     */
    public void hideBadge() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-839886330")) {
            surgeon.surgeon$dispatch("-839886330", new Object[]{this});
            return;
        }
        redView.setVisibility(View.GONE);
        refreshImBadge();
    }

    /**
     * setTextType runs before adjustRedViewMargins, which branches on redView.getType(). The value
     * 3 passed as a length is not read by the type-3 branch.
     */
    public void showNewBadge() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1741286846")) {
            surgeon.surgeon$dispatch("-1741286846", new Object[]{this});
            return;
        }
        unreadCount = 0;
        redView.setTextType(3);

        adjustRedViewMargins(3);
        redView.setVisibility(View.VISIBLE);
        if (AbTestSwitch.isTabAccessibilityEnabled()) {
            updateContentDescription();
        }
    }

    /**
     * Dot badge: the count is reset so the description does not mention a number.
     */
    public void showDotBadge() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1389444615")) {
            surgeon.surgeon$dispatch("-1389444615", new Object[]{this});
            return;
        }
        unreadCount = 0;
        redView.setTextType(0);
        adjustRedViewMargins(0);
        redView.setVisibility(View.VISIBLE);
        if (AbTestSwitch.isTabAccessibilityEnabled()) {
            updateContentDescription();
        }
    }

    /**
     * The length is passed through, but only the type-1 branch of adjustRedViewMargins reads it;
     * the other branches use fixed margins.
     */
    public void setTextNotice(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1764045522")) {
            surgeon.surgeon$dispatch("-1764045522", new Object[]{this, title});
            return;
        }
        unreadCount = 0;
        redView.setTextType(2);
        if (TextUtils.isEmpty(title)) {
            adjustRedViewMargins(0);
        } else {
            adjustRedViewMargins(title.length());
        }
        redView.setText(title);
        redView.setVisibility(View.VISIBLE);
        if (AbTestSwitch.isTabAccessibilityEnabled()) {
            updateContentDescription();
        }
    }

    /**
     * Only stores the drawable; iconHighlight keeps showing its current image. The stored value
     * matters only to later recoloring in renderSkin or ThemeListener.
     */
    public void setHighlightIconDrawable(Drawable highlightDrawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-775852358")) {
            surgeon.surgeon$dispatch("-775852358", new Object[]{this, highlightDrawable});

        } else {
            this.highlightDrawable = highlightDrawable;
        }
    }

    /**
     * Only stores the drawable and does not put it into icon.
     */
    public void setIconDrawable(Drawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1994324598")) {
            surgeon.surgeon$dispatch("1994324598", new Object[]{this, drawable});

        } else {
            this.iconDrawable = drawable;
        }
    }

    /**
     * Builds both font drawables in the current iconColor and highlightIconColor, sized to
     * iconSize. Then renderSkin may replace the highlight color with the skin's color state. The
     * font names are stored so ThemeListener can rebuild the drawables later.
     */
    public void setIconFonts(String iconFont, String activeIconFont) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-821447196")) {
            surgeon.surgeon$dispatch("-821447196", new Object[]{this, iconFont, activeIconFont});
            return;
        }
        this.iconFont = iconFont;
        this.activeIconFont = activeIconFont;

        iconDrawable = new FontIconDrawable(iconFont, iconColor);
        ((FontIconDrawable) iconDrawable).setIconWidth(iconSize);
        ((FontIconDrawable) iconDrawable).setIconHeight(iconSize);

        setViewSize(icon, iconSize);
        icon.setImageDrawable(iconDrawable);

        highlightDrawable = new FontIconDrawable(this.activeIconFont, highlightIconColor);
        ((FontIconDrawable) highlightDrawable).setIconWidth(iconSize);
        ((FontIconDrawable) highlightDrawable).setIconHeight(iconSize);

        setViewSize(iconHighlight, iconSize);
        iconHighlight.setImageDrawable(highlightDrawable);

        renderSkin();
    }

    /**
     * A color of 0 is ignored and the current color kept. Only the stored color and the Lottie
     * tint change; the existing highlight drawable keeps its old color until it is rebuilt or
     * recolored.
     */
    public void setActiveColor(@ColorInt int activeColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "549070115")) {
            surgeon.surgeon$dispatch("549070115", new Object[]{this, activeColor});
            return;
        }
        if (0 != activeColor) {
            highlightIconColor = activeColor;
            if (AbTestSwitch.isTabLottieEnabled()) {
                CommonUtils.tintLottie(lottieView, highlightIconColor);
            }
        }
    }

    /**
     * The caller's drawables are shown as given. renderSkin recolors them only if they happen to
     * be FontIconDrawable.
     */
    public void setDrawableIcons(Drawable icon, Drawable highlightIcon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1205543656")) {
            surgeon.surgeon$dispatch("-1205543656", new Object[]{this, icon, highlightIcon});
            return;
        }
        drawablesSet = true;
        iconDrawable = icon;
        setViewSize(this.icon, iconSize);
        this.icon.setImageDrawable(iconDrawable);
        highlightDrawable = highlightIcon;
        setViewSize(iconHighlight, iconSize);
        iconHighlight.setImageDrawable(highlightDrawable);
    }

    /**
     * Fallback used when an app icon cannot be loaded. It always uses the normal iconColor, even
     * in the highlighted view.
     */
    private void setDefaultDrawable(ImageView imageView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-516560548")) {
            surgeon.surgeon$dispatch("-516560548", new Object[]{this, imageView});
            return;
        }

        if (imageView == null) {
            return;
        }

        FontIconDrawable defaultImage = new FontIconDrawable(
                ColorResolver.getString(com.taobao.tao.log.R.string.icon_XDS_FrameWork), iconColor);
        defaultImage.setIconWidth(iconSize);
        defaultImage.setIconHeight(iconSize);
        imageView.setImageDrawable(defaultImage);
    }

    /**
     * Sets the flag first so that reapplying the style picks it up on the plain path. If no style
     * was ever set, setButtonStyle returns early and the editable background is not updated.
     */
    public void setEditMode(boolean editMode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-417597747")) {
            surgeon.surgeon$dispatch("-417597747", new Object[]{this, editMode});
            return;
        }

        setEditableState(editMode);
        setButtonStyle(buttonStyle);

        if (editMode) {
            startEditShake();
        } else {
            stopEditShake();
        }
    }

    /**
     * Already shaking means no restart, so the animation does not jump back to its start.
     */
    public void startEditShake() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1740372456")) {
            surgeon.surgeon$dispatch("1740372456", new Object[]{this});
            return;
        }
        if (shaking) {
            return;
        }
        startAnimation(editShakeAnimation);
        shaking = true;
    }

    public void stopEditShake() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-757943882")) {
            surgeon.surgeon$dispatch("-757943882", new Object[]{this});
            return;
        }
        if (!shaking) {
            return;
        }
        clearAnimation();
        shaking = false;
    }

    /**
     * In edit mode the badge is hidden through alpha, not visibility, so its state survives and
     * comes back when editing ends. Nothing happens when the tab-edit switch is off.
     */
    public void updateEditableState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1856200403")) {
            surgeon.surgeon$dispatch("1856200403", new Object[]{this});
            return;
        }
        if (AbTestSwitch.isTabEditEnabled()) {
            if (editable) {
                setBackgroundResource(com.alibaba.android.rimet.dkkhb.R.drawable.shape_fern_tab_icon_editable_state_bg);
                redView.setAlpha(0.0f);
                editableIcon.setVisibility(VISIBLE);
            } else {
                setBackground(null);
                redView.setAlpha(1.0f);
                editableIcon.setVisibility(GONE);
            }
        }
    }

    public void setEditableState(boolean editable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1669627008")) {
            surgeon.surgeon$dispatch("-1669627008", new Object[]{this, editable});
            return;
        }
        this.editable = editable;
    }

    /**
     * Crossfades the two layers. For example, alpha 0.3 puts the highlight at 0.3 and the normal
     * icon and text at 0.7. With a large icon, iconHighlight stays at 0 and largeIconView carries
     * the highlight alpha instead. Every call with a large icon starts loadLargeIcon again.
     */
    public void setHighlightAlpha(float alpha) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1274466817")) {
            surgeon.surgeon$dispatch("1274466817", new Object[]{this, alpha});
            return;
        }
        // Any non-zero alpha, even mid-fade, counts as highlighted.
        highlighted = alpha != 0f;

        if (hasLargeIcon) {
            loadLargeIcon();

            iconHighlight.setAlpha(0.0f);
            this.textHighlight.setAlpha(alpha);
            if (largeIconView.getVisibility() != View.VISIBLE) {
                largeIconView.setVisibility(View.VISIBLE);
            }
            largeIconView.setAlpha(alpha);

            icon.setAlpha(1.0f - alpha);
            text.setAlpha(1.0f - alpha);
        } else {
            // Without a large icon the view is forced GONE and transparent, so a stale image
            // cannot show.
            if (largeIconView.getVisibility() != View.GONE) {
                largeIconView.setVisibility(View.GONE);
            }
            largeIconView.setAlpha(0.0f);

            iconHighlight.setAlpha(alpha);
            icon.setAlpha(1.0f - alpha);
            textHighlight.setAlpha(alpha);
            text.setAlpha(1.0f - alpha);
        }
    }

    /**
     * With the Lottie switch on, the URL is always recorded. If the tab is not highlighted, the
     * method returns and the change appears at the next highlight. For example, a highlighted tab
     * without a large icon that receives an http URL stops Lottie, shows largeIconView and clears
     * lottieActive. Removing the URL instead restarts Lottie from frame 0.
     */
    public void setLargeIcon(String iconUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-434352841")) {
            surgeon.surgeon$dispatch("-434352841", new Object[]{this, iconUrl});
            return;
        }
        if (AbTestSwitch.isTabLottieEnabled()) {
            final boolean oldHasLargeIcon = hasLargeIcon;
            if (TextUtils.isEmpty(iconUrl)) {
                hasLargeIcon = false;
                largeIconUrl = null;
            } else {
                hasLargeIcon = true;
                largeIconUrl = iconUrl;
            }
            if (!highlighted) {
                return;
            }

            // A change in whether there is a large icon requires switching between the Lottie
            // layer and the large-icon layer.
            if (oldHasLargeIcon != hasLargeIcon) {
                stopLottie();
                setHighlightAlpha(1.0f);
                if (!hasLargeIcon) {
                    // Marks the animation active only if Lottie is usable now, before starting
                    // playback.
                    lottieActive = canUseLottie();
                    playLottie(true);
                } else {
                    lottieActive = false;
                }
            } else if (hasLargeIcon) {
                setHighlightAlpha(1.0f);
            }
        } else {
            // Without Lottie, an empty URL only clears the flag. largeIconUrl and the visible
            // layers stay as they are until the next setHighlightAlpha.
            if (TextUtils.isEmpty(iconUrl)) {
                hasLargeIcon = false;
                return;
            }
            hasLargeIcon = true;
            largeIconUrl = iconUrl;

            if (highlighted) {
                setHighlightAlpha(1.0f);
            }
        }
    }

    /**
     * A media id is converted to a URL; if conversion fails, the trace is printed and the view
     * keeps its current image. Strings starting with "http" (which includes "https") are scaled to
     * the tab icon size. Anything else loads nothing.
     */
    public final void loadLargeIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1452461812")) {
            surgeon.surgeon$dispatch("1452461812", new Object[]{this});
            return;
        }
        if (MediaIdDecoder.isValidMediaId(largeIconUrl)) {
            try {
                final String url = MediaIdDecoder.toUrl(largeIconUrl);
                final String scaledUrl = TFSImageStrategy.getInstance().getScaledUrl(url, ImageSizes.tabIconSize, ImageSizes.tabIconSize);
                largeIconView.loadAvatar("", scaledUrl);
            } catch (MediaIdEncodingException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(largeIconUrl) && largeIconUrl.startsWith("http")) {
            final String scaledUrl = TFSImageStrategy.getInstance().getScaledUrl(largeIconUrl, ImageSizes.tabIconSize, ImageSizes.tabIconSize);
            largeIconView.loadAvatar("", scaledUrl);
        }
    }

    /**
     * Toggles lottieCancelling around the cancel and then hides the Lottie view. The static icon
     * alphas are not restored here, so callers follow with setHighlightAlpha.
     */
    public final void stopLottie() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "653114936")) {
            surgeon.surgeon$dispatch("653114936", new Object[]{this});
            return;
        }
        if (null == lottieView) {
            return;
        }

        lottieCancelling = true;
        lottieView.cancelAnimation();
        lottieCancelling = false;

        lottieView.setVisibility(View.GONE);
    }

    /**
     * Does nothing when there is no animation for this tab or Lottie cannot be used. With false,
     * the final frame is shown at rest; with true, the animation plays once from frame 0. The
     * static icons are hidden by alpha, while the text alphas set earlier are left alone.
     */
    public final void playLottie(boolean playImmediate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "732643633")) {
            surgeon.surgeon$dispatch("732643633", new Object[]{this, playImmediate});
            return;
        }
        final Integer lottieRes = getLottieRes();
        if (null == lottieRes || !canUseLottie()) {
            return;
        }

        lottieView.setAnimation(lottieRes);
        // The tint is applied again after setAnimation loads the composition, so the animation
        // uses the current highlight color.
        CommonUtils.tintLottie(lottieView, highlightIconColor);
        lottieView.setRepeatCount(0);

        lottieView.setProgress(playImmediate ? 0.0f : 1.0f);
        lottieView.setVisibility(View.VISIBLE);
        icon.setAlpha(0.0f);
        iconHighlight.setAlpha(0.0f);
        largeIconView.setAlpha(0.0f);

        if (playImmediate) {
            lottieView.playAnimation();
        }
    }

    /**
     * Margins depend on redView.getType(). Only type 1 looks at the length: for example, 7 unread
     * gives length 1 and 9 dp, 42 gives 10 dp, and 100 or more gives 12 dp. Any unlisted type
     * leaves the margins unchanged. The params are cast to FrameLayout.LayoutParams and changed in
     * place.
     */
    public final void adjustRedViewMargins(int textLength) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1986689973")) {
            surgeon.surgeon$dispatch("-1986689973", new Object[]{this, textLength});
            return;
        }

        if (redView == null) {
            return;
        }

        final int badgeType = redView.getType();
        FrameLayout.LayoutParams redViewLayoutParams = (FrameLayout.LayoutParams) redView.getLayoutParams();
        if (badgeType == 0) {
            redViewLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 10.0f);
            redViewLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 5.0f);
        } else if (badgeType == 1) {
            if (textLength == 1) {
                redViewLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 9.0f);
            } else if (textLength == 2) {
                redViewLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 10.0f);
            } else {
                redViewLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 12.0f);
            }
            redViewLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 2.0f);
        } else if (badgeType == 3) {
            redViewLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 10.0f);
            redViewLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 2.0f);
        } else if (badgeType == 2) {
            redViewLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 10.0f);
            redViewLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 2.0f);
        }
    }

    /**
     * Changes only the highlight text's alpha and leaves the normal text as it is.
     */
    public void setTextHighLight(boolean isTextHighLight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8649690")) {
            surgeon.surgeon$dispatch("8649690", new Object[]{this, isTextHighLight});
            return;
        }

        textHighlight.setAlpha(isTextHighLight ? 1.0f : 0.0f);
    }

    /**
     * Skipped when skinning is unsupported or the custom-skin switch is on; ThemeListener handles
     * custom skins instead. The color state reaches the highlight text only when the highlight
     * drawable is a FontIconDrawable.
     */
    @Override
    public void renderSkin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1557604500")) {
            surgeon.surgeon$dispatch("-1557604500", new Object[]{this});
            return;
        }
        if (!isSupportSkin() || AbTestSwitch.isCustomSkinEnabled()) {
            return;
        }

        final SkinColorState colorState = skinAttributes.getColorValue("skin_color");
        if (colorState != null) {
            if (textHighlight != null) {
                if (highlightDrawable != null && highlightDrawable instanceof FontIconDrawable) {
                    ((FontIconDrawable) highlightDrawable).setColorStateList(colorState.getColorStateList());
                    highlightDrawable.invalidateSelf();
                    textHighlight.setTextColor(colorState.getColorStateList());
                }
            }

            // The Lottie tint uses the state list's default color, and that color becomes
            // highlightIconColor.
            if (AbTestSwitch.isTabLottieEnabled()) {
                highlightIconColor = colorState.getColorStateList().getDefaultColor();
                CommonUtils.tintLottie(lottieView, highlightIconColor);
            }
        }
    }

    /**
     * The full number is shown, but the margin bucket depends on its digit count: 1–9 gives 1,
     * 10–99 gives 2, and 100 or more gives 3. A count of 0 or less hides the badge but is still
     * stored in unreadCount.
     */
    public void setUnreadNotice(int unreadNumber) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "622390305")) {
            surgeon.surgeon$dispatch("622390305", new Object[]{this, unreadNumber});
            return;
        }
        unreadCount = unreadNumber;
        if (unreadNumber > 0) {
            redView.setTextType(1);
            redView.setText(String.valueOf(unreadNumber));
            if (unreadNumber < 10) {
                adjustRedViewMargins(1);
            } else if (unreadNumber < 100) {
                adjustRedViewMargins(2);
            } else {
                adjustRedViewMargins(3);
            }

            redView.setVisibility(View.VISIBLE);
            if (AbTestSwitch.isTabAccessibilityEnabled()) {
                updateContentDescription();
            } else {
                // Without the accessibility switch, the count is inserted into a localized
                // template and appended to the tab text.
                setContentDescription(StringUtils.concat(text.getText(),
                        String.format(getContext().getString(
                                com.taobao.taopai.business.R.string.dt_accessibility_new_items_count_tips),
                                String.valueOf(unreadNumber))));
            }
        } else {
            redView.setVisibility(View.GONE);
            if (AbTestSwitch.isTabAccessibilityEnabled()) {
                updateContentDescription();
            } else {
                setContentDescription(this.text.getText());
            }
        }
    }

    /**
     * Example: text "Messages", 5 unread, selected gives "Messages 5" followed by the selected
     * string. If the tab is selected but that string is empty, the description is left unchanged.
     * An empty tab text returns early.
     */
    public final void updateContentDescription() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "751318706")) {
            surgeon.surgeon$dispatch("751318706", new Object[]{this});
            return;
        }

        if (null == text || TextUtils.isEmpty(text.getText())) {
            return;
        }

        String descriptionText = text.getText().toString();
        if (unreadCount > 0) {
            descriptionText = descriptionText + " " + unreadCount;
        }

        if (selected) {
            final String selectedString = ColorResolver.getString(getContext(),
                    com.alibaba.android.rimet.dkkhb.R.string.dt_home_button_selected);
            if (!TextUtils.isEmpty(selectedString)) {
                setContentDescription(descriptionText + selectedString);
            }
        } else {
            setContentDescription(descriptionText);
        }
    }

    /*
        getter && setter
     */

    @Override
    public boolean isSupportSkin() {
        // Skinning counts as supported only when the registry has it enabled and the skin mode has
        // not disabled it. The value is computed from these global objects every time.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1459482765")) {
            return (Boolean) surgeon.surgeon$dispatch("1459482765", new Object[]{this});
        }
        return SkinRegistry.getInstance().isSkinEnabled() && !SkinMode.getInstance().isSkinDisabled();
    }

    @Override
    public void setSupportSkin(boolean supportSkin) {
        // Stores nothing. Support is always computed from global state in isSupportSkin.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2031083937")) {
            surgeon.surgeon$dispatch("-2031083937", new Object[]{this, supportSkin});
        }
    }

    /**
     * A null theme is stored but leaves the current colors unchanged.
     */
    public void setTheme(IHomeAppTabTheme theme) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-995891661")) {
            surgeon.surgeon$dispatch("-995891661", new Object[]{this, theme});
            return;
        }
        this.tabTheme = theme;
        if (theme != null) {
            setActiveColor(theme.getActiveColor());
        }
    }

    public ImageView getIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1256416180")) {
            return (ImageView) surgeon.surgeon$dispatch("1256416180", new Object[]{this});
        }
        return icon;
    }

    public String getIconFont() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2078214963")) {
            return (String) surgeon.surgeon$dispatch("2078214963", new Object[]{this});
        }
        return iconFont;
    }

    public ImageView getIconHighlight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-351203722")) {
            return (ImageView) surgeon.surgeon$dispatch("-351203722", new Object[]{this});
        }
        return iconHighlight;
    }

    public String getActiveIconFont() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-796346023")) {
            return (String) surgeon.surgeon$dispatch("-796346023", new Object[]{this});
        }
        return activeIconFont;
    }

    public TextView getText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1512057188")) {
            return (TextView) surgeon.surgeon$dispatch("-1512057188", new Object[]{this});
        }
        return text;
    }

    public TextView getTextHighlight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-169647230")) {
            return (TextView) surgeon.surgeon$dispatch("-169647230", new Object[]{this});
        }
        return textHighlight;
    }

    public int getIconSize() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-503038962")) {
            return (Integer) surgeon.surgeon$dispatch("-503038962", new Object[]{this});
        }
        return iconSize;
    }

    /**
     * Returns whichever source wrote the color last: the constructor, setActiveColor, renderSkin
     * on the Lottie path, or ThemeListener.
     */
    public int getHighlightIconColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2101816686")) {
            return (Integer) surgeon.surgeon$dispatch("-2101816686", new Object[]{this});
        }
        return highlightIconColor;
    }

    public int getIconColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "111184318")) {
            return (Integer) surgeon.surgeon$dispatch("111184318", new Object[]{this});
        }
        return iconColor;
    }

    /**
     * Params are reassigned only when the size differs, which avoids a needless layout pass. The
     * method does nothing for a null view or a view without layout params.
     */
    public void setViewSize(View view, int viewSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1130297543")) {
            surgeon.surgeon$dispatch("1130297543", new Object[]{this, view, viewSize});
            return;
        }
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        if (params.width != viewSize || params.height != viewSize) {
            params.width = viewSize;
            params.height = viewSize;
            view.setLayoutParams(params);
        }
    }

    /**
     * A media id is converted to a URL; if conversion fails, the original string is used. When no
     * image service is registered or loading fails, the font fallback icon is shown instead. The
     * callback writes into the captured view whenever the load finishes.
     */
    public void loadAppIcon(String iconUrl, final ImageView view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1217820546")) {
            surgeon.surgeon$dispatch("1217820546", new Object[]{this, iconUrl, view});
            return;
        }
        if (MediaIdDecoder.isMediaId(iconUrl)) {
            try {
                iconUrl = MediaIdDecoder.toUrl(iconUrl);
            } catch (MediaIdEncodingException e) {
                e.printStackTrace();
            }
        }

        final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        if (null == imageMagician) {
            AppLogger.log("realmV8", "imageMagician is null, app icon load failed ");
            setDefaultDrawable(view);
            return;
        }

        HashMap<String, String> headerMap = new HashMap<>();
        imageMagician.loadImageDrawable(TFSImageStrategy.getInstance().getScaledUrl(iconUrl, ImageSizes.tabIconSize, ImageSizes.tabIconSize),
                29, false, headerMap, headerMap, new ImageMagician.DrawableLoadCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSuccess(Drawable drawable) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-1583374213")) {
                    surgeon.surgeon$dispatch("-1583374213", new Object[]{this, drawable});
                    return;
                }
                view.setImageDrawable(drawable);
            }

            @Override
            public void onException(String code, String reason) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-106412193")) {
                    surgeon.surgeon$dispatch("-106412193", new Object[]{this, code, reason});
                    return;
                }
                AppLogger.log("realmV8", "load image failed, show default icon");
                setDefaultDrawable(view);
            }
        });
    }

    /**
     * Applies only to BaseHomeTabApp tabs, where a color of 0 means "use the default red". Any
     * other app type leaves the bubble color unchanged.
     */
    public final void updateTabBubbleColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1786352221")) {
            surgeon.surgeon$dispatch("1786352221", new Object[]{this});
            return;
        }

        if (redView == null) {
            return;
        }

        IHomeTabApp homeTabApp = getHomeApp();
        if (homeTabApp instanceof BaseHomeTabApp) {
            int bubbleColor = ((BaseHomeTabApp) homeTabApp).getBubbleColor();
            if (bubbleColor != 0) {
                redView.setBubbleColor(bubbleColor);
            } else {
                redView.setBubbleColor(ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_red1_color));
            }
        }
    }

    /**
     * Inner listener that writes directly to the button's color fields and views when the theme or
     * custom skin changes.
     */
    public class ThemeListener extends ThemeObserver {
        private static transient ISurgeon $surgeonFlag;

        /**
         * The skin object is not read. The stored theme is reapplied so
         * getDefaultHighlightIconColor picks up the new skin color.
         */
        @Override
        public void onSkinChanged(CustomSkinObject skinObject) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1064843516")) {
                surgeon.surgeon$dispatch("1064843516", new Object[]{this, skinObject});
                return;
            }
            if (!AbTestSwitch.isCustomSkinEnabled()) {
                return;
            }
            onThemeChanged(themeObject);
        }

        @Override
        public boolean onThemeChanged(CustomThemeObject newTheme) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "139487503")) {
                return (Boolean) surgeon.surgeon$dispatch("139487503", new Object[]{this, newTheme});
            }

            // A null theme, or one without tab bar colors, falls back to the resource defaults for
            // both the normal and highlight colors.
            themeObject = newTheme;
            // icon color
            if (null != themeObject && null != themeObject.tabbar && 0 != themeObject.tabbar.textColorValue) {
                iconColor = themeObject.tabbar.textColorValue;
                textColor = iconColor;
            } else {
                iconColor = ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_action_icon_color);
                textColor = ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_level2_base_color);
            }
            // A FontIconDrawable is recolored in place. Any other drawable is replaced by a font
            // drawable when iconFont is known, which includes drawables set through
            // setDrawableIcons.
            if (iconDrawable != null && iconDrawable instanceof FontIconDrawable) {
                ((FontIconDrawable) iconDrawable).setColor(iconColor);
                iconDrawable.invalidateSelf();
            } else if (!TextUtils.isEmpty(iconFont)) {
                iconDrawable = new FontIconDrawable(iconFont, iconColor);
                ((FontIconDrawable) iconDrawable).setIconWidth(iconSize);
                ((FontIconDrawable) iconDrawable).setIconHeight(iconSize);
                setViewSize(icon, iconSize);
                icon.setImageDrawable(iconDrawable);
            }
            if (text != null) {
                text.setTextColor(textColor);
            }

            // Without a selected-text color, the default applies, so a configured or skin color
            // still takes priority over the base color.
            if (null != themeObject && null != themeObject.tabbar && 0 != themeObject.tabbar.selectTextColorValue) {
                highlightIconColor = themeObject.tabbar.selectTextColorValue;
            } else {
                highlightIconColor = getDefaultHighlightIconColor();
            }

            // Same rule for the highlighted icon: recolor in place when possible, otherwise
            // rebuild from activeIconFont.
            if (highlightDrawable != null && highlightDrawable instanceof FontIconDrawable) {
                ((FontIconDrawable) highlightDrawable).setColor(highlightIconColor);
                highlightDrawable.invalidateSelf();
            } else if (!TextUtils.isEmpty(activeIconFont)) {
                highlightDrawable = new FontIconDrawable(activeIconFont, highlightIconColor);
                ((FontIconDrawable) highlightDrawable).setIconWidth(iconSize);
                ((FontIconDrawable) highlightDrawable).setIconHeight(iconSize);
                setViewSize(iconHighlight, iconSize);
                iconHighlight.setImageDrawable(highlightDrawable);
            }
            if (textHighlight != null) {
                textHighlight.setTextColor(highlightIconColor);
            }

            if (AbTestSwitch.isTabLottieEnabled()) {
                CommonUtils.tintLottie(lottieView, highlightIconColor);
            }

            // A set theme gives the white border unless dark mode is on and ThemeHelper.isDarkMode() also
            // holds. Every other case uses the stroke color.
            if (null != themeObject && (!DeviceHelper.isDarkModeEnabled() || !ThemeHelper.isDarkMode())) {
                if (redView != null) {
                    redView.setBubbleBorderColor(FernHomeBottomTabButton.this.getContext().getResources()
                            .getColor(com.taobao.tao.log.R.color.ui_common_white_icon_bg));
                }
            } else {
                if (redView != null) {
                    redView.setBubbleBorderColor(FernHomeBottomTabButton.this.getContext().getResources()
                            .getColor(com.taobao.tao.log.R.color.ui_common_red_view_stroke_bg));
                }
            }

            // Returns true after every pass; no branch above returns any other value.
            return true;
        }

        public ThemeListener() {
        }
    }
}
