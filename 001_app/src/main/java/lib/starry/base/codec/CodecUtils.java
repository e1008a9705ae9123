package lib.starry.base.codec;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Resolves the app's encoded literals through the settings properties file named by the system
 * property "kklive.settings" (key = the literal as written in the code); it decodes nothing.
 */
public class CodecUtils {
    public static final String SETTINGS_PROPERTY = "kklive.settings";

    private static Properties settings;

    private static synchronized Properties settings() {
        if (settings == null) {
            Properties props = new Properties();
            String path = System.getProperty(SETTINGS_PROPERTY);
            if (path != null && path.length() > 0) {
                try (InputStream in = new FileInputStream(path);
                     Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    props.load(reader);
                } catch (Exception e) {
                    // No readable settings: every literal stays as written.
                }
            }
            settings = props;
        }
        return settings;
    }

    /**
     * The settings value for this literal, else the literal unchanged (null stays null).
     */
    public static String decode(String literal) {
        if (literal == null) {
            return null;
        }
        return settings().getProperty(literal, literal);
    }

    /**
     * The app's index among the sister apps, used to pick one of several remote addresses: the
     * settings value of "app_index.<pkg>", else 0 (the default address).
     */
    public static int getAppIndex(String packageName) {
        try {
            return Integer.parseInt(settings().getProperty("app_index." + packageName, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
