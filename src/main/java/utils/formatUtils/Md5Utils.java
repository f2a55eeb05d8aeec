package utils.formatUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 签名
 */
public class Md5Utils {

    /**
     * 32 lowercase hex chars of the UTF-8 bytes (request signatures).
     */
    public static String md5Encode(String text) {
        try {
            // A null text throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this is not expected. It is unchecked so
            // callers need no try.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The same digest in uppercase, as the device's Wi-Fi socket expects.
     */
    public static String md5EncodeSocket(String text) {
        // 32 uppercase hex chars.
        return md5Encode(text).toUpperCase();
    }
}
