package app.util;

/**
 * String helpers.
 */
public class StringUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Lowercase hex of the bytes, two digits each. */
    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
