package unnamed;

import android.graphics.drawable.Drawable;

/**
 * How a tab button looks: its label, its icon-font glyphs (string resource ids, 0 for none), its
 * icon URLs or media ids, and optional drawables that take the place of the glyphs.
 */
public class TabButtonStyle {
    public String text;
    public int iconFontRes;
    public int activeIconFontRes;
    public String iconUrl;
    public String activeIconUrl;
    public Drawable iconDrawable;
    public Drawable activeIconDrawable;

    public TabButtonStyle(String text, int iconFontRes, int activeIconFontRes, String iconUrl, String activeIconUrl) {
        this.text = text;
        this.iconFontRes = iconFontRes;
        this.activeIconFontRes = activeIconFontRes;
        this.iconUrl = iconUrl;
        this.activeIconUrl = activeIconUrl;
    }
}
