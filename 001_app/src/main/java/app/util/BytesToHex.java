package app.util;

/**
 * Small string helpers: emptiness test and bytes to hexadecimal text.
 */
public final class BytesToHex {

    private BytesToHex() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** Upper-case hex pairs joined by {@code separator}, e.g. "0A:1B"; "" for null. */
    public static String toHexString(byte[] bytes, String separator) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
