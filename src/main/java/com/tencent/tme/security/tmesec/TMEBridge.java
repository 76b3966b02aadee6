/*
 * Declares the native command entry points, one overload per argument type, and a Java doCommand
 * that answers numbered queries about the host app and device. @Keep stops code shrinking from
 * removing or renaming the class. The Java overload returns null for every code while TMESec has
 * no manager, because its context comes from TMESec.getGlobalContext.
 */
package com.tencent.tme.security.tmesec;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

import app.util7.PermissionUtils;
import app.util7.SecIdStore;
import com.tencent.tme.security.finerprint.DeviceInfoCollector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 与 native 层交互的命令通道
 */
@Keep
public class TMEBridge {

    public static native Object[] doCommand(int cmdCode);

    public static native Object[] doCommand(int cmdCode, String param);

    public static native Object[] doCommand(int cmdCode, List param);

    public static native Object[] doCommand(int cmdCode, Map param);

    public static native Object[] doCommand(int cmdCode, byte[] param);

    public static native Object[] doCommand(int cmdCode, Object[] param);


    /**
     * Overload resolution picks this method only when the argument's static type is Object;
     * String, List, Map, byte[] and Object[] arguments go to the native overloads. Codes 401 to
     * 410 report a permission check, SDK level, context, package name, files path and
     * DeviceInfoCollector data. Code 501 stores and 502 reads the SecIdStore value. Codes that
     * need a String argument but get something else fall back to null, an empty list or false, and
     * unknown codes return null.
     */
    public static Object doCommand(int cmdCode, Object param) {
        Context context = TMESec.getGlobalContext();

        if (null == context) {
            return null;
        }

        switch (cmdCode) {
            case 401:
                if (param instanceof String) {
                    return PermissionUtils.hasPermission(context, (String) param);
                }
                break;
            case 402:
                return Build.VERSION.SDK_INT;
            case 403:
                return TMESec.getGlobalContext();
            case 404:
                return "";
            case 405:
                return context.getPackageName();
            case 406:
                return context.getFilesDir().getAbsolutePath();
            case 407:
                if (param instanceof String) {
                    // The flag passed on is true when the argument equals "USERS", ignoring case.
                    return DeviceInfoCollector.getInstance(context).getLegacyPackages(context, ((String) param)
                            .equalsIgnoreCase("USERS"));
                } else {
                    return new ArrayList<>();
                }
            case 408:
                return DeviceInfoCollector.getInstance(context).getDeviceDrmInfo();
            case 409:
                if (param instanceof String) {
                    return DeviceInfoCollector.getInstance(context).isPackageInstalled(((String) param));
                } else {
                    return false;
                }
            case 410:
                return DeviceInfoCollector.getInstance(context).getSignatureMd5(context);
            case 501:
                if (param instanceof String) {
                    // After storing, the break leads to a null return, the same as for an unknown
                    // code.
                    SecIdStore.getInstance(context).setSecId((String) param);
                }
                break;
            case 502:
                return SecIdStore.getInstance(context).getSecId();
            default:
                break;
        }
        return null;
    }
}
