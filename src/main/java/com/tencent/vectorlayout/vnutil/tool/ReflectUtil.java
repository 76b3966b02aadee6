/*
 * Wraps Java reflection to read and write fields, look up and invoke methods, and create instances
 * by class name, making private members accessible first. Most helpers catch failures, print the
 * stack trace and return null, so null stands both for a missing member and for a real null value.
 * The String overloads load the class with Class.forName and delegate to the Class overloads. The
 * method finders and getObjectField walk up the superclass chain, while getField, setField,
 * invokeMethod and getStaticField search only the given class. setProperty builds a setter name
 * with upperCase and resolves it through getMethod, trying the boxed parameter type and then the
 * unboxed one.
 */
package com.tencent.vectorlayout.vnutil.tool;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * 反射工具类
 */
@SdkMark(code = 111)
public class ReflectUtil {

    private static final String TAG = "ReflectUtil";

    static {
        // Runs once when the class is initialized, before any static helper executes.
        SdkLoadIndicator_111.trigger();
    }

    /**
     * Reads only a field declared directly on clazz, not an inherited one. obj is the receiver and
     * is ignored for static fields. Any failure prints the stack trace and returns null.
     */
    public static Object getField(Class<?> clazz, String name, Object obj) {
        try {
            Field f = clazz.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * obj must not be null, because its runtime class is where the search starts.
     */
    public static Method getMethod(Object obj, String methodName, Class[] paramsTypeClass) {
        return getMethod(obj.getClass(), methodName, paramsTypeClass);
    }

    /**
     * Searches only methods declared by clazz itself, and the parameter types must match exactly.
     * Returns the method's result, or null for a void method. It also returns null when lookup
     * fails or when the invoked method throws, because InvocationTargetException is caught along
     * with the rest.
     */
    public static Object invokeMethod(Class<?> clazz, String methodName, Object receiver, Class<?>[] paramsTypeClass,
                                      Object[] paramsClass) {
        try {
            // Method方法参数里是，被调用方法的参数类型。需要保证类型一致
            Method m = clazz.getDeclaredMethod(methodName, paramsTypeClass);
            m.setAccessible(true);
            // 第一参数表示receiver，就是要在哪个对象上调用该方法。第二个参数传入调用方法时的参数
            return m.invoke(receiver, paramsClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes only a field declared on clazz. Errors are printed and otherwise swallowed, so
     * callers cannot tell whether the write happened.
     */
    public static void setField(Class<?> clazz, String name, Object value, Object obj) {
        try {
            Field f = clazz.getDeclaredField(name);
            f.setAccessible(true);
            f.set(obj, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries clazz, then each superclass in turn, and returns the first declared method with
     * exactly these parameter types. Returns null once the search passes Object. Interfaces are
     * not searched.
     */
    public static Method getMethod(Class clazz, String methodName, Class[] paramsTypeClass) {
        if (clazz == null) {
            return null;
        }
        try {
            Method m = clazz.getDeclaredMethod(methodName, paramsTypeClass);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            return getMethod(clazz.getSuperclass(), methodName, paramsTypeClass);
        }
    }

    /**
     * A Class.forName failure prints the stack trace and returns null, the same result as a
     * missing field.
     */
    public static Object getField(String className, String name, Object obj) {
        try {
            Class clazz = Class.forName(className);
            return getField(clazz, name, obj);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object invokeMethod(String clazzName, String methodName, Object receiver, Class<?>[] paramsTypeClass,
                                      Object[] paramsClass) {
        try {
            Class clazz = Class.forName(clazzName);
            return invokeMethod(clazz, methodName, receiver, paramsTypeClass, paramsClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setField(String className, String name, Object value, Object obj) {
        try {
            Class clazz = Class.forName(className);
            setField(clazz, name, value, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs an accessible no-argument constructor. Only the three listed checked exceptions are
     * caught and turned into null.
     */
    public static Object createInstance(String className) {
        try {
            Class clazz = Class.forName(className);
            return clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回所有目标实例，无论是私有还是共有
     * @param clazz
     * @param methodName
     * @return
     */
    public static List<Method> getAllMethodByName(Class clazz, String methodName) {
        // Starts the recursive collector with a fresh empty list, so the result is never null.
        List<Method> methodList = new ArrayList<>();
        methodList = getAllMethodByNameRecursive(clazz, methodName, methodList);
        return methodList;
    }

    /**
     * 通过递归返回父类所有实例信息，无论是私有还是共有
     * @param clazz
     * @param methodName
     * @param methodList
     * @return
     */
    public static List<Method> getAllMethodByNameRecursive(Class clazz, String methodName, List<Method> methodList) {
        // Ends the recursion once getSuperclass returns null, which happens past Object or for an
        // interface.
        if (clazz == null) {
            return methodList;
        }
        // 返回本类实例
        Method[] methods = clazz.getDeclaredMethods();
        for (Method m : methods) {
            if (m.getName().equals(methodName)) {
                // Skips a method already collected with the same name, return type and parameter
                // types. Subclasses are visited first, so an override hides its superclass
                // version. For example, if B extends A and both declare void run(), only B's run
                // is kept, while a run(int) declared in A is still added.
                boolean shouldAdd = true;
                for (Method methodTemp : methodList) {
                    if (ReflectUtil.methodEquals(methodTemp, m)) {
                        shouldAdd = false;
                        break;
                    }
                }

                if (shouldAdd) {
                    methodList.add(m);
                }
            }
        }
        // 递归查询父类，返回父类实例，无论是私有还是共有
        return getAllMethodByNameRecursive(clazz.getSuperclass(), methodName, methodList);
    }

    /**
     * 获取class在内存中的Instance个数，这个方法是线上慎用的
     * @param classType
     * @return
     */
    public static long getInstanceCount(Class<?> classType) {
        // Calls the hidden VMDebug.countInstancesOfClass(Class, boolean) through reflection,
        // passing false as the boolean argument. Returns 0 if the method cannot be found or
        // invoked.
        long startTime = System.currentTimeMillis();
        String classname = "dalvik.system.VMDebug";
        String methodname = "countInstancesOfClass";
        Class<?>[] paramTypes = new Class[2];
        paramTypes[0] = Class.class;
        paramTypes[1] = boolean.class;
        Object[] params = new Object[2];
        params[0] = classType;
        params[1] = false;
        long count = 0;
        try {
            Class<?> clazz = Class.forName(classname);
            Method method = clazz.getMethod(methodname, paramTypes);
            Object result = method.invoke(null, params);
            count = (Long)result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The elapsed time is logged only when the log level is 1 or lower.
        if (VLLogger.VL_LOG_LEVEL <= 1) {
            VLLogger.d(TAG ,"getInstanceCount used time----->" + (System.currentTimeMillis() - startTime) + "ms");
        }

        return count;
    }

    /**
     * 获取该类的字段信息
     * name         : 字段名字
     * file         : Class 或者对象实例
     */
    public static Field getObjectField(Object file, String name) {
        // Accepts either a Class or an instance. The search starts at that class and moves up one
        // superclass per attempt until the field is found or the chain ends. For example, a field
        // declared on a grandparent is found on the third attempt. Returns null if the field is
        // absent or file is null.
        Field field = null;
        Class cls, parent;
        try {
            if (file instanceof Class) {
                parent = cls = (Class) file;
            } else {
                cls = file.getClass();
                parent = cls;
            }
            while (field == null) {
                try {
                    field = parent.getDeclaredField(name);
                } catch (Throwable e) {
                    // ignore
                } finally {
                    // This runs in finally, so parent advances after every attempt, including the
                    // successful one, and the loop stops at the top of the chain.
                    parent = parent.getSuperclass();
                    if (parent == null)
                        break;
                }
            }
            if (field != null) {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return field;
    }

    /**
     * 获取该类的字段值
     */
    public static Object getObjectFieldValue(Object obj, String name) {
        // When obj is itself a Class, the Class object becomes the receiver, so only static fields
        // yield a value. Reading an instance field that way fails, is printed, and leaves null.
        Object result = null;
        try {
            Field field = getObjectField(obj, name);
            if (field != null) {
                field.setAccessible(true);
                result = field.get(obj);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取静态成员变量
     *
     * @param cls       Class类型
     * @param fieldName 变量名
     * @return 静态成员变量
     */
    public static Object getStaticField(Class<?> cls, String fieldName) {
        // Finds only fields declared on cls. The receiver passed to get is ignored for static
        // fields.
        try {
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns arguments into parameter types for method lookup. A null argument becomes Object.class
     * and five wrapper types are unboxed; for example, {5, "a", null} gives {int, String, Object}.
     * A null array throws.
     */
    public static Class[] getTypes(Object[] args) {
        Class[] types = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                types[i] = Object.class;
            } else {
                types[i] = args[i].getClass();
                types[i] = getUnBoxingClass(types[i]);
            }
        }

        return types;
    }

    /**
     * Maps Boolean, Integer, Double, Character and Float to their primitives. Every other class,
     * including Long, Short and Byte, is returned unchanged.
     */
    public static Class<?> getUnBoxingClass(Class<?> wrapClass) {
        if (wrapClass.equals(Boolean.class)) {
            return boolean.class;
        }
        if (wrapClass.equals(Integer.class)) {
            return int.class;
        }
        if (wrapClass.equals(Double.class)) {
            return double.class;
        }
        if (wrapClass.equals(Character.class)) {
            return char.class;
        }
        if (wrapClass.equals(Float.class)) {
            return float.class;
        }
        return wrapClass;
    }

    /**
     * Compares name, return type and each parameter type by identity. The declaring class is not
     * compared, so matching methods in a subclass and its superclass count as equal.
     */
    public static boolean methodEquals(Method method1, Method method2) {
        if (method1 == null || method2 == null) {
            return false;
        }
        if (!method1.getName().equals(method2.getName())) {
            return false;
        }
        if (!method1.getReturnType().equals(method2.getReturnType())) {
            return false;
        }
        Class[] methodTypes1 = method1.getParameterTypes();
        Class[] methodTypes2 = method2.getParameterTypes();
        if (methodTypes1.length == methodTypes2.length) {
            for (int i = 0; i < methodTypes1.length; i++) {
                if (methodTypes1[i] != methodTypes2[i]) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks up "set" plus the capitalized name, first with the value's exact class and then with
     * its unboxed primitive. For example, propName "width" with Integer 5 tries setWidth(Integer)
     * and then setWidth(int). A setter whose parameter is a supertype is not found, a null
     * propValue throws, and nothing happens when no setter matches.
     */
    public static void setProperty(Object target, String propName, Object propValue){
        Class[] paramTypes = {propValue.getClass()};
        Method setMethod = getMethod(target, "set" + upperCase(propName), paramTypes);
        if(setMethod == null){
            paramTypes[0] = getUnBoxingClass(propValue.getClass());
            setMethod = getMethod(target, "set" + upperCase(propName), paramTypes);
        }

        if((setMethod != null)){
            try {
                setMethod.invoke(target, propValue);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Capitalizes the first character, so "width" gives "Width". An empty string throws.
     */
    public static String upperCase(String str){
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }
}
