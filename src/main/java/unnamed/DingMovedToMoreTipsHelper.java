/*
 * Decides whether the home screen should show a one-time bubble saying DING moved to the more
 * section, and shows that bubble. shouldShowTips returns true only when every gate passes. A
 * caller then hands showTips an anchor view, which builds the shared popup once, styled through
 * buildTipText, decorateTipView and configurePopup, and shows it on a later turn of the anchor's
 * message queue. A stored boolean preference, written by saveTipShown, makes later shouldShowTips
 * calls return false.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkui.tooltip.DtToolTipPopup;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.taobao.tao.log.R;

import java.util.List;

/**
 * DING 已移至「更多」页 tips 提示辅助类。
 *
 * <p>在首页显示 tips 气泡，告知用户 DING 已被移动到更多分组，每人只显示一次。</p>
 */
public class DingMovedToMoreTipsHelper {

    /**
     * Built lazily by showTips and then reused; it stays null until the first showTips call with a
     * non-null anchor, so every user checks it for null.
     */
    public DtToolTipPopup popup;

    /**
     * 判断是否应该显示 DING moved to more tips
     */
    public boolean shouldShowTips(List<IHomeTabApp> bottomTabApps) {
        // Gates run in order and the first failing one returns false; the suppression switch is
        // checked before the org id is even read.
        if (AbTestSwitch.isSuppressed()) {
            return false;
        }

        long corpId = ContactInterface.getInstance().getCurrentOrgId(0);
        if (!AbTestSwitch.isEnabled()) {
            return false;
        }

        if (!IMInterface.getInstance().isDingMovedToMore(corpId)) {
            return false;
        }

        // 已展示过则不再展示
        if (PrefUtil.getBoolean("pref_key_ding_moved_to_more_tips_shown", false)) {
            return false;
        }

        // 激活时间较晚的新用户不展示
        UserProfileObject userInfo = UserEngineInterface.getInstance().getCurrentUserProfile();
        // A missing profile does not block the tip; only a known activeTime at or above this
        // cutoff skips it, and the skip is logged.
        if (userInfo != null && userInfo.activeTime >= 1786291200000L) {
            AppLogger.log("home_tab", "DingMovedToMoreTipsHelper", "skip tips for new user, activeTime=" + userInfo.activeTime);
            return false;
        }

        // 检查底栏是否还有 ding app
        if (ListUtil.isEmpty(bottomTabApps)) {
            return false;
        }
        boolean hasDing = false;
        // Null entries are skipped; the first tab whose app id is exactly ding_ding ends the scan
        // with true, and no match returns false.
        for (IHomeTabApp tabApp : bottomTabApps) {
            if (tabApp != null && "ding_ding".equals(tabApp.getAppId())) {
                hasDing = true;
                break;
            }
        }
        return hasDing;
    }

