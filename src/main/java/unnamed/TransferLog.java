package unnamed;

/**
 * The log of the IM database moves, module "transfer".
 */
public class TransferLog {
    public static void info(String tag, String msg) {
        AppLogger.info("transfer", tag, msg);
    }

    public static void error(String tag, String msg) {
        AppLogger.logError("transfer", tag, msg);
    }
}
