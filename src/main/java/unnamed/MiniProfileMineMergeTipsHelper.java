/*
 * Shows a one-time tooltip bubble next to an anchor view. showTips checks eligibility and the
 * anchor, builds the popup through createTipsPopup and posts the actual show to the anchor's
 * queue. markTipsShown sets an in-memory flag and a persisted preference. It runs after a
 * successful show, when the popup's close listener fires and from hideTips, and from then on
 * shouldShowTips rejects every later attempt. tipsPopup and anchorView are shared between calls.
 * dismissTips and reset only close or drop the popup and do not mark the tips as shown.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkui.tooltip.BasePopup;
import com.alibaba.android.dingtalkui.tooltip.DtToolTipLayout;
import com.alibaba.android.dingtalkui.tooltip.DtToolTipPopup;
import com.taobao.tao.log.R;

/**
 * 首页头像成员合并能力的 Tips 气泡控制。
 */
public class MiniProfileMineMergeTipsHelper {

    /** activeTime 不小于该毫秒时间戳的用户视为新用户，不展示 Tips。 */
    private static final long NEW_USER_MERGE_TIPS_EFFECTIVE_START_MILLIS = 1788105600000L;

    /**
     * Mirrors the persisted preference for this instance and is never set back to false, not even
     * by reset.
     */
    public boolean tipsShown;
    /**
     * Built lazily for anchorView and set to null when the anchor changes or reset runs.
     */
    public DtToolTipPopup tipsPopup;
    /**
     * The anchor the current popup was built for, compared by identity in showTips.
     */
    public View anchorView;

