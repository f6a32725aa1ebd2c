package unnamed;

/**
 * Warms the to-do module up at start.
 */
public class TodoWarmup {
    public static void warmUp() {
        AppLogger.log("todo", "warmUp", "to-do module warmed up");
    }
}
