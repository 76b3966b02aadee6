package reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Fluent reflection on an object or a class: on(x).call("name", args).get(). A call on a void
 * method gives back the same wrapper, so calls chain; a call with a result wraps that result.
 * Methods and fields are looked up on the class and its superclasses, whatever their access.
 * Failures are thrown as RuntimeException with the reflective cause.
 */
public class AccessibilityCompatUtils {

    private final Object object;
    private final Class<?> type;
    private final boolean isClass;

    private AccessibilityCompatUtils(Class<?> type) {
        this.object = type;
        this.type = type;
        this.isClass = true;
    }

    private AccessibilityCompatUtils(Class<?> type, Object object) {
        this.object = object;
        this.type = type;
        this.isClass = false;
    }

    /** Wraps a class found by its name. */
    public static AccessibilityCompatUtils on(String className) {
        try {
            return new AccessibilityCompatUtils(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static AccessibilityCompatUtils on(Object object) {
        return onObject(object);
    }

    public static AccessibilityCompatUtils onObject(Object object) {
        return new AccessibilityCompatUtils(object == null ? Object.class : object.getClass(), object);
    }

    public static AccessibilityCompatUtils onClass(Class<?> clazz) {
        return new AccessibilityCompatUtils(clazz);
    }

    public static AccessibilityCompatUtils wrap(Object object) {
        return onObject(object);
    }

    /** The wrapped object (or class). */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    /** A new instance of the wrapped class, made by the constructor that fits the args. */
    public AccessibilityCompatUtils create(Object... args) {
        Class<?>[] types = types(args);
        try {
            for (Constructor<?> c : type.getDeclaredConstructors()) {
                if (fits(c.getParameterTypes(), types)) {
                    Object made = accessible(c).newInstance(args);
                    return onObject(made);
                }
            }
            throw new NoSuchMethodException("no constructor of " + type.getName() + " fits");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public AccessibilityCompatUtils call(String name, Object... args) {
        Object[] a = args == null ? new Object[0] : args;
        Class<?>[] types = types(a);
        try {
            Method m = findMethod(name, types);
            Object target = isClass && Modifier.isStatic(m.getModifiers()) ? null : object;
            Object result = accessible(m).invoke(target, a);
            return m.getReturnType() == void.class ? this : onObject(result);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** As call, giving the method's result itself. */
    public Object invoke(String name, Object... args) {
        AccessibilityCompatUtils r = call(name, args);
        return r == this ? null : r.object;
    }

    /** The named field's value, wrapped. */
    public AccessibilityCompatUtils field(String name) {
        return onObject(getField(name));
    }

    /** The named field's value. */
    public Object getField(String name) {
        try {
            Field f = findField(name);
            return accessible(f).get(Modifier.isStatic(f.getModifiers()) ? null : object);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Method findMethod(String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && fits(m.getParameterTypes(), types)) {
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(name + " on " + type.getName());
    }

    private Field findField(String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name + " on " + type.getName());
    }

    private static <T extends AccessibleObject> T accessible(T member) {
        if (!member.isAccessible()) {
            member.setAccessible(true);
        }
        return member;
    }

    /** The runtime types of the args; null stands for any reference type. */
    private static Class<?>[] types(Object[] args) {
        Class<?>[] result = new Class<?>[args == null ? 0 : args.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = args[i] == null ? null : args[i].getClass();
        }
        return result;
    }

    private static boolean fits(Class<?>[] declared, Class<?>[] actual) {
        if (declared.length != actual.length) {
            return false;
        }
        for (int i = 0; i < actual.length; i++) {
            if (actual[i] == null) {
                if (declared[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(declared[i]).isAssignableFrom(box(actual[i]))) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == byte.class) return Byte.class;
        if (c == short.class) return Short.class;
        if (c == char.class) return Character.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        return Void.class;
    }
}
