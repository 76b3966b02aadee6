/*
 * Static helpers that read or write fields and call methods by name through reflection, mostly
 * turning failures into null, a default or a silent no-op. Lookups come in three kinds: the given
 * class only (getStaticField, setStaticField, invokeNoArgMethod, invokeMethod), a walk up the
 * superclass chain (findField, findDeclaredField, findDeclaredMethod), and public members
 * including inherited ones via getMethod (invokeOrDefault, invokePublicMethod). getFieldValue and
 * invokeMethodSafe build on the chain walkers; no state is shared.
 */
package plugin2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

    /**
     * The cast is unchecked, so a wrong E fails at the caller's assignment, not here. A missing
     * public no-argument method, an access failure or an exception thrown by the target all return
     * def.
     */
    public static <E> E invokeOrDefault(Object object, String name, E def) {
        try {
            Method method = object.getClass().getMethod(name);
            try {
                @SuppressWarnings("unchecked")
                E ret = (E) method.invoke(object);
                return ret;
            } catch (IllegalAccessException e) {
                return def;
            } catch (InvocationTargetException e) {
                return def;
            }
        } catch (NoSuchMethodException e) {
            return def;
        }
    }


    /**
     * Walks from the runtime class up through Object and opens the first match, e.g. a private
     * field declared in the direct superclass is found on the second step; unlike the other
     * finders it throws when none matches.
     */
    public static Field findField(Object instance, String name) throws NoSuchFieldException {
        Class<?> clazz = instance.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {

                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    public static Field findDeclaredField(Class<?> clazz, String name) {
        // The loop stops before Object.class, so Object's own fields are never searched and
        // passing Object.class returns null at once.
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(name);

            } catch (Exception e) {

                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }


    /**
     * The field comes back unopened; reading a private one still needs setAccessible.
     */
    public static Field findFieldByInstance(Object object, String fieldName) {
        if(object == null) {
            return null;
        }
        return findDeclaredField(object.getClass(), fieldName);
    }

    /**
     * Stops before Object; parameterTypes must equal the declared types exactly.
     */
    public static Method findDeclaredMethod(Object object, String methodName,
                                            Class<?>... parameterTypes) {
        Class<?> clazz = object.getClass();
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredMethod(methodName, parameterTypes);
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }
    /**
     * Looks in clazz only, not its superclasses; instance may be null for a static field. A
     * failure and a stored null both give null.
     */
    public static Object getStaticField(Class<?> clazz, String fieldName, Object instance) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(instance);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Opens the field before reading it; failures print a stack trace and return null, as does a
     * null instance.
     */
    public static Object getFieldValue(Object instance, String fieldName) {
        final Field field = findFieldByInstance(instance, fieldName);
        if (field != null) {
            try {
                if(!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field.get(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * One-argument Class.forName also initializes the class; only ClassNotFoundException becomes
     * null, other errors propagate.
     */
    public static Class loadClass(String className) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {

        }
        return clazz;
    }
    /**
     * Declared on clazz only; null may mean a missing method, a throwing target or a null return.
     */
    public static Object invokeNoArgMethod(Class<?> clazz, String methodName, Object instance) {
        try {
            Method method = clazz.getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(instance);
        } catch (Exception e) {
            return null;
        }
    }
    public static Object invokeMethod(Class<?> clazz, String methodName, Class<?>[] paramTypes, Object instance, Object... parms) {
        try {
            Method method = clazz.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method.invoke(instance, parms);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Finds inherited private methods through findDeclaredMethod; every failure is printed and
     * yields null.
     */
    public static Object invokeMethodSafe(Object object, String methodName,
                                          Class<?>[] parameterTypes, Object[] args) {
        Object result = null;
        Method method = findDeclaredMethod(object, methodName,
                parameterTypes);
        if (method != null) {
            try {
                method.setAccessible(true);
                result = method.invoke(object, args);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Failures are swallowed, so a caller cannot tell whether the write happened.
     */
    public static void setStaticField(Class<?> clazz, String fieldName, Object instance, Object value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(instance, value);
        } catch (Exception e) {

        }
    }
    /**
     * Public methods only, inherited ones included; just lookup, access and invocation errors
     * become null, so wrong arguments throw IllegalArgumentException and a null instance
     * NullPointerException.
     */
    public static Object invokePublicMethod(Object instance, String methodName, Class<?>[] paramTypes, Object...parms) {
        try {
            Method method = instance.getClass().getMethod(methodName, paramTypes);
            return method.invoke(instance, parms);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }
}
