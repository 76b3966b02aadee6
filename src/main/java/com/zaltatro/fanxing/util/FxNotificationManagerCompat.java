/*
 * Reports whether the app may post notifications by calling the platform notification service's
 * areNotificationsEnabledForPackage through reflection. Callers get an instance with from(context)
 * and call areNotificationsEnabled(), which hands off to the shared static impl, a ReflectiveImpl
 * that forwards to ReflectiveNotificationChecker. If the reflective lookup or call fails for any
 * reason, the answer falls back to true.
 */
package com.zaltatro.fanxing.util;

import android.app.NotificationManager;
import android.content.Context;

import java.lang.reflect.Method;

public class FxNotificationManagerCompat {

    /**
     * Shared by every instance; the choice of implementation is fixed once, when the class loads.
     */
    private static final Impl impl = new ReflectiveImpl();

    private final Context context;
    private final NotificationManager notificationManager;

    /**
     * Looks up the NotificationManager from the given context; the instance also keeps the context
     * for the reflective check.
     */
    private FxNotificationManagerCompat(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static FxNotificationManagerCompat from(Context context) {
        return new FxNotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        return impl.checkEnabled(context, notificationManager);
    }

    interface Impl {

        boolean checkEnabled(Context context, NotificationManager manager);

    }

    static abstract class BaseImpl implements Impl {

    }

    static class ReflectiveImpl extends BaseImpl {
        @Override
        public boolean checkEnabled(Context context, NotificationManager manager) {
            return ReflectiveNotificationChecker.isNotificationEnabled(context);
        }
    }

    static class ReflectiveNotificationChecker {

        public static boolean isNotificationEnabled(Context context) {
            // Starts as true so that any failure below leaves the result reporting notifications
            // as enabled.
            boolean result = true;
            try {
                // The uid and package name identify this app to the service method, which takes
                // both.
                int uid = context.getApplicationInfo().uid;
                String packageName = context.getApplicationContext().getPackageName();
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // getService is looked up on the manager's runtime class and made accessible
                // before it is invoked, giving the service object the manager talks to.
                Method sService = mNotificationManager.getClass().getDeclaredMethod("getService");
                sService.setAccessible(true);
                Object sInstance = sService.invoke(mNotificationManager);
                Method getenable = sInstance.getClass()
                        .getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
                getenable.setAccessible(true);
                Object ret = getenable.invoke(sInstance, packageName, uid);
                // If the call returns null, unboxing throws, the catch swallows it, and the method
                // returns true.
                result = (Boolean) ret;
            } catch (Exception e) {
                // Treat notifications as enabled when the hidden API cannot be reached
            }
            return result;
        }


    }

}
