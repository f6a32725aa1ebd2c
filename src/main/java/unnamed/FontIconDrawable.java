/*
 * Draws one text glyph centered in the drawable's bounds, sized to their shorter side. Its colour
 * is either fixed by setColor, or taken from a ColorStateList and reapplied on each state change,
 * and both feed the one Paint that draw uses.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * An icon-font glyph drawn in one colour (or a colour list that follows the drawable's state),
 * filling its bounds.
 */
public class FontIconDrawable extends Drawable {
    private final String glyph;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * When non-null, onStateChange picks the paint colour from it; setColor clears it so a later
     * state change can't overwrite the fixed colour.
     */
    private ColorStateList colorList;
    /**
     * Width and height stay -1 until setIconWidth or setIconHeight is called, and -1 is what the
     * intrinsic size getters then report.
     */
    private int width = -1;
    private int height = -1;

    public FontIconDrawable(String glyph, int color) {
        this.glyph = glyph;
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIconWidth(int width) {
        this.width = width;
    }

    public void setIconHeight(int height) {
        this.height = height;
    }

    public void setColor(int color) {
        colorList = null;
        paint.setColor(color);
        invalidateSelf();
    }

    public void setColorStateList(ColorStateList colorList) {
        this.colorList = colorList;
        // Applies the list's colour for the current state at once rather than waiting for the next
        // state change.
        onStateChange(getState());
    }

    @Override
    public boolean isStateful() {
        return colorList != null && colorList.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        if (colorList == null) {
            return false;
        }
        // A state the list doesn't cover falls back to the list's default colour.
        paint.setColor(colorList.getColorForState(state, colorList.getDefaultColor()));
        invalidateSelf();
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (TextUtils.isEmpty(glyph)) {
            return;
        }
        Rect bounds = getBounds();
        // The text size is the shorter side of the bounds, e.g. 48 for a 48x64 box.
        paint.setTextSize(Math.min(bounds.width(), bounds.height()));
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the glyph's middle sits on the center: ascent -40 and descent 10 with a center of 32
        // give a baseline of 47.
        float baseline = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
        // Horizontal centering relies on the CENTER text alignment set in the constructor.
        canvas.drawText(glyph, bounds.exactCenterX(), baseline, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
