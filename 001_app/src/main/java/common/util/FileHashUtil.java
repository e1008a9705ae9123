/*
 * Computes MD5 digests of UTF-8 text, or of a file read in 8 KB chunks, and renders them as
 * lower-case hex. It returns an empty string when digesting or reading fails.
 */
package common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests (lower-case hex) of strings and files.
 */
public class FileHashUtil {

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text lands in the catch and yields an empty string.
            return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The id hash of a string: its MD5.
     */
    public static String hash(String text) {
        return md5(text);
    }

    /**
     * MD5 of a file's content; "" when it can't be read.
     */
    public static String getFileHash(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes positive, so 0xAB prints "ab" rather than a
            // sign-extended value. Each byte gives two characters, so an MD5 yields 32.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
