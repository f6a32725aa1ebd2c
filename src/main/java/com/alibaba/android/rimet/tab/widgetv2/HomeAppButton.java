/*
 * Draws one tab app as stacked layers: a normal icon and label, highlight copies of both, and a
 * large remote icon, all blended by one select progress from 0 to 1. setButtonStyle supplies text,
 * icon-font glyphs and the large icon's URL, setAppButtonTheme supplies sizes, and recolour,
 * applyTabTheme and renderSkin supply colours. Each colour or size change rebuilds the glyph icons
 * through showIcons so they take the new values. Theme and skin changes reach the button only
 * while it is attached to a window.
 */
package com.alibaba.android.rimet.tab.widgetv2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.skin.CustomSkinObject;
import com.alibaba.android.dingtalkbase.themes.CustomThemeObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkui.skin.IDtSkinView;
import com.alibaba.android.rimet.biz.home.widget.FernHomeBottomTabButton;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.widgetv2.custom.theme.TabAppButtonTheme;
import com.alibaba.android.rimet.tab.widgetv2.tabview.IHomeAppTabTheme;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.laiwang.protocol.media.MediaIdEncodingException;

import unnamed.ColorResolver;
import unnamed.CommonUtils;
import unnamed.FontIconDrawable;
import unnamed.MediaIdDecoder;
import unnamed.SkinManager;
import unnamed.SkinMode;
import unnamed.SkinRegistry;
import unnamed.TabButtonStyle;
import unnamed.ThemeObserver;

/**
 * A button of the custom tab bar and its "more" drawer: an icon-font icon over a label, their
 * highlight twins that cross-fade in as it is selected, a large remote icon in their place when
 * the style has one, and a dot or number badge. Colours follow the theme, the bar's tab theme and
 * the skin; sizes follow the button theme.
 */
public class HomeAppButton extends BaseTabAppButton implements IDtSkinView {
    public ImageView iconView;
    public ImageView selectedIconView;
    public AvatarImageView iconBadgeView;
    public TextView titleView;
    public TextView highlightIconText;
    public View redDotView;
    public TextView scaleRedDotView;
    /**
     * True while a non-empty large icon URL is set; the large icon still shows only once its image
     * has loaded.
     */
    public boolean largeIconShown;
    /**
     * The URL last asked for; a load that finishes for an older URL is compared with it and
     * dropped.
     */
    private String largeIconUrl;
    /**
     * Kept so a new large icon or a freshly loaded image can redraw the current selection state.
     */
    private float selectProgress;
    public int iconSize;
    public int iconColor;
    public int highlightIconColor;
    public String iconFont;
    public String activeIconFont;
    private final ThemeObserver themeObserver = new ThemeObserver() {
        @Override
        public boolean onThemeChanged(CustomThemeObject theme) {
            // Colours are reset from the theme before the hook runs, so applyCustomTheme can
            // override them.
            recolour(theme);
            applyCustomTheme(theme);
            return true;
        }
    };

    public HomeAppButton(Context context) {
        this(context, null);
    }

