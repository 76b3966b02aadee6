/*
 * Binds services through the application context. When a bind throws or returns false, it enables
 * the target component in the package manager and binds again. bindServiceToClass builds an
 * explicit intent for a class and hands it to bindServiceSafely. ensureComponentEnabled reports
 * true only when it actually switched a component on.
 */
package com.zaltatro.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;

public class ServiceBinder {
    /**
     * 绑定服务的安全方法,包装服务的异常情况
     */
    public static boolean bindServiceSafely(Context c, Intent in, ServiceConnection conn, int flag) {
        if (c == null || in == null || conn == null) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("KGComponentUtils", "c:" + c + "; in:" + in + "; conn:" + conn);
            return false;
        }
        // Binding through the application context ties the connection to the app rather than to a
        // shorter-lived context passed in.
        c = c.getApplicationContext();
        boolean b = false;
        try {
            b = c.bindService(in, conn, flag);
        } catch (Exception e) {
            // A retry happens only when the enable step changed the component's state; an intent
            // without a component name gives null here, and then no retry.
            if (ensureComponentEnabled(in.getComponent(), c)) {
                try {
                    b = c.bindService(in, conn, flag);
                } catch (Exception e1) {
                    return false;
                }
            }
        }
        // Also covers a bind that returned false without throwing, again only when enabling
        // changed the component's state.
        if (!b && ensureComponentEnabled(in.getComponent(), c)) {
            return c.bindService(in, conn, flag);
        }
        return b;
    }

    public static boolean ensureComponentEnabled(ComponentName cname, Context context) {
        if (cname == null || context == null) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("KGComponentUtils", "checkAndEnableService failed : cname " + cname + ", context " + context);
            return false;
        }
        try {
            // Any state other than ENABLED, including the default state, is rewritten to ENABLED;
            // DONT_KILL_APP keeps the app's process running through the change.
            if (PackageManager.COMPONENT_ENABLED_STATE_ENABLED != context.getPackageManager().getComponentEnabledSetting(cname)) {
                context.getPackageManager().setComponentEnabledSetting(cname, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("KGComponentUtils", "checkAndEnableService " + cname + " COMPONENT_ENABLED_STATE_ENABLED");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("KGComponentUtils", "checkAndEnableService failed : cname " + cname + ", context " + context);
        return false;
    }

    public static boolean bindServiceToClass(Context ctx, Class<?> cls, ServiceConnection conn, int flag) {
        if (ctx == null || cls == null || conn == null) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("KGComponentUtils", "c:" + ctx + "; ser:" + cls + "; conn:" + conn);
            return false;
        }
        return bindServiceSafely(ctx, new Intent().setClass(ctx, cls), conn, flag);
    }
}
