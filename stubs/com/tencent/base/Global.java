// Stand-in for com.tencent.base.Global of the Tencent base/WNS SDK (no registry serves it): the SDK's static face of the
// app context. Members are the ones the tree calls. The context is the one given to init, else the app's own
// (app.context2.AppState); no restricted or lite mode is ever on.
package com.tencent.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import app.context2.AppState;

import java.io.File;

public final class Global {
    private static volatile Context context;

    private Global() {
    }

    public static void init(Context ctx) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
    }

    public static Context getContext() {
        Context c = context;
        return c != null ? c : AppState.getContext();
    }

    /** Throws when no context is known yet, as the SDK does before init. */
    public static void checkInit() {
        if (getContext() == null) {
            throw new IllegalStateException("Global is not initialized: no Context");
        }
    }

    public static Object getSystemService(String name) {
        return getContext().getSystemService(name);
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    /** The name push broadcasts are addressed to: this app's package. */
    public static String getClientName() {
        Context c = getContext();
        return c == null ? "" : c.getPackageName();
    }

    public static String getProcessName() {
        return AppState.getProcessName();
    }

    public static File getFilesDir() {
        return getContext().getFilesDir();
    }

    public static File getExternalFilesDir(String type) {
        return getContext().getExternalFilesDir(type);
    }

    public static android.content.SharedPreferences getSharedPreferences(String name, int mode) {
        return getContext().getSharedPreferences(name, mode);
    }

    public static void sendBroadcast(Intent intent, String receiverPermission) {
        getContext().sendBroadcast(intent, receiverPermission);
    }

    public static boolean checkPermission(Context ctx, String permission) {
        return ctx != null && ctx.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isRestrictedMode() {
        return false;
    }

    public static boolean isLiteMode() {
        return false;
    }
}
