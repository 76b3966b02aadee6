/*
 * Holds the process-wide application Context used by the other utilities. When nothing was set,
 * getContext fetches the current Application by reflection on android.app.ActivityThread under
 * double-checked locking, and logs an error if it still has no context.
 */
package com.lordaren.statistic.internal.util;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class ContextHolder {
    private static Context context;

    public static Context getContext() {
        if (context == null) {
            synchronized (ContextHolder.class) {
                if (context == null) {
                    try {
                        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                        Method method2 = activityThreadClass.getMethod("currentActivityThread");
                        Object currentActivityThread = method2.invoke(activityThreadClass);//获取currentActivityThread 对象
                        Method method = currentActivityThread.getClass().getMethod("getApplication");
                        context = (Context) method.invoke(currentActivityThread);//获取Context对象
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (context == null) {
            Log.e("ContextUtil", "[statistic-sdk] BUG-- Context is NULL!!!");
        }
        return context;
    }

    public static void setContext(Context context) {
        if (context == null) {
            return;
        }
        // Keeps the application context instead of the one passed, so a passed Activity is not
        // retained; null is ignored and leaves the old value.
        ContextHolder.context = context.getApplicationContext();
    }
}
