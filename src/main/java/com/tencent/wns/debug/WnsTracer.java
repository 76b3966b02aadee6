/*
 * Writes log lines either through an optional proxy or through a native logger whose handle comes
 * from WnsNative.initLogger. The constructor resolves a log directory and an internal cache
 * directory, then opens the native logger. A tracer built with backendLog true becomes the shared
 * instance that the static log method uses. If the log directory cannot be created, the handle
 * stays 0 and messages are dropped unless a proxy is set.
 */
package com.tencent.wns.debug;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.base.debug.TraceLevel;
import com.tencent.wns.data.Const$Debug;
import com.tencent.wns.service.WnsNative;

import device2.DiskSpaceInfo;

import java.io.File;

public class WnsTracer implements TraceLevel {
    /**
     * Holds the last tracer constructed with backendLog true; the static log method drops messages
     * while this is null.
     */
    private static WnsTracer instance;
    /**
     * The resolved log directory, computed once by getLogDir and reused on later calls.
     */
    private static String logDir;
    private volatile TracerProxy proxy;
    /**
     * Native logger handle; a value of 0 means initialization was skipped and native writes are
     * off.
     */
    protected volatile long handle = 0;

    public interface TracerProxy {
        void write(int level, String tag, String msg);
    }

    public WnsTracer(boolean backendLog, String fileName) {
        String logPath = getLogDir();
        String cacheDir = getCacheDir();
        File logDirFile = new File(logPath);
        boolean dirCreated = true;
        if (!logDirFile.exists()) {
            dirCreated = logDirFile.mkdirs();
        }
        if (dirCreated) {
            Log.e("WnsTracer", "log path:" + logPath);
            Log.e("WnsTracer", "cache path:" + cacheDir);
            // The class lock lets only one tracer at a time run native initialization.
            synchronized (WnsTracer.class) {
                this.handle = WnsNative.initLogger(backendLog, logPath, getLogFileName(fileName), cacheDir);
            }
            if (backendLog) {
                instance = this;
            }
        }
    }

    public static void log(int level, String tag, String msg, Throwable tr) {
        WnsTracer tracer = instance;
        if (tracer != null) {
            tracer.logInternal(level, tag, msg, tr);
        }
    }

    private static String getCacheDir() {
        Global.checkInit();
        String debugRoot = Const$Debug.logRoot;
        String separator = File.separator;
        // The cache directory sits under internal files as logRoot plus "_Cache", a separator and
        // the package name, whatever space is free.
        String rootCachePath = debugRoot + "_Cache" + separator + Global.getPackageName();
        String cachePath = Global.getFilesDir() + separator + rootCachePath;
        File cacheDir = new File(cachePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cachePath;
    }

    /**
     * Maps the file name by process name. A null process name keeps fileName as given. An empty
     * process name keeps app.log, flow.log, download.log or an empty file name, and turns any
     * other name into app.log. The process name service gives an empty file name. Any other
     * process name becomes the file name itself, so flow.log in a process named x is written as x.
     */
    private String getLogFileName(String fileName) {
        String processName = Global.getProcessName();
        if (processName == null) {
            return fileName;
        }
        if ("".equals(processName)) {
            if (!"app.log".equals(fileName) && !"".equals(fileName) && !"flow.log".equals(fileName) && !"download.log".equals(fileName)) {
                return "app.log";
            }
            return fileName;
        } else if ("service".equals(processName)) {
            return "";
        } else {
            return processName;
        }
    }

    public static String getLogDir() {
        String cached = logDir;
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        Global.checkInit();
        String debugRoot = Const$Debug.logRoot;
        String separator = File.separator;
        String rootLogPath = debugRoot + separator + Global.getPackageName();
        String logPath = null;
        DiskSpaceInfo diskinfo = DiskSpaceInfo.fromFile(Environment.getExternalStorageDirectory());
        boolean permGranted = false;
        // External storage is only used when more than 8 MB are available
        if (diskinfo == null || diskinfo.getAvailableBytes() <= 8388608) {
            permGranted = false;
        } else if (Build.VERSION.SDK_INT > 28) {
            try {
                // On API levels above 28, only the app-specific external directory is tried; a
                // null from getExternalFilesDir shows up as the caught NullPointerException and
                // leaves permGranted false.
                logPath = Global.getExternalFilesDir(null).getAbsolutePath() + separator + rootLogPath;
                permGranted = true;
            } catch (NullPointerException e) {
                Log.e("WnsTracer", "android 10 or later getExternalFilesDir null:" + e);
            }
        } else if (Global.checkPermission(Global.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // On older systems with write permission, logs go under the shared external storage
            // root.
            logPath = Environment.getExternalStorageDirectory() + separator + rootLogPath;
            permGranted = true;
        } else {
            try {
                logPath = Global.getExternalFilesDir(null).getAbsolutePath() + separator + rootLogPath;
                permGranted = true;
            } catch (NullPointerException e2) {
                Log.e("WnsTracer", "lower android getExternalFilesDir null:" + e2);
            }
        }
        // An external choice that fails, or whose directory cannot be made, falls back to internal
        // files. For example, with 5 MB free the path becomes filesDir/logRoot/package.
        if (permGranted) {
            File logFile = new File(logPath);
            if (logFile.exists() || logFile.mkdirs()) {
                logDir = logPath;
                return logPath;
            }
        }
        String internalLogPath = Global.getFilesDir() + File.separator + rootLogPath;
        File internalLogFile = new File(internalLogPath);
        if (!internalLogFile.exists()) {
            internalLogFile.mkdirs();
        }
        logDir = internalLogPath;
        return internalLogPath;
    }

    public void logInternal(int level, String tag, String msg, Throwable t) {
        TracerProxy tracerProxy = this.proxy;
        // A proxy takes precedence and receives only the level, tag and message; the throwable is
        // dropped.
        if (tracerProxy != null) {
            tracerProxy.write(level, tag, msg);
        } else if (this.handle != 0) {
            if (t != null) {
                // A null message becomes empty so that the stack trace text can be appended to it.
                if (msg == null) {
                    msg = "";
                }
                msg = msg + ", Exception:" + Log.getStackTraceString(t);
            }
            WnsNative.nativeLog(this.handle, level, tag, msg);
        }
    }
}
