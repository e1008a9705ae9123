/*
 * Static helpers for text, files, resources and hashing: hex and MD5 formatting, Base64 and 3DES
 * decoding, URL checks, regex extraction, whole-file and classpath-resource reads, and recursive
 * deletion. Several methods catch failures and fall back to null or "", and every stream they open
 * is released through closeQuietly in a finally block. md5 builds its text with toHex. The only
 * shared state is two static fields filled at class load.
 */
package com.quatetec.plugin.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class CodecUtils {
    public static final int DEFAULT_FLAG;
    /**
     * Maps each Base64 alphabet character, indexed by its character code, to its 6-bit value: 'A'
     * gives 0, 'a' 26, '0' 52, '+' 62 and '/' 63.
     */
    private static byte[] decodeTable;

    static {
        // 0 is the value of Base64.DEFAULT, the flag set base64Decode passes to the decoder.
        DEFAULT_FLAG = 0;
    }

    static {
        decodeTable = new byte[256];
        // Every slot starts at -1, so a byte outside the alphabet reads as invalid.
        for (int i = 0; i < 256; i++) {
            decodeTable[i] = -1;
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'a'; i <= 'z'; i++) {
            decodeTable[i] = (byte) (26 + i - 'a');
        }
        for (int i = '0'; i <= '9'; i++) {
            decodeTable[i] = (byte) (52 + i - '0');
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
    }

    /**
     * Answers the value that the app-wide settings file (system property {@code kklive.settings})
     * gives for this literal, else the literal unchanged; nothing is decoded here.
     */
    public static String decode(String literal) {
        String settingsPath = System.getProperty("kklive.settings");
        if (literal == null || TextUtils.isEmpty(settingsPath)) {
            return literal;
        }
        java.util.Properties settings = new java.util.Properties();
        InputStream is = null;
        // Any failure to open or parse the settings file returns the literal as is, and the stream
        // is closed either way.
        try {
            is = new FileInputStream(settingsPath);
            settings.load(new java.io.InputStreamReader(is, "UTF-8"));
        } catch (Throwable e) {
            return literal;
        } finally {
            closeQuietly(is);
        }
        // A literal that the file does not list maps to itself.
        return settings.getProperty(literal, literal);
    }

    /**
     * Renders each byte as two lowercase hex digits and puts separator after every byte, then cuts
     * at the final separator. For {0x0A, (byte)0xFF} and ":", 10 gives "a", padded to "0a", and -1
     * masked to 255 gives "ff", building "0a:ff:", which ends as "0a:ff". A null separator gives
     * "0aff".
     */
    public static String toHex(byte[] bytes, String separator) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            int value = b;
            // Masking undoes sign extension, so byte -1 becomes 255 and not ffffffff.
            value &= 0xff;
            String sh = Integer.toHexString(value);
            if (sh.length() == 1) {
                builder.append('0');
            }
            builder.append(sh);
            if (separator != null) {
                builder.append(separator);
            }
        }
        if (separator == null) {
            return builder.toString();
        }
        int end = builder.lastIndexOf(separator);
        return builder.substring(0, end);
    }

    /**
     * Null or empty input gives "" without decoding. Malformed Base64 makes Base64.decode throw
     * IllegalArgumentException, which is not caught. The bytes become text in the platform default
     * charset.
     */
    public static String base64Decode(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        byte[] cipher = Base64.decode(source, DEFAULT_FLAG);
        return new String(cipher);
    }

    /**
     * Hashes the default-charset bytes of str and returns the 16-byte digest as 32 lowercase hex
     * characters, or "" if the digest fails. A null str throws before the try.
     */
    public static String md5(String str) {
        String md5Str = "";
        byte[] byteArray = str.getBytes();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteArray);
            md5Str = toHex(md5.digest(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return md5Str;
    }

    public static boolean isInvalidUrl(String url) {
        boolean invalid = true;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String scheme = uri.getScheme();
                String authority = uri.getAuthority();
                invalid = TextUtils.isEmpty(scheme) || TextUtils.isEmpty(authority);
            }
        }
        return invalid;
    }

    /**
     * Reads the file with one read sized by available() and decodes it in the default charset. It
     * returns null on any failure, including the null file that DeviceIds.getUuid may pass.
     */
    public static String readFile(File file) {
        String res = null;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] b = new byte[is.available()];
            is.read(b);
            res = new String(b);
        } catch (Throwable e) {
        } finally {
            closeQuietly(is);
        }
        return res;
    }

    /**
     * Deletes everything inside directory, emptying each subdirectory before deleting it, but
     * leaves directory itself. The first entry that cannot be deleted aborts with IOException, and
     * earlier deletions stay done. A path whose listing is null throws at once.
     */
    public static void deleteRecursively(File directory) throws IOException {
        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("not a readable directory: " + directory);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteRecursively(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }

    /**
     * Returns the given group of the first match only. For input "id=42&id=7", regex "id=(\\d+)"
     * and group 1 it gives "42", and no match gives "". The pattern is compiled again on every
     * call.
     */
    public static String regexGroup(String input, String regex, int group) {
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(input);
        if (matcher.find()) {
            return matcher.group(group);
        }
        return "";
    }

    /**
     * Null is ignored and any Throwable from close is swallowed, so finally blocks can pass
     * streams that never opened.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }

    public static String readResource(String resource, boolean isGzipFormat) {
        // null on a read failure, as readFile does, so it differs from an empty resource ("").
        String jsContent = null;
        InputStream is = null;
        ByteArrayOutputStream os = null;
        try {
            is = CodecUtils.class.getResourceAsStream("/" + resource);
            if (isGzipFormat) {
                is = new GZIPInputStream(is);
            }
            is = new BufferedInputStream(is);
            os = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int readn = 0;
            while ((readn = is.read(buf)) != -1) {
                os.write(buf, 0, readn);
            }
            // The bytes become text in the platform default charset.
            jsContent = os.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Closing the outermost wrapper also closes the gzip and resource streams beneath it.
            closeQuietly(is);
            closeQuietly(os);
        }
        return jsContent;
    }

    /**
     * The argument key is the Base64 ciphertext without line wraps, not a key. It is decrypted
     * with DESede in ECB mode with PKCS5 padding under the fixed key bytes below, and the
     * plaintext is read in the default charset. Failures are thrown, not caught.
     */
    public static String decrypt3DES(String key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] byteKey = "YOUR_24_BYTE_DESEDE_KEY_".getBytes();

        // DESedeKeySpec needs at least 24 key bytes and throws InvalidKeyException for fewer.
        DESedeKeySpec dks = new DESedeKeySpec(byteKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        SecretKey secretKey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        byte[] bytes = cipher.doFinal(Base64.decode(key, Base64.NO_WRAP));
        return new String(bytes);
    }
}
