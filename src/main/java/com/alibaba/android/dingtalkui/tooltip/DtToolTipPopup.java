/*
 * A tooltip that points at an anchor view, built in a chain. build inflates dt_tool_tip_popup as a
 * DtToolTipLayout, applies the colour, arrow side and text, lets the view listener adjust it, and
 * wraps it in a PopupWindow that closes on an outside touch and reports each close. show measures
 * the bubble, sizes the window to it, and places it under or over the anchor with showAsDropDown.
 * build must come before show, and the anchor should already be laid out, since show reads its
 * height.
 */
package com.alibaba.android.dingtalkui.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.rimet.dkkhb.R;

/**
 * A tooltip bubble that points at an anchor view: position 7 puts it below the anchor, any other
 * position above. Built in a chain: create, the setters, build, then show.
 */
public class DtToolTipPopup extends BasePopup {
    /** Told when the tooltip closes. */
    public interface OnCloseListener {
        void onClose();
    }

    public interface OnViewListener {
        void initViews(View contentView, DtToolTipPopup popup);
    }

    private final Context context;
    /**
     * The default bubble colour, used when setBackgroundColor is not called.
     */
    private int backgroundColor = 0xFF45484A;
    private OnViewListener viewListener;
    private OnCloseListener closeListener;
    private CharSequence text;
    private View anchorView;
    /**
     * Only 7 is special: it places the bubble below the anchor with the arrow on top.
     */
    private int position;
    private int width;
    private int offsetX;
    private OnRealWidthHeightAlreadyListener sizeListener;
    private DtToolTipLayout contentView;
    private PopupWindow popupWindow;

    private DtToolTipPopup(Context context) {
        this.context = context;
    }

    public static DtToolTipPopup create(Context context) {
        return new DtToolTipPopup(context);
    }

    public DtToolTipPopup setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public DtToolTipPopup setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
        return this;
    }

    public DtToolTipPopup setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public DtToolTipPopup setOnViewListener(OnViewListener listener) {
        viewListener = listener;
        return this;
    }

    public DtToolTipPopup setAnchorView(View anchor) {
        anchorView = anchor;
        return this;
    }

    public DtToolTipPopup setPosition(int position) {
        this.position = position;
        return this;
    }

    /** The widest the bubble may be, in px. */
    public DtToolTipPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public DtToolTipPopup setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public DtToolTipPopup setOnRealWidthHeightAlreadyListener(OnRealWidthHeightAlreadyListener listener) {
        sizeListener = listener;
        return this;
    }

    public DtToolTipPopup build() {
        // The layout's root must be a DtToolTipLayout for this cast. Inflating with no parent
        // drops the root's layout params; show measures and sizes the window itself.
        contentView = (DtToolTipLayout) LayoutInflater.from(context).inflate(R.layout.dt_tool_tip_popup, null);
        contentView.setBubbleColor(backgroundColor);
        // Below the anchor, the arrow sits on top and points up at it.
        contentView.setArrowOnTop(position == 7);
        ((TextView) contentView.findViewById(R.id.tool_tip_text)).setText(text);
        if (viewListener != null) {
            // Runs after the default text is set, so the listener can override it or add views.
            viewListener.initViews(contentView, this);
        }
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent window background lets only the painted bubble show.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Every close, whether from an outside touch or from dismiss(), goes through here.
        popupWindow.setOnDismissListener(() -> {
            if (closeListener != null) {
                closeListener.onClose();
            }
        });
        return this;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * This is false before build.
     */
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void show() {
        // A positive width caps the bubble, so longer text wraps; for example, setWidth(600) keeps
        // it at 600px or less. A width of 0 or less lets it be as wide as its content.
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.UNSPECIFIED;
        contentView.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
        // The window takes the measured size, so it matches the bubble exactly.
        popupWindow.setWidth(contentView.getMeasuredWidth());
        popupWindow.setHeight(contentView.getMeasuredHeight());
        // showAsDropDown puts the bubble's top at the anchor's bottom. For above, it shifts up by
        // the anchor plus bubble height: with an anchor of 120 and a bubble of 90, that is -210,
        // so the bubble ends at the anchor's top.
        int offsetY = position == 7 ? 0 : -(anchorView.getHeight() + contentView.getMeasuredHeight());
        popupWindow.showAsDropDown(anchorView, offsetX, offsetY);
        if (sizeListener != null) {
            sizeListener.onRealWidthHeightAlready(this, offsetX, offsetY, anchorView.getWidth(), anchorView.getHeight());
        }
    }

    public void dismiss() {
        // Does nothing before build.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
