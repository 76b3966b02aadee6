package com.lordaren.lib_webcontain_base.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

/**
 * The web container's hold on the host application: the host sets it before a container starts
 * (EvvivoGlobal.evvivoInit: setApplication + init), the container's views and helpers read the
 * context and resources from it, and a container page built before it is set closes itself.
 */
public class Global {
    private static Application application;
    private static Context context;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /** Keeps the application context of the given context. */
    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /** Whether a context has been set (by init or setApplication). */
    public static boolean isInit() {
        return getContext() != null;
    }

    public static Context getContext() {
        return context != null ? context : application;
    }

    public static Context getApplicationContext() {
        return getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static Object getSystemService(String name) {
        return getContext().getSystemService(name);
    }

    /** Whether the host application is a debuggable build. */
    public static boolean isDebug() {
        Context ctx = getContext();
        return ctx != null && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
