/*
 * A bottom-navigation tab button for the home screen. It stacks a normal and a highlighted copy of
 * the icon and label, cross-fades them by a selection progress, and can swap in a large remote
 * icon. It also shows one of several badge styles: a dot, a capped number, a NEW tag, free text or
 * an image notice. Badges go either on legacy views or on a single DtRedView, chosen by
 * AbTestSwitch.isTabRedViewEnabled. Colors and icons come from a CustomThemeObject that the inner
 * ThemeListener applies, from a skin color list used by renderSkin, or from resource defaults.
 * Every method first offers its call to the static ISurgeon hook and runs its own body only when
 * the hook declines.
 */
package com.alibaba.android.rimet.biz.home.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.circlebase.CircleInterface;
import com.alibaba.android.dingtalkbase.skin.CustomSkinObject;
import com.alibaba.android.dingtalkbase.themes.CustomThemeObject;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkui.bubble.DtRedView;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.android.dingtalkui.skin.DtSkinAttributes;
import com.alibaba.android.dingtalkui.skin.IDtSkinView;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.widgetv2.BaseTabAppButton;
import com.alibaba.android.rimet.tab.widgetv2.custom.theme.TabAppButtonTheme;
import com.alibaba.android.rimet.widget.ImageRedDot;
import com.alibaba.dingtalk.launcherbase.home.ImageNoticeModel;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.laiwang.photokit.rules.TFSImageStrategy;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.laiwang.protocol.media.MediaIdEncodingException;

import java.util.List;

import unnamed.AbTestSwitch;
import unnamed.AppContextHolder;
import unnamed.AppLogger;
import unnamed.ColorResolver;
import unnamed.CommonUtils;
import unnamed.ConversationSyncer;
import unnamed.DensityUtil;
import unnamed.ImageSizes;
import unnamed.ListUtil;
import unnamed.MediaIdDecoder;
import unnamed.ModeManager;
import unnamed.NoticeItem;
import unnamed.SkinColorValue;
import unnamed.SkinListener;
import unnamed.SkinManager;
import unnamed.SkinRegistry;
import unnamed.TabButtonStyle;
import unnamed.TabColorConfig;
import unnamed.ThemeCompat;
import unnamed.TintedIconDrawable;

