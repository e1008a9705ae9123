/*
 * Computes the MD5 digest of a string or byte array and returns it as hex through
 * StringUtils.toHex, or "" if digesting throws.
 */
package app.util;

import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String source) {
        // Uses the platform default charset, and a null source throws here because this call is
        // outside the try.
        return md5Bytes(source.getBytes());
    }

    public static String md5Bytes(byte[] bytes) {
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(bytes);
            return StringUtils.toHex(digester.digest());
        } catch (Throwable t) {
        }
        return "";
    }
}
