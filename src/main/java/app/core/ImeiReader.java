/*
 * Reads the IMEI by calling getImei through reflection on a fresh SecretAccess instance, then logs
 * the value through Logger2 at info level.
 */
package app.core;

import com.zaltatro.common.utils.SecretAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ImeiReader {
    public static String getImei() {
        Class<?> cls = SecretAccess.class;
        try {
            Method method = cls.getMethod("getImei", new Class[0]);
            String imei;
            try {
                // newInstance needs an accessible no-argument constructor; each failure below is
                // printed and becomes an empty string.
                imei = (String) method.invoke(cls.newInstance(), new Object[0]);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                imei = "";
            } catch (InvocationTargetException e2) {
                e2.printStackTrace();
                imei = "";
            } catch (InstantiationException e3) {
                e3.printStackTrace();
                imei = "";
            }
            Logger2.info("SecretAccessUtils", "getImei: " + imei);
            return imei;
        } catch (NoSuchMethodException e4) {
            e4.printStackTrace();
            return null;
        }
    }
}
