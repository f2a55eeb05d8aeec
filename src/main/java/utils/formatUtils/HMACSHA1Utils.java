/*
 * Computes an HmacSHA1 digest with the JCA Mac, encoding both key and data as UTF-8, and
 * hex-encodes the result.
 */
package utils.formatUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HmacSHA1 (MQTT password).
 */
public class HMACSHA1Utils {

    /**
     * Lowercase hex of HmacSHA1(data) with key.
     */
    public static String getHMACSHA1(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder sb = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            // %02x pads each byte to two digits, so the 20-byte SHA-1 MAC always gives 40
            // characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
