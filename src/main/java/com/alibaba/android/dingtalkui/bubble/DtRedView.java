/*
 * A TextView drawn as a rounded badge whose layout is switched by setTextType. Type 0 clears the
 * text and pins the view to an 8dp dot; any other type lets it grow around its text with side
 * padding, and type 3 also fills in the "new" string resource. A single GradientDrawable stays the
 * background for the view's whole life, so the colour and border setters change it in place.
 */
package com.alibaba.android.dingtalkui.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.android.rimet.dkkhb.R;

/**
 * A red badge: type 0 a dot, 1 a number, 2 a text, 3 the "new" tag; its colour and border can be
 * set.
 */
public class DtRedView extends TextView {
    /**
     * setBubbleColor and setBubbleBorderColor change this instance, so the view never needs
     * setBackground again.
     */
    private final GradientDrawable background = new GradientDrawable();
    private int type;

    public DtRedView(Context context) {
        this(context, null);
    }

    public DtRedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(Color.RED);
        background.setCornerRadius(dp(8));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        // Every badge starts as a dot until a caller picks another type.
        setTextType(0);
    }

    public int getType() {
        return type;
    }

    public void setTextType(int type) {
        this.type = type;
        // The dot pins min and max width to 8dp, so the badge stays a dot even if text is set
        // later.
        if (type == 0) {
            setText("");
            setPadding(0, 0, 0, 0);
            setMinWidth(dp(8));
            setMinHeight(dp(8));
            setMaxWidth(dp(8));
            return;
        }
        // Lifts the dot's 8dp width cap; without this a badge that was a dot would stay 8dp wide
        // after switching to a number or text.
        setMaxWidth(Integer.MAX_VALUE);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        setPadding(dp(4), 0, dp(4), 0);
        // Types 1 and 2 keep whatever text the caller sets; only type 3 supplies its own.
        if (type == 3) {
            setText(R.string.dt_red_view_new);
        }
    }

    public void setBubbleColor(int color) {
        background.setColor(color);
    }

    public void setBubbleBorderColor(int color) {
        background.setStroke(dp(1), color);
    }

    /**
     * Converts dp to px, rounded. For example, at density 2.75, dp(8) = round(22.0) = 22 px.
     */
    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