    public HomeAppButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAppButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_home_app_button, this);
        iconView = findViewById(R.id.home_bottom_tab_icon);
        selectedIconView = findViewById(R.id.home_bottom_tab_icon_highlight);
        iconBadgeView = findViewById(R.id.home_bottom_tab_icon_large);
        titleView = findViewById(R.id.home_bottom_tab_text);
        highlightIconText = findViewById(R.id.home_bottom_tab_text_highlight);
        redDotView = findViewById(R.id.home_bottom_tab_red_dot);
        scaleRedDotView = findViewById(R.id.home_bottom_tab_red_dot_text);
        iconSize = Math.round(24 * getResources().getDisplayMetrics().density);
        iconColor = ColorResolver.getColor(context, com.dingtalk.nest.R.color.ui_common_action_icon_color);
        highlightIconColor = getDefaultHighlightIconColor();
        // getAppButtonTheme returns null here, so a plain button keeps the defaults just set; a
        // subclass that overrides it gets its sizes applied during this constructor.
        setAppButtonTheme(getAppButtonTheme());
        themeObserver.init();
        // Starts in the unselected look: normal icon and label opaque, highlight copies
        // transparent and the large icon gone.
        clearSelection();
    }

    public TabAppButtonTheme getAppButtonTheme() {
        return null;
    }

    public void setAppButtonTheme(TabAppButtonTheme theme) {
        if (theme == null) {
            return;
        }
        iconSize = theme.getIconSize();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTextSize());
        highlightIconText.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTextSize());
        scaleRedDotView.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getRedDotTextSize());
        ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).topMargin = theme.getTextMarginIconTop();
        ((ViewGroup.MarginLayoutParams) highlightIconText.getLayoutParams()).topMargin = theme.getTextMarginIconTop();
        setSize(iconView, iconSize);
        setSize(selectedIconView, iconSize);
        setSize(iconBadgeView, theme.getLargeIconSize());
        ((ViewGroup.MarginLayoutParams) ((View) iconView.getParent()).getLayoutParams()).topMargin = theme.getIconMarginTop();
        // Rebuilds the glyph drawables because fontIcon sets their size only when it creates them;
        // changing iconSize alone would not resize icons already shown.
        showIcons();
    }

    private static void setSize(View view, int size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size;
        params.height = size;
        // Setting the params back, rather than only changing their fields, asks for a new layout
        // so the size shows.
        view.setLayoutParams(params);
    }

    @Override
    public void setButtonStyle(TabButtonStyle style) {
        if (style == null) {
            return;
        }
        titleView.setText(style.text);
        highlightIconText.setText(style.text);
        setContentDescription(style.text);
        iconFont = CommonUtils.getIconFont(style);
        activeIconFont = CommonUtils.getActiveIconFont(style);
        // Plain drawables are used only when the style has neither glyph and supplies both
        // drawables; a style with no glyph and a missing drawable leaves the icons already shown.
        if (iconFont == null && activeIconFont == null && style.iconDrawable != null && style.activeIconDrawable != null) {
            iconView.setImageDrawable(style.iconDrawable);
            selectedIconView.setImageDrawable(style.activeIconDrawable);
        } else {
            showIcons();
        }
        // Runs even when the style has no icon URL, so a large icon left by the previous app is
        // cleared.
        setLargeIcon(style.iconUrl);
    }

    /** Builds both icon-font icons in the current size and colours. */
    private void showIcons() {
        if (iconFont != null || activeIconFont != null) {
            iconView.setImageDrawable(fontIcon(iconFont, iconColor));
            // The selected glyph takes highlightIconColor when built, so a colour change reaches
            // it only through a rebuild such as setHighlightIconColor's.
            selectedIconView.setImageDrawable(fontIcon(activeIconFont, highlightIconColor));
        }
    }

    private FontIconDrawable fontIcon(String glyph, int color) {
        FontIconDrawable drawable = new FontIconDrawable(glyph, color);
        drawable.setIconWidth(iconSize);
        drawable.setIconHeight(iconSize);
        return drawable;
    }

    @Override
    public void updateNotification(TabAppNotificationModel model, String from) {
        // Both badges are hidden first, so a new model, or null, leaves no old badge showing.
        redDotView.setVisibility(GONE);
        scaleRedDotView.setVisibility(GONE);
        if (model == null) {
            return;
        }
        if (model.type == TabAppNotificationModel.TYPE.DOT) {
            redDotView.setVisibility(VISIBLE);
        } else if (model.type == TabAppNotificationModel.TYPE.NUM && model.count > 0) {
            // Counts above 99 collapse: 150 shows "99+", 7 shows "7", and a count of 0 or less
            // shows nothing.
            showBadgeText(model.count > 99 ? "99+" : String.valueOf(model.count));
        } else if (model.type == TabAppNotificationModel.TYPE.NEW) {
            showBadgeText("NEW");
        } else if (model.type == TabAppNotificationModel.TYPE.TEXT && !TextUtils.isEmpty(model.text)) {
            showBadgeText(model.text);
        }
    }

    private void showBadgeText(String text) {
        scaleRedDotView.setText(text);
        scaleRedDotView.setVisibility(VISIBLE);
    }

    /** Cross-fades from the normal (0) to the selected (1) look. */
    public void setSelectProgress(float progress, boolean anim) {
        // Alphas are linear in progress: at 0.5 the normal and highlight labels are both half
        // visible.
        titleView.setAlpha(1 - progress);
        highlightIconText.setAlpha(progress);
        iconView.setAlpha(1 - progress);
        selectProgress = progress;
        // The large icon takes the highlight icon's place once its image has loaded.
        boolean large = largeIconShown && iconBadgeView.getDrawable() != null;
        selectedIconView.setAlpha(large ? 0f : progress);
        iconBadgeView.setAlpha(progress);
        // The large view is gone at progress 0, so it cannot cover the normal icon; with its image
        // loaded and progress 1 it shows fully while the highlight glyph stays transparent.
        iconBadgeView.setVisibility(large && progress > 0 ? VISIBLE : GONE);
    }

    public void applySelectedStyle() {
        setSelectProgress(1f, false);
    }

    public void setSelectedWithAnimation(boolean animation) {
        setSelectProgress(1f, animation);
    }

    public void clearSelection() {
        setSelectProgress(0f, false);
    }

    public void setTextHighLight(boolean highlight) {
        highlightIconText.setAlpha(highlight ? 1f : 0f);
    }

    /**
     * Shows the icon at this URL or media id in place of the highlight icon once its image has
     * loaded; empty goes back.
     */
    public void setLargeIcon(final String url) {
        largeIconShown = !TextUtils.isEmpty(url);
        largeIconUrl = url;
        // The old image is cleared and the state redrawn at once, so the highlight glyph returns
        // until the new image loads.
        iconBadgeView.setImageDrawable(null);
        setSelectProgress(selectProgress, false);
        if (!largeIconShown) {
            return;
        }
        try {
            ((ImageMagician) Doraemon.getArtifact("IMAGE")).loadImageDrawable(MediaIdDecoder.toUrl(url), 0, true,
                    null, null, new ImageMagician.DrawableLoadCallback() {
                        @Override
                        public void onSuccess(Drawable drawable) {
                            // Loads finish later; an image for a URL that was replaced meanwhile
                            // is dropped, so a quick rebind cannot show the previous app's icon.
                            if (url.equals(largeIconUrl)) {
                                iconBadgeView.setImageDrawable(drawable);
                                setSelectProgress(selectProgress, false);
                            }
                        }

                        // A failed load leaves the large icon empty, so the highlight glyph keeps
                        // showing.
                        @Override
                        public void onException(String code, String reason) {
                        }
                    });
        } catch (MediaIdEncodingException e) {
            // a media id that names no file shows no large icon
        }
    }

    public void applyTabTheme(IHomeAppTabTheme tabTheme) {
        // A tab theme whose active colour is 0 keeps the current highlight colour.
        if (tabTheme != null && tabTheme.getActiveColor() != 0) {
            setHighlightIconColor(tabTheme.getActiveColor());
        }
    }

    /** A hook told each theme after the button has recoloured itself. */
    public void applyCustomTheme(CustomThemeObject theme) {
    }

    private void recolour(CustomThemeObject theme) {
        CustomThemeObject.Tabbar tabbar = theme == null ? null : theme.tabbar;
        // A tabbar colour of 0 counts as unset and falls back to the resource colour; the new
        // iconColor reaches the normal glyph only when setHighlightIconColor below rebuilds the
        // icons, so that call must stay after this one.
        iconColor = tabbar != null && tabbar.textColorValue != 0 ? tabbar.textColorValue
                : ColorResolver.getColor(getContext(), com.dingtalk.nest.R.color.ui_common_action_icon_color);
        titleView.setTextColor(tabbar != null && tabbar.textColorValue != 0 ? tabbar.textColorValue : getDefaultTextColor());
        setHighlightIconColor(tabbar != null && tabbar.selectTextColorValue != 0 ? tabbar.selectTextColorValue
                : getDefaultHighlightIconColor());
    }

    private void setHighlightIconColor(int color) {
        highlightIconColor = color;
        highlightIconText.setTextColor(color);
        // Rebuilds both glyphs, so an iconColor changed just before also takes effect here.
        showIcons();
    }

    public int getDefaultTextColor() {
        return ColorResolver.getColor(getContext(), com.dingtalk.nest.R.color.ui_common_level2_base_color);
    }

    public int getDefaultHighlightIconColor() {
        return FernHomeBottomTabButton.getDefaultHighlightIconColor();
    }

    public int getHighlightIconColor() {
        return highlightIconColor;
    }

    @Override
    public boolean isSupportSkin() {
        return SkinRegistry.getInstance().isSkinLoaded() && !SkinMode.getInstance().isSkinDisabled();
    }

    @Override
    public void setSupportSkin(boolean supportSkin) {
    }

    /** Paints the highlight in the skin's icon colour while a skin is on. */
    @Override
    public void renderSkin() {
        CustomSkinObject skin = SkinManager.getInstance().getCurrentSkin();
        // A skin icon colour of 0 leaves the theme's colours in place.
        if (isSupportSkin() && skin.iconColor != 0) {
            setHighlightIconColor(skin.iconColor);
            // Sets the label colour again as a state list, replacing the plain colour set just
            // before.
            highlightIconText.setTextColor(ColorStateList.valueOf(skin.iconColor));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached, and renderSkin runs at once, so a skin changed
        // while the button was detached is applied when it is attached again.
        themeObserver.register();
        SkinRegistry.getInstance().register(this);
        renderSkin();
    }

    @Override
    protected void onDetachedFromWindow() {
        SkinRegistry.getInstance().unregister(this);
        themeObserver.unregister();
        super.onDetachedFromWindow();
    }
}
