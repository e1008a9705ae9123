package app.util;

import java.lang.reflect.Field;

/**
 * Reflection helper: writes a declared field of an object or of one of its superclasses.
 */
public class ReflectUtil {

    /**
     * Sets the first field named name up the class hierarchy of target; false when absent.
     */
    public static boolean setField(Object target, String name, Object value) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                field.set(target, value);
                return true;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return false;
            }
        }
        return false;
    }
}
