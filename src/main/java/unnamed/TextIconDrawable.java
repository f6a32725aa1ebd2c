package unnamed;

/** FontIconDrawable under the name the "more" sheet uses. */
public class TextIconDrawable extends FontIconDrawable {
    public TextIconDrawable(String glyph, int color) {
        super(glyph, color);
    }
}
