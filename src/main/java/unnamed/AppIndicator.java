package unnamed;

/**
 * A seat on the tab bar that a guide or badge can point at; the tab buttons are the indicators.
 */
public interface AppIndicator {
}