    /**
     * 显示 DING 移至更多页的 tips 气泡
     */
    public void showTips(View anchor) {
        if (anchor == null) {
            return;
        }

        // 已经在显示中
        if (popup != null && popup.isShowing()) {
            return;
        }

        // The popup is built only on the first call, so its text and anchor stay bound to the
        // first anchor passed in.
        if (popup == null) {
            popup = DtToolTipPopup.create(anchor.getContext())
                    .setOnCloseListener(new DtToolTipPopup.OnCloseListener() {
                        @Override
                        public void onClose() {
                            // 关闭时标记已展示
                            saveTipShown();
                        }
                    })
                    .setBackgroundColor(0xFF45484A)
                    .setText(buildTipText(anchor.getContext()))
                    .setOnViewListener(new DtToolTipPopup.OnViewListener() {
                        @Override
                        public void initViews(View contentView, DtToolTipPopup popup) {
                            decorateTipView(contentView);
                        }
                    })
                    .setAnchorView(anchor)
                    .setPosition(0)
                    .build();

            configurePopup();
        }

        // Showing is deferred through the anchor's message queue, so the visibility and null
        // checks below see the state at run time, not at call time.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (anchor.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (popup == null) {
                    return;
                }
                // If show throws, the error is logged and the flag is not written here, so
                // shouldShowTips can allow another attempt.
                try {
                    popup.show();
                    // 显示成功后标记已展示
                    saveTipShown();
                    AppLogger.log("home_tab", "DingMovedToMoreTipsHelper", "show DING moved to more tips");
                } catch (Throwable e) {
                    AppLogger.log("home_tab", "DingMovedToMoreTipsHelper", "show tips failed: " + e.getMessage());
                }
            }
        });
    }

    public final void saveTipShown() {
        // This is the key that shouldShowTips reads; while it stays true, that gate returns false.
        PrefUtil.putBoolean("pref_key_ding_moved_to_more_tips_shown", true);
    }

    public final CharSequence buildTipText(Context context) {
        String title = ColorResolver.getString(com.alibaba.android.rimet.dkkhb.R.string.dt_ding_moved_to_more_tips_title);
        String subtitle = ColorResolver.getString(com.alibaba.android.rimet.dkkhb.R.string.dt_ding_moved_to_more_tips_subtitle);
        if (title == null) {
            title = "";
        }
        if (subtitle == null) {
            subtitle = "";
        }
        // Example: title "ab" and subtitle "cd" give "ab\ncd" of length 5; the title spans cover 0
        // to 2, the subtitle spans cover 3 to 5, and the newline at index 2 gets neither.
        SpannableStringBuilder builder = new SpannableStringBuilder(title).append('\n').append(subtitle);
        builder.setSpan(new StyleSpan(Typeface.NORMAL), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Sizes are given in dp and converted to pixels for the context's density: 15dp for the
        // title, 12dp plus its own color for the subtitle.
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.dp(context, 15.0F)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.dp(context, 12.0F)), title.length() + 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xB8FFFFFF), title.length() + 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public final void configurePopup() {
        if (popup == null) {
            return;
        }
        PopupWindow popupWindow = popup.getPopupWindow();
        if (popupWindow == null) {
            return;
        }
        // The transparent background leaves the tooltip's own drawing as the visible shape, and
        // outside-touchable lets the window be told of touches beyond it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public final void decorateTipView(View tipView) {
        if (tipView == null) {
            return;
        }
        Context context = tipView.getContext();
        // The text view and layout are looked up by id in the popup content; if one is missing,
        // only its part of the styling is skipped.
        TextView textView = tipView.findViewById(R.id.tool_tip_text);
        if (textView != null) {
            textView.setMaxWidth(DensityUtils.dp(context, 280.0F));
            textView.setMaxLines(4);
            textView.setLineSpacing(DensityUtils.dp(context, 3.0F), 1);
        }

        View layoutView = tipView.findViewById(R.id.tool_tip_layout);
        // The icon can only be inserted into a LinearLayout; any other layout keeps just the text
        // styling.
        if (!(layoutView instanceof LinearLayout)) {
            return;
        }
        LinearLayout layout = (LinearLayout) layoutView;
        ImageView moreIcon = new ImageView(context);
        moreIcon.setImageResource(com.alibaba.android.rimet.dkkhb.R.drawable.icon_sanduo_ding_moved_tips);
        int iconSize = DensityUtils.dp(context, 40.0F);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconParams.rightMargin = DensityUtils.dp(context, 8.0F);
        // Index 0 makes the 40dp square icon the layout's first child, centered vertically, with
        // an 8dp gap before the next child.
        layout.addView(moreIcon, 0, iconParams);
        layout.setPadding(
                DensityUtils.dp(context, 12.0F),
                DensityUtils.dp(context, 5.0F),
                DensityUtils.dp(context, 8.0F),
                DensityUtils.dp(context, 5.0F)
        );
    }

    public void dismissTips() {
        // This only dismisses a popup that exists and is showing; the popup field stays set for
        // reuse by showTips.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