public class HomeBottomTabButton extends BaseTabAppButton implements IDtSkinView {
    /**
     * Every method asks InstrumentAPI.support whether this hook handles its key. If it does, the
     * arguments go to surgeon$dispatch and the method body is skipped. Otherwise the body runs.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Read by getDefaultTextColor and applyThemeObject to choose white translucent colors. It
     * changes only through setIsDarkTheme, which then reapplies the stored theme.
     */
    public boolean darkTheme;
    /**
     * Label color for the unselected state. ThemeListener overwrites it before applying it to
     * textView.
     */
    public int textColor = ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_level4_base_color);
    /**
     * Initial value is replaced in the constructor by getDefaultHighlightIconColor. It later feeds
     * the highlight icon tint and the highlight text color.
     */
    public int highlightIconColor = ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_blue1_color);
    public int iconColor = ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_action_icon_color);
    /**
     * Pixel size of the normal and highlight icons. For example 24dp at density 3 gives 72px.
     * setViewAttrWithTheme may replace it.
     */
    public int iconSize = DensityUtil.dpToPx(AppContextHolder.getInstance().getContext(), 24.0f);
    /**
     * Used for icon views when a theme supplies a bitmap icon. For example 35dp at density 3 gives
     * 105px.
     */
    public int largeIconSize = DensityUtil.dpToPx(AppContextHolder.getInstance().getContext(), 35.0f);
    public String largeIconUrl;
    /**
     * True after setLargeIcon receives a non-empty URL. The two progress methods then show
     * largeIconView instead of the highlight icon and text.
     */
    public boolean largeIconMode;
    public ImageView iconView;
    public ImageView highlightIconView;
    public TextView textView;
    public TextView highlightTextView;
    public TextView redDotText;
    public View redDot;
    public AvatarImageView largeIconView;
    public String iconUrl;
    public Drawable iconDrawable;
    public String highlightIconUrl;
    public Drawable highlightIconDrawable;
    public ImageRedDot redImage;       //运营图片红点
    public DtRedView redView;
    /**
     * Records whether the last progress applied was non-zero. setLargeIcon uses it to show a newly
     * set large icon at once.
     */
    public boolean alphaVisible;
    public CustomThemeObject theme;
    public DtSkinAttributes skinAttributes;
    public ThemeListener themeListener;
    /**
     * Keys into the theme's iconValue map. They are read from layout attributes and select themed
     * bitmaps in applyThemeObject.
     */
    public String iconKey;
    public String highlightIconKey;
    /**
     * Set only by setIconDrawables. The bounce animation on the highlight icon waits for it.
     */
    public boolean iconLoaded;
    public String accessibilityText;
    /**
     * Loaded lazily from the same animation resource and cached for reuse.
     */
    public Animation largeIconAnimation, highlightAnimation;

    public HomeBottomTabButton(Context context) {
        this(context, null);
    }

    public HomeBottomTabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBottomTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // Field initializers run after super and before the next line. So the highlight color
        // computed here replaces the initializer's blue.
        super(context, attrs, defStyleAttr);
        highlightIconColor = getDefaultHighlightIconColor();
        // skinAttributes must exist before initViews and setIconUrls, because setIconUrls ends in
        // renderSkin, which reads it.
        skinAttributes = new DtSkinAttributes(context, attrs);
        if(attrs != null){
            // "skin_color" is seeded only for buttons inflated from XML. renderSkin returns early
            // for buttons built in code because this value is absent.
            skinAttributes.setColorValue("skin_color", ColorStateList.valueOf(highlightIconColor));
        }
        // Views must be inflated and looked up before setViewAttrWithTheme, which dereferences
        // textView, redDotText and layout children.
        initViews();
        // getAppButtonTheme returns null in this class, so nothing is applied here unless the hook
        // or a subclass supplies a theme.
        setViewAttrWithTheme(getAppButtonTheme());
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HomeBottomTabButton);
        String backgroundIcon = a.getString(R.styleable.HomeBottomTabButton_tabBackgroundIcon);
        String foregroundIcon = a.getString(R.styleable.HomeBottomTabButton_tabForegroundIcon);
        // Both URLs are needed. If either attribute is missing, no tinted icons are created and
        // the icon views stay empty until setIconDrawables or a theme fills them.
        if (!TextUtils.isEmpty(backgroundIcon) && !TextUtils.isEmpty(foregroundIcon)) {
            setIconUrls(backgroundIcon, foregroundIcon);
        }
        // setText sets the content description to the label. The next two lines then replace it
        // with the accessibility attribute, even if that is null.
        setText(a.getString(R.styleable.HomeBottomTabButton_tabText));
        accessibilityText = a.getString(R.styleable.HomeBottomTabButton_tabAccessibility);
        setContentDescription(accessibilityText);
        iconKey = a.getString(R.styleable.HomeBottomTabButton_tabIconKey);
        highlightIconKey = a.getString(R.styleable.HomeBottomTabButton_tabHighlightIconKey);
        a.recycle();
        // The listener is created last. onAttachedToWindow and onDetachedFromWindow null-check it
        // because the view could in principle get those callbacks before this point.
        themeListener = new ThemeListener();
        themeListener.initialize();
    }

    @ColorInt
    private int getSkinTabIconColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1046832241")) {
            return (Integer) surgeon.surgeon$dispatch("1046832241", new Object[]{this});
        } else {
            if (AbTestSwitch.isSkinEnabled() && SkinManager.getInstance().getCurrentSkin() != null) {
                return SkinManager.getInstance().getCurrentSkin().iconColor;
            } else {
                return 0;
            }
        }
    }

    /**
     * Copies sizes and margins from a tab theme onto the inflated views. The large icon view is
     * made square at the theme's large size. The cast assumes the inflated children use
     * margin-capable layout params.
     */
    private void setViewAttrWithTheme(TabAppButtonTheme appButtonTheme) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1198222153")) {
            surgeon.surgeon$dispatch("-1198222153", new Object[]{this, appButtonTheme});
        } else if (null != appButtonTheme) {
            iconSize = appButtonTheme.getIconSize();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appButtonTheme.getTextSize());
            ((ViewGroup.MarginLayoutParams)findViewById(R.id.fl_bottom_text).getLayoutParams()).topMargin = appButtonTheme.getTextMarginIconTop();
            ((ViewGroup.MarginLayoutParams)findViewById(R.id.home_bottom_tab_icon_group).
                    getLayoutParams()).topMargin = appButtonTheme.getIconMarginTop();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) findViewById(R.id.home_bottom_tab_icon_large).getLayoutParams();
            lp.topMargin = appButtonTheme.getIconMarginTop();
            lp.width = lp.height = appButtonTheme.getLargeIconSize();
            redDotText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appButtonTheme.getRedDotTextSize());
        }
    }

    /**
     * Works only when hosted directly by LaunchHomeActivity. Sync is paused while that activity's
     * menu_burn_chat item is visible. It is resumed when the item is absent or hidden.
     */
    public final void refreshBurnChatState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-866495340")) {
            surgeon.surgeon$dispatch("-866495340", new Object[]{this});
        } else if (getContext() instanceof LaunchHomeActivity) {
            View burnChatItem = ((LaunchHomeActivity)getContext()).findViewById(R.id.menu_burn_chat);
            if (burnChatItem != null && burnChatItem.getVisibility() == View.VISIBLE) {
                ConversationSyncer.getSyncer(AppContextHolder.getInstance().getContext()).pauseSync();
            } else {
                ConversationSyncer.getSyncer(AppContextHolder.getInstance().getContext()).resumeSync();
            }
        }
    }

    /**
     * 如果新消息标签或者动画打断, 强制停止动画
     */
    public final void cancelAnimations(TextView tabText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1481109932")) {
            surgeon.surgeon$dispatch("1481109932", new Object[]{this, tabText});
        } else {
            // Only an AnimationSet, as started by animateTextChange, is cancelled. A single
            // Animation on the view is left running.
            final Animation animation = tabText.getAnimation();
            if (animation instanceof AnimationSet) {
                final List<Animation> animations = ((AnimationSet) animation).getAnimations();
                // Children are cancelled first so that the alpha child's listener gets its end
                // callback before the set itself is cancelled.
                for (Animation child : animations) {
                    child.cancel();
                }
                animation.cancel();
            }
        }
    }

    /**
     * Each id goes through handleTabCleared, so only an id of 1 has any effect. An empty array
     * does nothing.
     */
    public final void clearUnreadCounts(@NonNull int[] tabIds) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1328576394")) {
            surgeon.surgeon$dispatch("1328576394", new Object[]{this, tabIds});
        } else {
            int length = tabIds.length;
            for (int index = 0; index < length; index++) {
                handleTabCleared(tabIds[index]);
            }
        }
    }

    /**
     * Hides only the legacy badge views. Each view is null-checked because the layout might not
     * contain it.
     */
    public final void hideRedDots() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-483624269")) {
            surgeon.surgeon$dispatch("-483624269", new Object[]{this});
        } else {
            if (null != redDotText) {
                redDotText.setVisibility(View.GONE);
            }
            if (null != redDot) {
                redDot.setVisibility(View.GONE);
            }
            if (null != redImage) {
                redImage.setVisibility(View.GONE);
            }
        }
    }

    public void hideNotice() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-973232959")) {
            surgeon.surgeon$dispatch("-973232959", new Object[]{this});
        } else {
            // The red-view mode also hides the shared DtRedView. The legacy branch leaves redView
            // alone.
            if (AbTestSwitch.isTabRedViewEnabled()) {
                hideRedDots();
                if (null != redView) {
                    redView.setVisibility(View.GONE);
                }
            } else {
                if (null != redDotText) {
                    redDotText.setVisibility(View.GONE);
                }
                if (null != redDot) {
                    redDot.setVisibility(View.GONE);
                }
                if (null != redImage) {
                    redImage.setVisibility(View.GONE);
                }
            }
        }
    }

    public void refreshNewTag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "255672818")) {
            surgeon.surgeon$dispatch("255672818", new Object[]{this});
        } else {
            if (AbTestSwitch.isTabRedViewEnabled()) {
                hideRedDots();

                // Type 3 is the style showNewTag sets. It is reset to text type 1 before hiding,
                // so a later setVisibility(VISIBLE) elsewhere does not bring back the NEW style.
                if (redView != null && redView.getType() == 3) {
                    redView.setTextType(1);
                    redView.setVisibility(View.GONE);
                }

            } else {
                // In legacy mode the NEW tag is the literal text in redDotText. Clearing it makes
                // isNewTagShowing return false afterwards.
                if (isNewTagShowing()) {
                    redDotText.setText("");
                    redDotText.setVisibility(View.GONE);
                }
            }
        }
    }

    @NonNull
    public final AlphaAnimation createFadeOutAnimation(final TextView textView, final String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2043890918")) {
            return (AlphaAnimation) surgeon.surgeon$dispatch("-2043890918", new Object[]{this, textView, text});
        } else {
            // Reversed with one repeat, so alpha goes 1 to 0 and back to 1.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onAnimationStart(Animation animation) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "-1179103014")) {
                        surgeon.surgeon$dispatch("-1179103014", new Object[]{this, animation});
                    }

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1645029825")) {
                        surgeon.surgeon$dispatch("1645029825", new Object[]{this, animation});

                    } else {
                        // Also set on end, so the text is right even when the animation is
                        // cancelled before its repeat.
                        textView.setText(text);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "994062867")) {
                        surgeon.surgeon$dispatch("994062867", new Object[]{this, animation});
                    } else {
                        // The repeat starts when alpha reaches 0, so the new text is swapped in
                        // while the view is invisible.
                        textView.setText(text);
                    }
                }
            });
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnimation.setRepeatCount(1);
            return alphaAnimation;
        }
    }

    public final void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-50789720")) {
            surgeon.surgeon$dispatch("-50789720", new Object[]{this});
        } else {
            // Inflates into this view, so all lookups below are scoped to this button's layout.
            LayoutInflater.from(getContext()).inflate(R.layout.home_bottom_tab_button, this);
            iconView = findViewById(R.id.home_bottom_tab_icon);
            highlightIconView = findViewById(R.id.home_bottom_tab_icon_highlight);
            textView = findViewById(R.id.home_bottom_tab_text);
            highlightTextView = findViewById(R.id.home_bottom_tab_text_highlight);
            redDotText = findViewById(R.id.home_bottom_tab_red_dot_text);
            redDot = findViewById(R.id.home_bottom_tab_red_dot);
            largeIconView = findViewById(R.id.home_bottom_tab_icon_large);
            // The large icon starts hidden and fully transparent. Only the progress methods show
            // it.
            largeIconView.setVisibility(View.GONE);
            largeIconView.setAlpha(0.0f);
            highlightTextView.setTextColor(getDefaultHighlightIconColor());
            redImage = findViewById(R.id.home_bottom_tab_red_image);
            redView = findViewById(R.id.home_tab_red_view);
        }
    }

    public final void animateTextChange(final TextView textView, final String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-64646320")) {
            surgeon.surgeon$dispatch("-64646320", new Object[]{this, textView, text});
        } else {
            AlphaAnimation alphaAnimation = createFadeOutAnimation(textView, text);
            // Moves down by the view's own height and, through the reversed repeat, back up while
            // fading back in. With a height of 0 there is no movement; setHighlightText avoids
            // that case.
            Animation translateOut = new TranslateAnimation(0, 0, 0, textView.getHeight());
            translateOut.setRepeatMode(Animation.REVERSE);
            translateOut.setRepeatCount(1);
            // The set shares its interpolator with the alpha and translate children, so both
            // decelerate together.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(new DecelerateInterpolator());
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(translateOut);
            // Duration is set on the set, which applies it to both children. The translate and
            // alpha therefore stay in step and the text swap happens at the lowest point.
            animationSet.setDuration(500);
            textView.startAnimation(animationSet);
        }
    }

    public final boolean isNewTagShowing() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1773361236")) {
            return (Boolean) surgeon.surgeon$dispatch("-1773361236", new Object[]{this});
        } else {
            // Each badge mode has its own marker for the NEW tag: DtRedView type 3, or the exact
            // text "NEW" in redDotText.
            if (AbTestSwitch.isTabRedViewEnabled()) {
                if (redView != null && redView.getType() == 3) {
                    return true;
                }

            } else {
                if (redDotText != null && !TextUtils.isEmpty(redDotText.getText())) {
                    return "NEW".equals(redDotText.getText().toString());
                }
            }
            return false;
        }
    }

    /**
     * Shifts the bubble left according to its style: type 0 (the dot from showRedDot) by 9dp,
     * types 1 to 3 by 15dp. Any other type keeps its margin. The cast requires the parent to be a
     * RelativeLayout.
     */
    public final void adjustRedViewMargin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "799673651")) {
            surgeon.surgeon$dispatch("799673651", new Object[]{this});
        } else {
            if (redView == null) {
                return;
            }
            int type = redView.getType();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) redView.getLayoutParams();

            if (type == 0) {
                lp.leftMargin = DensityUtil.dpToPx(getContext(), -9);
            } else if (type == 1) {
                lp.leftMargin = DensityUtil.dpToPx(getContext(), -15);
            } else if (type == 3) {
                lp.leftMargin = DensityUtil.dpToPx(getContext(), -15);
            } else if (type == 2) {
                lp.leftMargin = DensityUtil.dpToPx(getContext(), -15);
            }

        }
    }

    /**
     * Forces the view to a square of targetSize. A null view or missing layout params is ignored.
     */
    public final void setViewSize(View view, int targetSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1942768318")) {
            surgeon.surgeon$dispatch("-1942768318", new Object[]{this, view, targetSize});
        } else if (null == view) {
        } else {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (null == lp) {
                return;
            }
            // Layout params are written back only when a side differs. For example, 72x72 with
            // target 72 is left alone, while 72x72 with target 105 sets both sides and requests a
            // new layout.
            if (lp.width != targetSize
                    || lp.height != targetSize) {
                lp.width = targetSize;
                lp.height = targetSize;
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * Cross-fades the states for progress between 0 and 1. At 0.25 in normal mode the highlight
     * views get alpha 0.25 and the normal views 0.75. In large mode the large icon takes the
     * highlight's share.
     */
    public void applyLargeIconProgress(float progress, final boolean anim) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-469466962")) {
            surgeon.surgeon$dispatch("-469466962", new Object[]{this, progress, anim});
        } else {
            this.alphaVisible = progress != 0;
            if (largeIconMode) {
                // Reloads the large icon on every call in large mode, whatever the progress.
                loadLargeIcon();
                highlightIconView.setAlpha(0.0f);
                highlightTextView.setAlpha(0.0f);
                if (largeIconView.getVisibility() != View.VISIBLE) {
                    largeIconView.setVisibility(View.VISIBLE);
                }
                largeIconView.setAlpha(progress);
                iconView.setAlpha(1.0f - progress);
                textView.setAlpha(1.0f - progress);
                // In large mode the bounce runs on every animated call, even at partial progress.
                // In normal mode it runs only at full progress and only after setIconDrawables.
                if (anim) {
                    if (null == largeIconAnimation) {
                        largeIconAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_oa_logo);
                    }
                    largeIconView.startAnimation(largeIconAnimation);
                }
            } else {
                // Leaving large mode hides the large view and zeroes its alpha, so it cannot show
                // through when large mode is later re-entered.
                if (largeIconView.getVisibility() != View.GONE) {
                    largeIconView.setVisibility(View.GONE);
                }
                largeIconView.setAlpha(0.0f);
                highlightIconView.setAlpha(progress);
                iconView.setAlpha(1.0f - progress);
                highlightTextView.setAlpha(progress);
                textView.setAlpha(1.0f - progress);
                if (anim && progress == 1 && iconLoaded) {
                    if (null == highlightAnimation) {
                        highlightAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_oa_logo);
                    }
                    highlightIconView.startAnimation(highlightAnimation);
                }
            }
        }
    }

    /**
     * Same cross-fade as applyLargeIconProgress. Here, though, the large icon loads and animates
     * only for non-zero progress, and visibility is set without first checking the current value.
     */
    public void applyTabProgress(float progress, final boolean anim) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1366389330")) {
            surgeon.surgeon$dispatch("1366389330", new Object[]{this, progress, anim});
        } else {

            this.alphaVisible = progress != 0;
            if (largeIconMode) {
                highlightIconView.setAlpha(0.0f);
                highlightTextView.setAlpha(0.0f);
                iconView.setAlpha(1.0f - progress);
                textView.setAlpha(1.0f - progress);

                largeIconView.setVisibility(View.VISIBLE);
                largeIconView.setAlpha(progress);
                if (0 != progress) {
                    loadLargeIcon();
                    if (anim) {
                        if (null == largeIconAnimation) {
                            largeIconAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_oa_logo);
                        }
                        largeIconView.startAnimation(largeIconAnimation);
                    }
                }
            } else {
                highlightIconView.setAlpha(progress);
                highlightTextView.setAlpha(progress);
                iconView.setAlpha(1.0f - progress);
                textView.setAlpha(1.0f - progress);
                if (anim && progress == 1 && iconLoaded) {
                    if (null == highlightAnimation) {
                        highlightAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_oa_logo);
                    }
                    highlightIconView.startAnimation(highlightAnimation);
                }
                largeIconView.setVisibility(View.GONE);
                largeIconView.setAlpha(0.0f);
            }


        }
    }

    public void setIconDrawables(final Drawable icon, final Drawable highlightIcon) {
        try {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-742327725")) {
                surgeon.surgeon$dispatch("-742327725", new Object[]{this, icon, highlightIcon});
            } else {

                // Marks the icons as ready, which lets the highlight bounce run in the progress
                // methods. setIconUrls does not set this flag.
                iconLoaded = true;
                iconDrawable = icon;
                // Both views are sized to iconSize, not largeIconSize, whatever the drawables' own
                // sizes.
                setViewSize(iconView, iconSize);
                com.alibaba.wireless.security.aopsdk.replace.android.widget.ImageView.setImageDrawable(iconView, iconDrawable);

                highlightIconDrawable = highlightIcon;
                setViewSize(highlightIconView, iconSize);
                com.alibaba.wireless.security.aopsdk.replace.android.widget.ImageView.setImageDrawable(highlightIconView, highlightIconDrawable);
            }
        } catch (Throwable thrown) {
            // Rethrows any failure unchanged, checked exceptions included, without wrapping it.
            throw rethrow(thrown);
        }

    }

    public void setIconUrls(final String backgroundIconUrl, final String foregroundIconUrl) {
        try {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-1677372257")) {
                surgeon.surgeon$dispatch("-1677372257", new Object[]{this, backgroundIconUrl, foregroundIconUrl});
            } else {

                // The URLs are kept so applyThemeObject can rebuild tinted drawables when the
                // theme has no bitmap and the current drawable is not tinted.
                iconUrl = backgroundIconUrl;
                highlightIconUrl = foregroundIconUrl;
                // The normal icon is tinted with the current iconColor and the highlight icon with
                // highlightIconColor. Both are given iconSize as their bounds.
                TintedIconDrawable bkgDrawable = new TintedIconDrawable(backgroundIconUrl, getIconColor());
                bkgDrawable.setWidth(iconSize);
                bkgDrawable.setHeight(iconSize);
                iconDrawable = bkgDrawable;
                setViewSize(iconView, iconSize);
                com.alibaba.wireless.security.aopsdk.replace.android.widget.ImageView.setImageDrawable(iconView, iconDrawable);

                TintedIconDrawable highlightBkg = new TintedIconDrawable(foregroundIconUrl, highlightIconColor);
                highlightBkg.setWidth(iconSize);
                highlightBkg.setHeight(iconSize);
                highlightIconDrawable = highlightBkg;
                setViewSize(highlightIconView, iconSize);
                com.alibaba.wireless.security.aopsdk.replace.android.widget.ImageView.setImageDrawable(highlightIconView, highlightIconDrawable);

                // May retint the highlight drawable and text with the skin color list when skins
                // are supported.
                renderSkin();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    public void setBadgeCount(final int type, final int noticeCount, final int totalCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-917729068")) {
            surgeon.surgeon$dispatch("-917729068", new Object[]{this, type, noticeCount, totalCount});
        } else {

            // For example: total 0 hides the badge; total 10 with notice 0 shows a plain dot;
            // total 10 with notice 3 shows "3". A negative total is treated like 0.
            if (totalCount <= 0) {
                updateBadge(type, false, 0);
            } else if (noticeCount == 0) {
                updateBadge(type, false, totalCount);
            } else {
                updateBadge(type, true, noticeCount);
            }

        }
    }

    public void showNewTag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-556169347")) {
            surgeon.surgeon$dispatch("-556169347", new Object[]{this});
        } else {

            if (AbTestSwitch.isTabRedViewEnabled()) {
                hideRedDots();

                if (null != redView) {
                    redView.setTextType(3);

                    adjustRedViewMargin();
                    redView.setVisibility(View.VISIBLE);
                }

            } else {
                if (null == redDotText) {
                    return;
                }
                redDotText.setVisibility(VISIBLE);
                redDot.setVisibility(GONE);
                redDotText.setText("NEW");
            }
        }
    }

    public void showRedDot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-204327116")) {
            surgeon.surgeon$dispatch("-204327116", new Object[]{this});
        } else {
            if (AbTestSwitch.isTabRedViewEnabled()) {
                hideRedDots();

                if (null != redView) {
                    redView.setTextType(0);
                    adjustRedViewMargin();
                    redView.setVisibility(View.VISIBLE);
                }

            } else {
                if (null != redDotText) {
                    redDotText.setVisibility(View.GONE);
                }
                if (null != redDot) {
                    redDot.setVisibility(View.VISIBLE);
                }
                if (null != redImage) {
                    redImage.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Only the legacy badge views are driven here. A DtRedView, if the switch is on, is hidden at
     * the end, so the two badge styles never show together.
     */
    public final void updateBadge(final int type, boolean numericIndicator, final int count) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "527740541")) {
            surgeon.surgeon$dispatch("527740541", new Object[]{this, type, numericIndicator, count});
        } else {

            if (count > 0) {
                if (numericIndicator) {
                    redDotText.setVisibility(View.VISIBLE);
                    redDot.setVisibility(View.GONE);
                    // Counts above 99 are capped, for example 150 shows "99+". The real count is
                    // still recorded with UnReadCountManager and announced in the content
                    // description.
                    final String text = count > 99 ? "99+" : String.valueOf(count);
                    redDotText.setText(text);
                    UnReadCountManager.getInstance().setUnreadCount(type, count);
                    setContentDescription(StringUtils.concat(accessibilityText,
                            String.format(getContext().getString(com.taobao.taopai.business.R.string.dt_accessibility_new_items_count_tips), String.valueOf(count))));
                } else {
                    // An existing NEW tag is kept: the dot replaces it only when no NEW tag is
                    // showing.
                    if (!isNewTagShowing()) {
                        redDotText.setVisibility(View.GONE);
                        redDot.setVisibility(View.VISIBLE);
                    }
                    // A dot or a hidden badge both record 0 unread for the type. They also run the
                    // cleared handling, which for type 1 refreshes the burn-chat sync state.
                    UnReadCountManager.getInstance().setUnreadCount(type, 0);
                    handleTabCleared(type);
                }
            } else {
                if (!isNewTagShowing()) {
                    redDotText.setVisibility(View.GONE);
                    redDot.setVisibility(View.GONE);
                }
                UnReadCountManager.getInstance().setUnreadCount(type, 0);
                handleTabCleared(type);
            }

            if (AbTestSwitch.isTabRedViewEnabled()) {
                if (null != redView) {
                    redView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Multi-tab form of updateBadge. count is the number displayed. The arrays are recorded per
     * tab, and all of tabTypes are zeroed and cleared when no number is shown.
     */
    public final void updateNoticeBadge(final int count, boolean numericIndicator, final int[] tabTypes, final int[] counts) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1411715870")) {
            surgeon.surgeon$dispatch("-1411715870", new Object[]{this, count, numericIndicator, tabTypes, counts});
        } else {

            if (count > 0) {
                if (numericIndicator) {
                    redDotText.setVisibility(View.VISIBLE);
                    redDot.setVisibility(View.GONE);
                    final String text = count > 99 ? "99+" : String.valueOf(count);
                    redDotText.setText(text);
                    UnReadCountManager.getInstance().setUnreadCounts(tabTypes, counts);
                    setContentDescription(StringUtils.concat(accessibilityText,
                            String.format(getContext().getString(com.taobao.taopai.business.R.string.dt_accessibility_new_items_count_tips), String.valueOf(count))));
                } else {
                    if (!isNewTagShowing()) {
                        redDotText.setVisibility(View.GONE);
                        redDot.setVisibility(View.VISIBLE);
                    }
                    UnReadCountManager.getInstance().setAllUnreadCounts(tabTypes, 0);
                    clearUnreadCounts(tabTypes);
                }
            } else {
                if (!isNewTagShowing()) {
                    redDotText.setVisibility(View.GONE);
                    redDot.setVisibility(View.GONE);
                }
                UnReadCountManager.getInstance().setAllUnreadCounts(tabTypes, 0);
                clearUnreadCounts(tabTypes);
            }

            if (AbTestSwitch.isTabRedViewEnabled()) {
                if (null != redView) {
                    redView.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void loadLargeIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2139597073")) {
            surgeon.surgeon$dispatch("-2139597073", new Object[]{this});
        } else {
            // Encoded media ids are decoded and turned into a scaled image URL. If decoding fails,
            // the stack trace is printed and nothing is loaded.
            if (MediaIdDecoder.isEncoded(largeIconUrl)) {
                try {
                    String decodedUrl = MediaIdDecoder.decode(largeIconUrl);
                    String scaledUrl = TFSImageStrategy.getInstance().getScaledUrl(decodedUrl, ImageSizes.DEFAULT, ImageSizes.DEFAULT);
                    largeIconView.loadAvatar("", scaledUrl);
                } catch (MediaIdEncodingException e) {
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(largeIconUrl) && largeIconUrl.startsWith("http") &&
                    AbTestSwitch.isRemoteIconEnabled()) {
                String scaledUrl = TFSImageStrategy.getInstance().getScaledUrl(largeIconUrl, ImageSizes.DEFAULT, ImageSizes.DEFAULT);
                largeIconView.loadAvatar("", scaledUrl);
            }
        }
    }

    public void setHighlightText(final String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1006147763")) {
            surgeon.surgeon$dispatch("-1006147763", new Object[]{this, text});
        } else {
            // Setting the same text again is a no-op, so repeated calls do not restart the
            // slide-and-fade.
            if (TextUtils.equals(text, highlightTextView.getText())) {
                return;
            }
            // A height of 0 means the view has not been laid out. The text is set directly,
            // because the slide distance would be 0.
            if (highlightTextView.getHeight() == 0) {
                highlightTextView.setText(text);
            } else {
                animateTextChange(highlightTextView,
                        text);
            }
        }
    }

    /**
     * Priority: a configured color string (Color.parseColor throws on a malformed one), then a
     * non-zero skin icon color when skins are enabled, then the default blue resource.
     */
    public int getDefaultHighlightIconColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "314162038")) {
            return (Integer) surgeon.surgeon$dispatch("314162038", new Object[]{this});
        }
        String color = TabColorConfig.getHighlightColor();

        if (!TextUtils.isEmpty(color)) {
            return Color.parseColor(color);
        }

        if (AbTestSwitch.isSkinEnabled()) {
            int skinColor = getSkinTabIconColor();

            if (0 != skinColor) {
                return skinColor;
            }
        }

        return ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_blue1_color);
    }

    @Override
    public void onAttachedToWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "426113174")) {
            surgeon.surgeon$dispatch("426113174", new Object[]{this});
        } else {
            super.onAttachedToWindow();
            if (null != themeListener) {
                themeListener.onAttached();
            }
            // The button is registered for skin changes only while attached. onDetachedFromWindow
            // undoes this, so skin updates never reach a detached button.
            SkinRegistry.getInstance().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "563315257")) {
            surgeon.surgeon$dispatch("563315257", new Object[]{this});
        } else {
            SkinRegistry.getInstance().unregister(this);
            super.onDetachedFromWindow();
            if (null != themeListener) {
                themeListener.onDetached();
            }
        }
    }

    @Override
    public boolean isSupportSkin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2132576120")) {
            return (Boolean) surgeon.surgeon$dispatch("-2132576120", new Object[]{this});
        } else {
            // Skins apply only when one is loaded and the mode manager is not disabled.
            return SkinRegistry.getInstance().isSkinLoaded() && !ModeManager.getInstance().isDisabled();
        }
    }

    @Override
    public void setSupportSkin(boolean supportSkin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-845966438")) {
            surgeon.surgeon$dispatch("-845966438", new Object[]{this, supportSkin});
        }
    }

    @Override
    public void renderSkin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-314980015")) {
            surgeon.surgeon$dispatch("-314980015", new Object[]{this});
        } else {
            // Runs only when skins are supported but the AB skin switch is off. With the switch
            // on, ThemeListener.onSkinChanged handles changes instead.
            if (isSupportSkin() && !AbTestSwitch.isSkinEnabled()) {

                SkinColorValue colorValue = skinAttributes.getColorValue("skin_color");
                if (null == colorValue) {
                    return;
                }

                // The stored highlight color follows the skin only behind its own switch. The
                // drawable and text below are recolored either way.
                if (AbTestSwitch.isSkinHighlightColorEnabled()) {
                    this.highlightIconColor = colorValue.getColorList().getDefaultColor();
                }
                if (highlightTextView != null) {
                    // Only a TintedIconDrawable can take a color list. Bitmap icons set by a theme
                    // keep their colors, and the highlight text is recolored only in this same
                    // case.
                    if (null != highlightIconDrawable && highlightIconDrawable instanceof TintedIconDrawable) {
                        ((TintedIconDrawable) highlightIconDrawable).setTintColorList(colorValue.getColorList());
                        highlightIconDrawable.invalidateSelf();
                        highlightTextView.setTextColor(colorValue.getColorList());
                    }
                }
            }
        }
    }

    public void setImageNotice(ImageNoticeModel noticeModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1940304158")) {
            surgeon.surgeon$dispatch("-1940304158", new Object[]{this, noticeModel});
        } else {
            // A null model still hides the other badges, leaving no badge visible.
            if (null != redImage && null != noticeModel) {
                redImage.setVisibility(View.VISIBLE);
                redImage.bindNotice(noticeModel);
            }

            if (null != redDotText) {
                redDotText.setVisibility(View.GONE);
            }

            if (null != redDot) {
                redDot.setVisibility(View.GONE);
            }
            if (AbTestSwitch.isTabRedViewEnabled() && null != redView) {
                redView.setVisibility(View.GONE);
            }
        }
    }

    public void setIsDarkTheme(boolean darkTheme) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-337771241")) {
            surgeon.surgeon$dispatch("-337771241", new Object[]{this, darkTheme});
        } else if (this.darkTheme != darkTheme) {
            this.darkTheme = darkTheme;
            if (null != themeListener) {
                themeListener.setThemeObject(theme);
            }
        }
    }

    public void setLargeIcon(final String iconUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-870425956")) {
            surgeon.surgeon$dispatch("-870425956", new Object[]{this, iconUrl});
        } else {
            // An empty URL only clears the mode flag. The large view stays until the next progress
            // call hides it, and largeIconUrl keeps its old value.
            if (TextUtils.isEmpty(iconUrl)) {
                largeIconMode = false;
            } else {
                largeIconMode = true;
                largeIconUrl = iconUrl;
                // If the tab is currently shown as selected, the new large icon appears at full
                // opacity at once, without animation.
                if (alphaVisible) {
                    applyLargeIconProgress(1.0f, false);
                }
            }
        }

    }

    /**
     * Splits the items into parallel per-tab arrays and sums their counts. For example, items (id
     * 1: notice 2, total 5) and (id 2: notice 0, total 3) give total 8 and notice 2. The number
     * shown is then "2", as in setBadgeCount, while the notice counts are recorded per tab.
     */
    public void setNoticeCount(@NonNull List<NoticeItem> items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "425521760")) {
            surgeon.surgeon$dispatch("425521760", new Object[]{this, items});
        } else if (ListUtil.isEmpty(items)) {
        } else {
            int size = items.size();
            int[] tabTypes = new int[size];
            int[] noticeCounts = new int[size];
            int[] totalCounts = new int[size];

            int totalCount = 0, noticeCount = 0;
            for (int index = 0; index < size; index++) {
                NoticeItem item = items.get(index);
                // A null item leaves zeros at its index, so tab type 0 is recorded with count 0.
                if (item != null) {
                    tabTypes[index] = item.getId();
                    noticeCounts[index] = item.getNoticeCount();
                    totalCounts[index] = item.getTotalCount();
                    noticeCount = noticeCount + item.getNoticeCount();
                    totalCount = totalCount + item.getTotalCount();
                }
            }
            DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
            builder.append("HomeBottomTabButton setNoticeCount");
            builder.append("totalCount: ").append(totalCount);
            builder.append(" ");
            builder.append("noticeCount: ").append(noticeCount);
            AppLogger.log("base", "", builder.toString());


            // The first two branches pass the same arguments. A total of 0 or less hides the badge
            // inside updateNoticeBadge, while a positive total with no notices shows a dot.
            if (totalCount <= 0) {
                updateNoticeBadge(totalCount, false, tabTypes, totalCounts);
            } else if (noticeCount == 0) {
                updateNoticeBadge(totalCount, false, tabTypes, totalCounts);
            } else {
                updateNoticeBadge(noticeCount, true, tabTypes, noticeCounts);
            }

        }
    }

    public void setText(int textResId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2038523380")) {
            surgeon.surgeon$dispatch("-2038523380", new Object[]{this, textResId});
        } else {
            textView.setText(textResId);
            // The running change animation is cancelled before the text is set. Otherwise its
            // listener could write an older text after this one.
            cancelAnimations(highlightTextView);
            highlightTextView.setText(textResId);
            // The content description becomes the plain label, dropping any count suffix added by
            // a badge update.
            setContentDescription(textView.getText());
        }

    }

    public void setTextNotice(final String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1897557097")) {
            surgeon.surgeon$dispatch("1897557097", new Object[]{this, text});
        } else {

            // Uses DtRedView text type 2 for free text. The legacy branch instead puts the text in
            // the number bubble and hides the dot.
            if (AbTestSwitch.isTabRedViewEnabled()) {
                hideRedDots();
                if (null != redView) {
                    redView.setTextType(2);
                    redView.setText(text);
                    adjustRedViewMargin();
                    redView.setVisibility(View.VISIBLE);
                }
            } else {
                if (null == redDotText) {
                    return;
                }
                redDotText.setVisibility(VISIBLE);
                redDot.setVisibility(GONE);
                redDotText.setText(text);
            }
        }

    }

    public void setText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "714790369")) {
            surgeon.surgeon$dispatch("714790369", new Object[]{this, text});
        } else {

            textView.setText(text);
            cancelAnimations(highlightTextView);
            highlightTextView.setText(text);
            setContentDescription(textView.getText());
        }

    }

    public void setUnreadNotice(int count) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1293672890")) {
            surgeon.surgeon$dispatch("-1293672890", new Object[]{this, count});
        } else {

            // With the red view, the raw count goes to DtRedView uncapped. The legacy branch caps
            // it, for example 120 shows "99+". Zero or negative hides the badge in both.
            if (AbTestSwitch.isTabRedViewEnabled()) {
                hideRedDots();
                if (null != redView) {
                    if (count > 0) {
                        redView.setTextType(1);
                        redView.setText(String.valueOf(count));
                        adjustRedViewMargin();
                        redView.setVisibility(View.VISIBLE);
                    } else {
                        redView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (null != redDotText) {
                    if (count <= 0) {
                        redDotText.setVisibility(View.GONE);
                    } else {
                        String finalTextShow = count > 99 ? "99+" : String.valueOf(count);
                        redDotText.setVisibility(View.VISIBLE);
                        redDotText.setText(finalTextShow);
                    }
                }
                if (null != redDot) {
                    redDot.setVisibility(View.GONE);
                }
                if (null != redImage) {
                    redImage.setVisibility(View.GONE);
                }
            }
        }
    }

    public void handleTabCleared(final int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-234255609")) {
            surgeon.surgeon$dispatch("-234255609", new Object[]{this, type});
        } else {
            // tab type 1 is the chat tab
            if (type == 1) {
                refreshBurnChatState();
            }
        }
    }

    /**
     * Hook called at the end of applyThemeObject after all colors and icons are set. Its body here
     * does nothing beyond offering the call to the hook.
     */
    public void onThemeChanged(final CustomThemeObject theme) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1348480769")) {
            surgeon.surgeon$dispatch("-1348480769", new Object[]{this, theme});

        }
    }

    /**
     * A null theme is ignored, so the current sizes and margins stay.
     */
    public void applyTheme(TabAppButtonTheme theme) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1544830699")) {
            surgeon.surgeon$dispatch("1544830699", new Object[]{this, theme});
        } else if (null != theme) {
            setViewAttrWithTheme(theme);
        }

    }

    public TabAppButtonTheme getAppButtonTheme() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "356197146")) {
            return (TabAppButtonTheme) surgeon.surgeon$dispatch("356197146", new Object[]{this});
        } else {
            return null;
        }
    }

    public void setHighlightIconColor(@ColorInt int color){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1912304482")) {
            surgeon.surgeon$dispatch("-1912304482", new Object[]{this, color});
        } else {
            // 0 is ignored, so a caller cannot clear the highlight color this way.
            if (color != 0) {
                highlightIconColor = color;
            }
        }

    }


    public int getDefaultTextColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-851811058")) {
            return (Integer) surgeon.surgeon$dispatch("-851811058", new Object[]{this});
        } else {
            // Used by applyThemeObject for the label when the theme gives a tab-bar text color and
            // the default text color flag is on.
            return ColorResolver.getColor(darkTheme ?
                    R.color.white_alpha_50 :
                    com.dingtalk.nest.R.color.ui_common_level1_base_color);
        }

    }

    public int getHighlightIconColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1832923021")) {
            return (Integer) surgeon.surgeon$dispatch("1832923021", new Object[]{this});
        } else {
            return highlightIconColor;
        }
    }

    public int getIconColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "272406115")) {
            return (Integer) surgeon.surgeon$dispatch("272406115", new Object[]{this});
        } else {
            return iconColor;
        }
    }

    public void setTextHighLight(boolean isHighLight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "740232789")) {
            surgeon.surgeon$dispatch("740232789", new Object[]{this, isHighLight});
        } else {
            // Changes only the highlight label's alpha. The normal label and the icons are
            // untouched.
            highlightTextView.setAlpha(isHighLight ? 1.0F : 0.0F);
        }
    }

    /**
     * Shows a bound tab app's label and glyphs. A style without glyphs keeps the icons from the
     * layout attributes.
     */
    @Override
    public void setButtonStyle(TabButtonStyle style) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1697450583")) {
            surgeon.surgeon$dispatch("1697450583", new Object[]{this, style});
        } else if (null != style) {
            setText(style.text);
            accessibilityText = style.text;
            String icon = CommonUtils.getIconFont(style);
            String activeIcon = CommonUtils.getActiveIconFont(style);
            if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(activeIcon)) {
                setIconUrls(icon, activeIcon);
            }
            setLargeIcon(style.iconUrl);
        }
    }

    /**
     * Shows a bound tab app's badge. Its count, or 0, is recorded under its tab type: 1 for the
     * chat tab "im_im", else the app id's hash.
     */
    @Override
    public void updateNotification(TabAppNotificationModel model, String from) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1589120337")) {
            surgeon.surgeon$dispatch("-1589120337", new Object[]{this, model, from});
        } else {
            int type = "im_im".equals(getAppId()) ? 1 : String.valueOf(getAppId()).hashCode();
            int count = null != model && model.type == TabAppNotificationModel.TYPE.NUM ? model.count : 0;
            hideNotice();
            setBadgeCount(type, count, count);
            if (null == model) {
                return;
            }
            if (model.type == TabAppNotificationModel.TYPE.DOT) {
                showRedDot();
            } else if (model.type == TabAppNotificationModel.TYPE.NEW) {
                showNewTag();
            } else if (model.type == TabAppNotificationModel.TYPE.TEXT) {
                setTextNotice(model.text);
            }
        }
    }

    // Throws any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Reacts to skin changes and applies a CustomThemeObject to the enclosing button. It reaches
     * the button's fields through the static accessors below.
     */
    public class ThemeListener extends SkinListener {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onSkinChanged(CustomSkinObject skinObject) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-1645124639")) {
                surgeon.surgeon$dispatch("-1645124639", new Object[]{this, skinObject});
            } else {
                // With the skin switch off, skin changes are ignored here and renderSkin is the
                // only skin path.
                if (!AbTestSwitch.isSkinEnabled()) {
                    return;
                }
                // Reapplies the last stored theme, which may be null and then resets the button to
                // default colors.
                applyThemeObject(HomeBottomTabButton.getTheme(HomeBottomTabButton.this));
            }

        }

        @Override
        public boolean applyThemeObject(CustomThemeObject themeObject) {
            try {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1140117108")) {
                    return (Boolean) surgeon.surgeon$dispatch("1140117108", new Object[]{this, themeObject});
                } else {
                    HomeBottomTabButton button = HomeBottomTabButton.this;

                    // The theme is stored first, so onSkinChanged and setIsDarkTheme can reapply
                    // it later.
                    HomeBottomTabButton.setTheme(button, themeObject);

                    // Dark mode wins over any theme colors. Otherwise a non-zero tab-bar text
                    // color becomes the icon color. The label follows it in system dark mode,
                    // takes getDefaultTextColor when the circle flag is on, and otherwise keeps
                    // its current textColor.
                    if (button.darkTheme) {
                        HomeBottomTabButton.setIconColor(button, ColorResolver.getColor(com.alibaba.lightapp.runtime.R.color.white_alpha_80));
                        HomeBottomTabButton.setTextColor(button, ColorResolver.getColor(R.color.white_alpha_50));
                    } else if (null != themeObject && null != themeObject.tabbar) {
                        int textColorValue = themeObject.tabbar.textColorValue;
                        if (0 != textColorValue) {
                            HomeBottomTabButton.setIconColor(button, textColorValue);
                            if (ThemeHelper.isDarkMode()) {
                                HomeBottomTabButton.setTextColor(button, HomeBottomTabButton.getIconColorOf(button));
                            } else if (CircleInterface.getInstance().isDefaultTextColorEnabled()) {
                                HomeBottomTabButton.setTextColor(button, button.getDefaultTextColor());
                            }
                        } else {
                            HomeBottomTabButton.setIconColor(button, ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_action_icon_color));
                            HomeBottomTabButton.setTextColor(button, ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_level1_base_color));
                        }
                    } else {
                        HomeBottomTabButton.setIconColor(button, ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_action_icon_color));
                        HomeBottomTabButton.setTextColor(button, ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_level1_base_color));
                    }

                    // Normal icon source, in order: a theme bitmap under iconKey, sized to
                    // largeIconSize; else the existing tinted drawable retinted in place; else a
                    // new tinted drawable from the stored URL at iconSize. If none applies, the
                    // icon is unchanged.
                    if (null != themeObject && null != themeObject.iconValue && null != themeObject.iconValue.get(HomeBottomTabButton.getNormalIconKey(button))) {
                        HomeBottomTabButton.setIconDrawable(button, new BitmapDrawable(themeObject.iconValue.get(HomeBottomTabButton.getNormalIconKey(button))));
                        HomeBottomTabButton.resizeView(button, button.iconView, HomeBottomTabButton.getLargeIconSize(button));
                        com.alibaba.wireless.security.aopsdk.replace.android.widget.ImageView.setImageDrawable(button.iconView,
                                HomeBottomTabButton.getIconDrawable(button));
                    } else if (null != HomeBottomTabButton.getIconDrawable(button) && HomeBottomTabButton.getIconDrawable(button) instanceof TintedIconDrawable) {
                        ((TintedIconDrawable) HomeBottomTabButton.getIconDrawable(button)).setTintColor(HomeBottomTabButton.getIconColorOf(button));
                        HomeBottomTabButton.getIconDrawable(button).invalidateSelf();
                    } else if (!TextUtils.isEmpty(HomeBottomTabButton.getNormalIconUrl(button))) {
                        TintedIconDrawable bkgDrawable = new TintedIconDrawable(HomeBottomTabButton.getNormalIconUrl(button), HomeBottomTabButton.getIconColorOf(button));
                        bkgDrawable.setWidth(HomeBottomTabButton.getIconSize(button));
                        bkgDrawable.setHeight(HomeBottomTabButton.getIconSize(button));
                        HomeBottomTabButton.setIconDrawable(button, bkgDrawable);
                        HomeBottomTabButton.resizeView(button, button.iconView, HomeBottomTabButton.getIconSize(button));
                        com.alibaba.wireless.security.aopsdk.replace.android.widget.ImageView.setImageDrawable(button.iconView,
                                HomeBottomTabButton.getIconDrawable(button));
                    }
                    if (null != button.textView) {
                        button.textView.setTextColor(HomeBottomTabButton.getTextColor(button));
                    }

                    // A zero select color means "not set" and falls back to
                    // getDefaultHighlightIconColor. The highlight icon below uses the same order
                    // as the normal icon, with this color as the tint.
                    if (null != themeObject && null != themeObject.tabbar && 0 != themeObject.tabbar.selectTextColorValue) {
                        HomeBottomTabButton.setHighlightIconColorOf(button, themeObject.tabbar.selectTextColorValue);
                    } else {
                        HomeBottomTabButton.setHighlightIconColorOf(button, button.getDefaultHighlightIconColor());
                    }


                    if (null != themeObject && null != themeObject.iconValue && null != themeObject.iconValue.get(HomeBottomTabButton.getHighlightIconKey(button))) {
                        HomeBottomTabButton.setHighlightIconDrawable(button, new BitmapDrawable(themeObject.iconValue.get(HomeBottomTabButton.getHighlightIconKey(button))));
                        HomeBottomTabButton.resizeView(button, button.highlightIconView, HomeBottomTabButton.getLargeIconSize(button));
                        com.alibaba.wireless.security.aopsdk.replace.android.widget.ImageView.setImageDrawable(button.highlightIconView,
                                HomeBottomTabButton.getHighlightIconDrawable(button));
                    } else if (null != HomeBottomTabButton.getHighlightIconDrawable(button) && HomeBottomTabButton.getHighlightIconDrawable(button) instanceof TintedIconDrawable) {
                        ((TintedIconDrawable) HomeBottomTabButton.getHighlightIconDrawable(button)).setTintColor(HomeBottomTabButton.getHighlightIconColorOf(button));
                        HomeBottomTabButton.getHighlightIconDrawable(button).invalidateSelf();
                    } else if (!TextUtils.isEmpty(HomeBottomTabButton.getHighlightIconUrl(button))) {
                        TintedIconDrawable highlightBkg = new TintedIconDrawable(HomeBottomTabButton.getHighlightIconUrl(button), HomeBottomTabButton.getHighlightIconColorOf(button));
                        highlightBkg.setWidth(HomeBottomTabButton.getIconSize(button));
                        highlightBkg.setHeight(HomeBottomTabButton.getIconSize(button));
                        HomeBottomTabButton.setHighlightIconDrawable(button, highlightBkg);
                        HomeBottomTabButton.resizeView(button, button.highlightIconView, HomeBottomTabButton.getIconSize(button));
                        com.alibaba.wireless.security.aopsdk.replace.android.widget.ImageView.setImageDrawable(button.highlightIconView,
                                HomeBottomTabButton.getHighlightIconDrawable(button));
                    }

                    if (null != button.highlightTextView) {
                        button.highlightTextView.setTextColor(HomeBottomTabButton.getHighlightIconColorOf(button));
                    }

                    // Any theme uses the non-compat badge backgrounds and a white bubble border,
                    // unless theme compat is on and the system is in dark mode. With no theme, or
                    // in that compat dark case, the standard backgrounds and red stroke are used.
                    if (null != themeObject && (!ThemeCompat.isCompatEnabled() || !ThemeHelper.isDarkMode())) {
                        if (null != button.redDot) {
                            button.redDot.setBackgroundResource(com.taobao.taopai.business.R.drawable.home_red_dot_no_themecompat);
                        }
                        if (null != button.redDotText) {
                            button.redDotText.setBackgroundResource(com.taobao.taopai.business.R.drawable.home_scale_red_dot_no_themecompat);
                        }
                        if (AbTestSwitch.isTabRedViewEnabled() && null != HomeBottomTabButton.getRedView(button)) {
                            HomeBottomTabButton.getRedView(button).setBubbleBorderColor(button.getContext().
                                    getResources().getColor(com.taobao.tao.log.R.color.ui_common_white_icon_bg));
                        }
                    } else {
                        if (null != button.redDot) {
                            button.redDot.setBackgroundResource(com.taobao.tao.log.R.drawable.home_red_dot);
                        }
                        if (null != button.redDotText) {
                            button.redDotText.setBackgroundResource(com.taobao.tao.log.R.drawable.home_scale_red_dot);
                        }
                        if (AbTestSwitch.isTabRedViewEnabled() && null != HomeBottomTabButton.getRedView(button)) {
                            HomeBottomTabButton.getRedView(button).setBubbleBorderColor(button.getContext().
                                    getResources().getColor(com.taobao.tao.log.R.color.ui_common_red_view_stroke_bg));
                        }
                    }
                    button.onThemeChanged(themeObject);
                    // Always reports success once the body runs. Failures propagate through
                    // rethrow instead of returning false.
                    return true;
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }

        }
    }

    /**
     * Static field accessors used by ThemeListener. Each setter returns the value it just
     * assigned.
     */
    public static CustomThemeObject getTheme(HomeBottomTabButton button) {
        return button.theme;
    }

    public static CustomThemeObject setTheme(HomeBottomTabButton button, CustomThemeObject theme) {
        return button.theme = theme;
    }

    public static int getIconColorOf(HomeBottomTabButton button) {
        return button.iconColor;
    }

    public static String getHighlightIconKey(HomeBottomTabButton button) {
        return button.highlightIconKey;
    }

    public static int setIconColor(HomeBottomTabButton button, int color) {
        return button.iconColor = color;
    }

    public static Drawable getHighlightIconDrawable(HomeBottomTabButton button) {
        return button.highlightIconDrawable;
    }

    public static Drawable setHighlightIconDrawable(HomeBottomTabButton button, Drawable drawable) {
        return button.highlightIconDrawable = drawable;
    }

    public static String getHighlightIconUrl(HomeBottomTabButton button) {
        return button.highlightIconUrl;
    }

    public static DtRedView getRedView(HomeBottomTabButton button) {
        return button.redView;
    }

    public static int getTextColor(HomeBottomTabButton button) {
        return button.textColor;
    }

    public static int setTextColor(HomeBottomTabButton button, int color) {
        return button.textColor = color;
    }

    public static String getNormalIconKey(HomeBottomTabButton button) {
        return button.iconKey;
    }

    public static Drawable getIconDrawable(HomeBottomTabButton button) {
        return button.iconDrawable;
    }

    public static Drawable setIconDrawable(HomeBottomTabButton button, Drawable drawable) {
        return button.iconDrawable = drawable;
    }

    public static int getLargeIconSize(HomeBottomTabButton button) {
        return button.largeIconSize;
    }

    /**
     * Delegates to setViewSize, so a null view or missing layout params is ignored and only
     * changed sizes trigger a layout request.
     */
    public static void resizeView(HomeBottomTabButton button, View view, int size) {
        button.setViewSize(view, size);
    }

    public static String getNormalIconUrl(HomeBottomTabButton button) {
        return button.iconUrl;
    }

    public static int getIconSize(HomeBottomTabButton button) {
        return button.iconSize;
    }

    public static int getHighlightIconColorOf(HomeBottomTabButton button) {
        return button.highlightIconColor;
    }

    public static int setHighlightIconColorOf(HomeBottomTabButton button, int color) {
        return button.highlightIconColor = color;
    }



}
