/*
 * Loads a whole file as UTF-8 text without throwing to the caller.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a whole text file; an unreadable file gives "".
 */
public class FileTextReader {
    public static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            AppLogger.e("FileTextReader", "fail to read " + file + ": " + e.getMessage());
            // On an IOException the error is logged and an empty string returned, so callers can't
            // tell a failed read from an empty file.
            return "";
        }
    }
}
