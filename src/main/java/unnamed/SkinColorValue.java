package unnamed;

import android.content.res.ColorStateList;

/** SkinColorState under the names the legacy tab button uses. */
public class SkinColorValue extends SkinColorState {
    public SkinColorValue(ColorStateList colorStateList) {
        super(colorStateList);
    }

    public ColorStateList getColorList() {
        return getColorStateList();
    }
}
