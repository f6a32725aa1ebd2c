package unnamed;

/**
 * Pixel sizes that remote images are scaled to.
 */
public class ImageSizes {
    public static final int DEFAULT = 120;
    public static final int tabIconSize = 90;
}