    /**
     * 展示合并成员 Tips。
     */
    public void showTips(final View anchor) {
        // The method returns early when the tips are no longer wanted or the anchor cannot host a
        // popup because it is not shown or has no window token.
        if (!shouldShowTips() || anchor == null || !anchor.isShown() || anchor.getWindowToken() == null) {
            return;
        }
        if (tipsPopup != null && tipsPopup.isShowing()) {
            return;
        }
        // The popup's width and offset were computed from the old anchor's position, so a new
        // anchor needs a new popup. dismissTips does not mark the tips as shown, so switching
        // anchors does not use up the single showing.
        if (anchorView != anchor) {
            dismissTips();
            tipsPopup = null;
            anchorView = anchor;
        }
        if (tipsPopup == null) {
            tipsPopup = createTipsPopup(anchor);
        }
        // The show runs later, so every condition is checked again inside. In the meantime the
        // anchor may have detached, reset may have set tipsPopup to null, or another path may have
        // marked the tips as shown.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (!anchor.isShown() || anchor.getWindowToken() == null || tipsPopup == null || tipsPopup.isShowing() || !shouldShowTips()) {
                    return;
                }
                try {
                    tipsPopup.show();
                    // The tips count as shown only if show() actually left the popup visible. A
                    // show that does nothing leaves them eligible for a later call.
                    if (tipsPopup.isShowing()) {
                        markTipsShown();
                        AppLogger.log("home_tab", "MiniProfileMineMergeTipsHelper", "show mini profile mine merge tips");
                    }
                } catch (Throwable t) {
                    // The failure is logged and swallowed without marking the tips as shown, so a
                    // later showTips call can try again.
                    AppLogger.log("home_tab", "MiniProfileMineMergeTipsHelper", "show tips failed: " + t.getMessage());
                }
            }
        });
    }

    /**
     * 关闭 Tips。
     */
    public void hideTips() {
        // Marks the tips as shown before dismissing, so an explicit hide uses up the showing,
        // unlike dismissTips.
        markTipsShown();
        dismissTips();
    }

    /**
     * 主动关闭 Tips，但不占用已展示次数。
     */
    public void dismissTips() {
        if (tipsPopup != null && tipsPopup.isShowing()) {
            tipsPopup.dismiss();
        }
    }

    /**
     * The checks run in order from cheapest to costliest: the in-memory flag, the A/B switch, the
     * persisted flag, then the user profile. A null profile passes the last check, so the tips can
     * still be shown when no profile is available.
     */
    public boolean shouldShowTips() {
        if (tipsShown || !AbTestSwitch.isMiniProfileMineMergeEnabled()) {
            return false;
        }
        if (PrefUtil.getBoolean("pref_key_mini_profile_mine_merge_tips_shown", false)) {
            return false;
        }
        UserProfileObject profileObject = UserEngineInterface.getInstance().getCurrentUserProfile();
        // The boundary is inclusive. An activeTime equal to the constant is skipped, and one that
        // is one millisecond smaller is allowed.
        if (profileObject != null && profileObject.activeTime >= NEW_USER_MERGE_TIPS_EFFECTIVE_START_MILLIS) {
            AppLogger.log("home_tab", "MiniProfileMineMergeTipsHelper", "skip tips for new user, activeTime=" + profileObject.activeTime);
            return false;
        }
        return true;
    }

    /**
     * Forgets the popup and anchor so that the next showTips builds a new popup. tipsShown and the
     * preference are left unchanged.
     */
    public void reset() {
        dismissTips();
        tipsPopup = null;
        anchorView = null;
    }

    public final DtToolTipPopup createTipsPopup(final View anchor) {
        // popupX is the horizontal distance from the anchor's left edge to the visible frame's
        // left edge plus the margin. For example, with frame left 0, margin 48 and anchor x 900,
        // popupX = 0 + 48 - 900 = -852.
        final int horizontalMargin = anchor.getResources().getDimensionPixelSize(com.alibaba.android.rimet.dkkhb.R.dimen.home_mini_profile_merge_tips_horizontal_margin);
        Rect visibleFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(visibleFrame);
        int visibleWidth = visibleFrame.width();
        int visibleStart = visibleFrame.left;
        // If the visible frame reports no width, the full display width is used and the start is
        // treated as 0.
        if (visibleWidth <= 0) {
            visibleWidth = anchor.getResources().getDisplayMetrics().widthPixels;
            visibleStart = 0;
        }
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        final int popupX = visibleStart + horizontalMargin - anchorLocation[0];
        // The width is the visible width minus both margins, clamped at 0 and capped by the
        // max-width dimension. For example, with width 1080, margin 48 and max 900: min(max(0,
        // 984), 900) = 900.
        final int popupWidthPx = Math.min(
                Math.max(0, visibleWidth - horizontalMargin * 2),
                anchor.getResources().getDimensionPixelSize(com.alibaba.android.rimet.dkkhb.R.dimen.home_mini_profile_merge_tips_max_width));
        DtToolTipPopup popup = DtToolTipPopup.create(anchor.getContext())
                .setOnCloseListener(new DtToolTipPopup.OnCloseListener() {
                    @Override
                    public void onClose() {
                        // Closing the popup through its close listener counts as the single
                        // showing.
                        markTipsShown();
                    }
                })
                .setBackgroundColor(ContextCompat.getColor(anchor.getContext(), R.color.snack_bar_action_toast_bg))
                .setText(buildTipsText(anchor.getContext()))
                .setOnViewListener(new DtToolTipPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, DtToolTipPopup popup) {
                        applyTipsStyle(view);
                    }
                })
                .setAnchorView(anchor)
                .setPosition(7)
                .setWidth(popupWidthPx)
                .setOffsetX(popupX)
                .setOnRealWidthHeightAlreadyListener(new BasePopup.OnRealWidthHeightAlreadyListener() {
                    @Override
                    public void onRealWidthHeightAlready(BasePopup basePopup, int x, int y, int width, int height) {
                        // Runs once the popup is placed. The width is the anchor's, so half of it
                        // minus popupX is the anchor's centre from the popup's left edge.
                        View toolTipLayout = basePopup.getContentView();
                        // If the content view is not a DtToolTipLayout, the arrow keeps its
                        // default position.
                        if (toolTipLayout instanceof DtToolTipLayout) {
                            DtToolTipLayout dtToolTipLayout = (DtToolTipLayout) toolTipLayout;
                            int anchorCenter = width / 2;
                            int arrowCenterDelta = anchorCenter - popupX;
                            // Worked case: width 96, popupX -852 and arrow width 24 give 48 -
                            // (-852) - 12 = 888. That places the arrow's left edge so the arrow is
                            // centred 900 px from the popup's left side.
                            int arrowCenter = arrowCenterDelta - dtToolTipLayout.getArrowWidth() / 2;
                            dtToolTipLayout.setArrowPosition(arrowCenter);
                            // Redraws the layout so the moved arrow appears without waiting for
                            // another layout pass.
                            dtToolTipLayout.invalidate();
                        }
                    }
                })
                .build();

        // This runs after build() because it needs the built popup's PopupWindow.
        configurePopup(popup);
        return popup;
    }

    public final void configurePopup(DtToolTipPopup popup) {
        PopupWindow popupWindow = popup.getPopupWindow();
        if (popupWindow == null) {
            return;
        }
        // A non-null background is set together with setOutsideTouchable. On older Android
        // versions, PopupWindow handles outside touches only when a background drawable is
        // present. Because the drawable is transparent, the tooltip's own background stays
        // visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public final void markTipsShown() {
        tipsShown = true;
        // The flag is written to both places: this instance stops at the field, and other
        // instances stop at the preference check in shouldShowTips.
        PrefUtil.putBoolean("pref_key_mini_profile_mine_merge_tips_shown", true);
    }

    public final CharSequence buildTipsText(Context context) {
        String title = context.getString(com.alibaba.android.rimet.dkkhb.R.string.dt_mini_profile_mine_merge_tips_title);
        String subtitle = context.getString(com.alibaba.android.rimet.dkkhb.R.string.dt_mini_profile_mine_merge_tips_subtitle);
        // The text is the title, a newline and the subtitle. For example, with a 4-character
        // title, the title occupies [0, 4), the newline sits at index 4 and the subtitle runs from
        // 5 to the end.
        SpannableStringBuilder builder = new SpannableStringBuilder(title).append('\n').append(subtitle);
        // The bold style and the title size cover only the title range. EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge from taking on these spans.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(context.getResources()
                        .getDimensionPixelSize(com.alibaba.android.rimet.dkkhb.R.dimen.home_mini_profile_merge_tips_title_text_size)),
                0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The +1 skips the newline, so the subtitle size and colour spans start at the subtitle's
        // first character.
        int subtitleStart = title.length() + 1;
        builder.setSpan(new AbsoluteSizeSpan(context.getResources()
                        .getDimensionPixelSize(com.alibaba.android.rimet.dkkhb.R.dimen.home_mini_profile_merge_tips_subtitle_text_size)),
                subtitleStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                        context,
                        R.color.ui_common_inverse_content_fg_color_alpha_72)),
                subtitleStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public final void applyTipsStyle(View contentView) {
        if (contentView == null) {
            return;
        }
        Context context = contentView.getContext();
        // If the text view is missing, only the text styling is skipped, and the icon and padding
        // below are still applied.
        TextView tipsText = contentView.findViewById(R.id.tool_tip_text);
        if (tipsText != null) {
            // 限制文本最大宽度，最多显示 4 行。
            tipsText.setMaxWidth(context.getResources()
                    .getDimensionPixelSize(com.alibaba.android.rimet.dkkhb.R.dimen.home_mini_profile_merge_tips_max_text_width));
            tipsText.setMaxLines(4);
            tipsText.setLineSpacing(context.getResources()
                    .getDimensionPixelSize(com.alibaba.android.rimet.dkkhb.R.dimen.home_mini_profile_merge_tips_line_spacing), 1f);
        }

        View tipsContainer = contentView.findViewById(R.id.tool_tip_layout);
        // Inserting at index 0 with LinearLayout.LayoutParams requires a LinearLayout. Any other
        // container gets neither the icon nor the new padding.
        if (!(tipsContainer instanceof LinearLayout)) {
            return;
        }
        LinearLayout tipsLayout = (LinearLayout) tipsContainer;

        // 在 Tips 布局最前面插入图标。
        ImageView tipsIcon = new ImageView(context);
        tipsIcon.setImageResource(com.alibaba.android.rimet.dkkhb.R.drawable.home_mini_profile_merge_tips_icon);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(com.alibaba.android.rimet.dkkhb.R.dimen.home_mini_profile_merge_tips_icon_size),
                context.getResources().getDimensionPixelSize(com.alibaba.android.rimet.dkkhb.R.dimen.home_mini_profile_merge_tips_icon_size)
        );
        iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        iconLayoutParams.rightMargin = context.getResources()
                .getDimensionPixelSize(com.alibaba.android.rimet.dkkhb.R.dimen.home_mini_profile_merge_tips_icon_margin_end);
        // Index 0 places the icon before the existing children, so it appears ahead of the text.
        tipsLayout.addView(tipsIcon, 0, iconLayoutParams);
        // setPadding takes left, top, right, bottom, so the start and end dimensions go to the
        // left and right sides, and the same vertical value is used for top and bottom.
        tipsLayout.setPadding(
                context.getResources().getDimensionPixelSize(com.alibaba.android.rimet.dkkhb.R.dimen.home_mini_profile_merge_tips_padding_start),
                context.getResources().getDimensionPixelSize(com.alibaba.android.rimet.dkkhb.R.dimen.home_mini_profile_merge_tips_padding_vertical),
                context.getResources().getDimensionPixelSize(com.alibaba.android.rimet.dkkhb.R.dimen.home_mini_profile_merge_tips_padding_end),
                context.getResources().getDimensionPixelSize(com.alibaba.android.rimet.dkkhb.R.dimen.home_mini_profile_merge_tips_padding_vertical)
        );
    }
}
