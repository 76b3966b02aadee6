/*
 * Reflection helpers: loadClass resolves a class by name, and invokeGetter creates an instance
 * with the public no-argument constructor and calls its public get(String) method. Each checked
 * reflection failure, and IllegalArgumentException, is logged and yields null.
 */
package com.zaltatro.common.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    public static Class loadClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    public static String invokeGetter(Class clazz, String key){
        String ret = null;

        try {
            Method m = clazz.getMethod("get", String.class);

            // A new instance is made on every call, so nothing is kept between lookups.
            Object o = clazz.newInstance();
            ret = (String) m.invoke(o, key);
        } catch (SecurityException e) {
            DebugLog.logThrowable(e);
        } catch (NoSuchMethodException e) {
            DebugLog.logThrowable(e);
        } catch (IllegalAccessException e) {
            DebugLog.logThrowable(e);
        } catch (InstantiationException e) {
            DebugLog.logThrowable(e);
        } catch (IllegalArgumentException e) {
            DebugLog.logThrowable(e);
        } catch (InvocationTargetException e) {
            DebugLog.logThrowable(e);
        }

        return ret;
    }
}
