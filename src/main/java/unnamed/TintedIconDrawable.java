/*
 * Each setter passes its argument unchanged to the inherited FontIconDrawable method and adds no
 * state of its own, so what happens on any width, height, colour or colour list is the parent's
 * behaviour.
 */
package unnamed;

import android.content.res.ColorStateList;

/** FontIconDrawable under the names the legacy tab button uses. */
public class TintedIconDrawable extends FontIconDrawable {
    public TintedIconDrawable(String glyph, int color) {
        super(glyph, color);
    }

    public void setWidth(int width) {
        setIconWidth(width);
    }

    public void setHeight(int height) {
        setIconHeight(height);
    }

    public void setTintColor(int color) {
        setColor(color);
    }

    public void setTintColorList(ColorStateList colorList) {
        setColorStateList(colorList);
    }
}
