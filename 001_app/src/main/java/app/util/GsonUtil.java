package app.util;

import com.google.gson.Gson;

/**
 * One shared Gson for turning the server's JSON answers into entity classes.
 */
public class GsonUtil {
    public static final Gson GSON = new Gson();

    /**
     * Returns null for a null or empty string; a malformed one throws JsonSyntaxException.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, clazz);
    }
}
