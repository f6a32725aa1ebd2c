/*
 * Wraps one ColorStateList that is fixed at construction and returned as the same reference.
 */
package unnamed;

import android.content.res.ColorStateList;

/**
 * A named skin colour.
 */
public class SkinColorState {
    private final ColorStateList colorStateList;

    public SkinColorState(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
    }

    public ColorStateList getColorStateList() {
        return colorStateList;
    }
}
