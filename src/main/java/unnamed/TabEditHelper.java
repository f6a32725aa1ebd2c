package unnamed;

/**
 * The Fern bar's tab edit popup. No part of this app opens one, so dismissing finds nothing open.
 */
public class TabEditHelper {
    public void dismiss() {
    }
}
