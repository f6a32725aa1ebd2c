/*
 * A FrameLayout that paints its own bubble. onDraw fills a rounded box and a triangular arrow with
 * one paint. setArrowOnTop moves arrowHeight of padding to the arrow's side, so children sit
 * inside the box and not over the arrow. The arrow is 16dp wide and 8dp high, rounded to px.
 */
package com.alibaba.android.dingtalkui.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A tooltip bubble: a rounded box with an arrow on its top or bottom edge, at arrowPosition from
 * the left (held within the bubble), or centred while no position is set.
 */
public class DtToolTipLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int arrowWidth;
    private final int arrowHeight;
    /**
     * Boxed so that null can mean "centre the arrow"; once set, it cannot be cleared back to null.
     */
    private Integer arrowPosition;
    private boolean arrowOnTop;

    public DtToolTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arrowWidth = Math.round(16 * density);
        arrowHeight = Math.round(8 * density);
        // FrameLayout skips onDraw by default; without this the bubble would not be painted.
        setWillNotDraw(false);
        setArrowOnTop(false);
    }

    public int getArrowWidth() {
        return arrowWidth;
    }

    public void setArrowPosition(int position) {
        arrowPosition = position;
    }

    public void setBubbleColor(int color) {
        paint.setColor(color);
    }

    public void setArrowOnTop(boolean onTop) {
        arrowOnTop = onTop;
        // Replaces all four paddings, so the left and right padding become 0.
        setPadding(0, onTop ? arrowHeight : 0, 0, onTop ? 0 : arrowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float top = arrowOnTop ? arrowHeight : 0;
        float bottom = arrowOnTop ? height : height - arrowHeight;
        // The corner radius equals the arrow height, 8dp.
        float radius = arrowHeight;
        canvas.drawRoundRect(new RectF(0, top, width, bottom), radius, radius, paint);
        // Example at density 2.75, with arrowWidth 44 and width 200: unset gives 78, 180 clamps to
        // 156, and -10 clamps to 0.
        float left = arrowPosition == null ? (width - arrowWidth) / 2f
                : Math.max(0, Math.min(arrowPosition, width - arrowWidth));
        path.reset();
        path.moveTo(left, arrowOnTop ? top : bottom);
        // The tip reaches y 0 or the full height, filling the padding band left for the arrow.
        path.lineTo(left + arrowWidth / 2f, arrowOnTop ? 0 : height);
        path.lineTo(left + arrowWidth, arrowOnTop ? top : bottom);
        path.close();
        canvas.drawPath(path, paint);
    }
}
