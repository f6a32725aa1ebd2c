package unnamed;

/**
 * How the home draws around a tab: immersive or not, the page and header background colours
 * (0 for the default).
 */
public class TabAppThemeStyle {
    public boolean immersive;
    public int bgColor;
    public boolean darkStatusBar;
    public int headerBgColor;

    public TabAppThemeStyle(boolean immersive, int bgColor, boolean darkStatusBar, int headerBgColor) {
        this.immersive = immersive;
        this.bgColor = bgColor;
        this.darkStatusBar = darkStatusBar;
        this.headerBgColor = headerBgColor;
    }
}
