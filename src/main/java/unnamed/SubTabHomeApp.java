package unnamed;

/**
 * An app shown inside a container tab: the seat is the container's, and its button animates by
 * the sub tab's own id.
 */
public class SubTabHomeApp extends BaseHomeTabApp {
    public String subTabAppId;
}
