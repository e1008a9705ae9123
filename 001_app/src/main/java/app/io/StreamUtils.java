package app.io;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public class StreamUtils {

    /**
     * Closes a stream, ignoring null and any error.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
