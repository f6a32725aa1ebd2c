package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws one icon-font glyph, centred, in one colour.
 */
public class TextIconDrawable extends Drawable {
    private final String glyph;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int iconWidth = -1;
    private int iconHeight = -1;

    public TextIconDrawable(String glyph, int color) {
        this.glyph = glyph == null ? "" : glyph;
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIconWidth(int width) {
        iconWidth = width;
    }

    public void setIconHeight(int height) {
        iconHeight = height;
    }

    @Override
    public int getIntrinsicWidth() {
        return iconWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return iconHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        paint.setTextSize(Math.min(bounds.width(), bounds.height()));
        float baseline = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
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
