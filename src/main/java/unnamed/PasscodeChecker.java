package unnamed;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks a screen-lock passcode against the stored one, which is the hex SHA-256 of
 * "<uid>:<passcode>"; an empty stored passcode means none is set and matches only "".
 */
public class PasscodeChecker {
    public static boolean matches(String storedPasscode, String plain, long uid) {
        if (TextUtils.isEmpty(storedPasscode)) {
            return TextUtils.isEmpty(plain);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((uid + ":" + plain).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return storedPasscode.equalsIgnoreCase(hex.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
