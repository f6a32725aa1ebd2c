package unnamed;

/**
 * Whether the app runs on a tablet; see DensityUtil.isLargeScreen.
 */
public class TabletUtil {
    public static boolean isTablet() {
        return DensityUtil.isLargeScreen();
    }
}
