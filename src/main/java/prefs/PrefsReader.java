/*
 * String and int system properties are fetched through SystemProperties, whose get and getInt
 * methods are looked up by reflection anew on every call, with nothing cached; getString only
 * forwards to get.
 */
package prefs;

import java.lang.reflect.Method;

/**
 * Reads system properties (android.os.SystemProperties, by reflection). Any failure gives the
 * default.
 */
public class PrefsReader {

    public static String get(String key, String def) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, def);
            return value == null ? def : (String) value;
        } catch (Throwable e) {
            return def;
        }
    }

    public static String getString(String key, String def) {
        return get(key, def);
    }

    public static int getInt(String key, int def) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method getInt = cls.getMethod("getInt", String.class, int.class);
            // A null result would throw on unboxing inside the try, so it too ends in def.
            return (Integer) getInt.invoke(null, key, def);
        } catch (Throwable e) {
            return def;
        }
    }
}
