/*
 * A FrameLayout built in code with two 44dp square TextViews, converted to pixels by DensityUtil.
 * The avatar sits at the start edge and the plus at the end, both centred vertically. Clicks are
 * wired from outside through the two setters.
 */
package com.alibaba.android.rimet.biz.home.v2.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.rimet.dkkhb.R;

import unnamed.DensityUtil;

/**
 * The ONE tab's header: the user's avatar (it opens the org switch) and the "+" button.
 */
public class OdysseyHeaderView extends FrameLayout {
    private final TextView avatarView;
    private final TextView plusView;

    public OdysseyHeaderView(Context context) {
        super(context);
        int size = DensityUtil.dp2px(context, 44);
        avatarView = new TextView(context);
        // HomeActivity looks up this id to anchor the merge tips.
        avatarView.setId(R.id.odyssey_header_avatar);
        avatarView.setText(R.string.dt_odyssey_avatar);
        avatarView.setGravity(Gravity.CENTER);
        avatarView.setTextColor(Color.WHITE);
        avatarView.setBackgroundResource(R.drawable.odyssey_avatar_bg);
        addView(avatarView, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        plusView = new TextView(context);
        plusView.setId(R.id.odyssey_header_plus);
        plusView.setText("+");
        plusView.setTextSize(24);
        plusView.setGravity(Gravity.CENTER);
        addView(plusView, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setAvatarClickCallback(Runnable callback) {
        // Wraps the Runnable so each tap runs it; a later call replaces the earlier listener.
        avatarView.setOnClickListener(v -> callback.run());
    }

    public void setPlusClickListener(OnClickListener listener) {
        plusView.setOnClickListener(listener);
    }
}
