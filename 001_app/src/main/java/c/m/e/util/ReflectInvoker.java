package c.m.e.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls a method by name on a class loaded from an SDK jar. The method is the one with that name
 * and argument count whose parameters accept the arguments; boxed arguments match primitive
 * parameters and null matches any object parameter.
 */
public class ReflectInvoker {

    /**
     * @param target the object, or null for a static method
     * @return the method's result (primitives boxed)
     * @throws Throwable NoSuchMethodException when nothing matches, or what the method threw
     */
    public static Object invoke(Object target, Class clazz, String name, Object[] args) throws Throwable {
        if (args == null) {
            args = new Object[0];
        }
        Method method = findMethod(clazz, name, args, target == null);
        method.setAccessible(true);
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }

    private static Method findMethod(Class clazz, String name, Object[] args, boolean isStatic) throws NoSuchMethodException {
        for (Class c = clazz; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || (isStatic && !Modifier.isStatic(m.getModifiers()))) {
                    continue;
                }
                Class<?>[] types = m.getParameterTypes();
                if (types.length != args.length) {
                    continue;
                }
                boolean match = true;
                for (int i = 0; i < types.length && match; i++) {
                    match = accepts(types[i], args[i]);
                }
                if (match) {
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + name + " with " + args.length + " args");
    }

    private static boolean accepts(Class<?> type, Object arg) {
        if (arg == null) {
            return !type.isPrimitive();
        }
        if (type.isPrimitive()) {
            return box(type) == arg.getClass();
        }
        return type.isInstance(arg);
    }

    private static Class<?> box(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
