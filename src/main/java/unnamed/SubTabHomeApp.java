package unnamed;

/**
 * An app shown inside a container tab; its button animates by its own id.
 */
public class SubTabHomeApp extends BaseHomeTabApp {
}
