// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): crash/ANR plugin; keeps the device info and user data (ComInfoManager) and the init parameters; no crash service here, so no crash or ANR is caught or uploaded.
package com.lordaren.ixvato.crash.export;

import android.content.Context;

import com.lordaren.ixvato.crash.comm.info.ComInfoManager;
import com.lordaren.ixvato.crash.export.eup.CrashHandleListener;
import com.lordaren.ixvato.crash.export.eup.CrashStrategyBean;

public class IxvaToCrashAnrPlugin {
    private static volatile InitParameters parameters;
    private static volatile boolean autoGetAndroidId = true;

    public static class AnrConfig {
        public boolean catchSystemAnrTrace;
        public boolean cpuMonitor;
        public boolean methodTrace;

        public AnrConfig setEnableCatchSystemAnrTrace(boolean enable) {
            catchSystemAnrTrace = enable;
            return this;
        }

        public AnrConfig setEnableCpuMonitor(boolean enable) {
            cpuMonitor = enable;
            return this;
        }

        public AnrConfig setEnableMethodTrace(boolean enable) {
            methodTrace = enable;
            return this;
        }
    }

    public static class InitParameters {
        public boolean debug;
        public boolean uploadProcess;
        public boolean javaCrashHandler;
        public boolean nativeCrashHandler;
        public boolean protectionMode;
        public boolean anrHandler;
        public AnrConfig anrConfig;
        public CrashHandleListener crashHandleListener;
        public CrashStrategyBean crashStrategyBean;

        public InitParameters setIsDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public InitParameters setIsUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }

        public InitParameters setEnableJavaCrashHandler(boolean enable) {
            javaCrashHandler = enable;
            return this;
        }

        public InitParameters setEnableNativeCrashHandler(boolean enable) {
            nativeCrashHandler = enable;
            return this;
        }

        public InitParameters setEnableProtectionMode(boolean enable) {
            protectionMode = enable;
            return this;
        }

        public InitParameters setEnableAnrHandler(boolean enable, AnrConfig config) {
            anrHandler = enable;
            anrConfig = config;
            return this;
        }

        public InitParameters setCrashHandleListener(CrashHandleListener listener) {
            crashHandleListener = listener;
            return this;
        }

        public InitParameters setCrashStrategyBean(CrashStrategyBean bean) {
            crashStrategyBean = bean;
            return this;
        }
    }

    public static void init(Context context, String appId, InitParameters initParameters) {
        parameters = initParameters;
    }

    public static void setDeviceModel(Context context, String model) {
        ComInfoManager.getCommonInfo(context).setDeviceModel(model);
    }

    public static void setDeviceId(Context context, String deviceId) {
        ComInfoManager.getCommonInfo(context).setDeviceId(deviceId);
    }

    public static void setUserId(Context context, String userId) {
        ComInfoManager.getCommonInfo(context).setUserId(userId);
    }

    public static void setProductVersion(Context context, String version) {
        ComInfoManager.getCommonInfo(context).setProductVersion(version);
    }

    public static void setRdmUuid(Context context, String uuid) {
        ComInfoManager.getCommonInfo(context).setRdmUuid(uuid);
    }

    public static void putUserData(Context context, String key, String value) {
        ComInfoManager.getCommonInfo(context).putUserData(key, value);
    }

    public static void enableAutoGetAndroidId(Context context, boolean enable) {
        autoGetAndroidId = enable;
    }

    /** A caught exception the app hands over for reporting; no crash service here, so it is not uploaded. */
    public static void handleCatchException(Thread thread, Throwable throwable, String extraMessage, byte[] extraData) {
    }
}
