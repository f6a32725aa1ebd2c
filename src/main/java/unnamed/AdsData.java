package unnamed;

/**
 * An ads slot's data: whether it is on and shown, and its badge count.
 */
public class AdsData {
    private boolean enabled;
    private boolean visible;
    private int badgeCount;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getBadgeCount() {
        return badgeCount;
    }
}
