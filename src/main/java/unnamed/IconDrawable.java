package unnamed;

/**
 * An icon-font glyph drawable of one size for both sides; see TextIconDrawable.
 */
public class IconDrawable extends TextIconDrawable {
    public IconDrawable(String glyph, int color) {
        super(glyph, color);
    }

    public void setSize(int px) {
        setIconWidth(px);
        setIconHeight(px);
    }
}
