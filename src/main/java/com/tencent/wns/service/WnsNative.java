/*
 * Binds Java to a native networking library. A static initializer loads the libraries once, before
 * any native method can run. Wrappers around the native calls catch link errors or reload the
 * library. registerPush uses a push registration record to decide whether to call native
 * registration and updates that record. transfer unpacks a business request and hands it to the
 * native sender with a callback wrapper.
 */
package com.tencent.wns.service;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.os.Native;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.WnsIpc;

public class WnsNative {
    /**
     * Last nonzero push scene passed to registerPush, reused when a later registration passes 0.
     */
    private static short sLastPushScene = 0;
    public static final String TAG = "WnsNativeTag";
    /**
     * Volatile so that the unsynchronized first check in loadNativeSo sees a load finished on
     * another thread.
     */
    private static volatile boolean sLibLoaded = false;

    public static native boolean nativeBackgroundCanUpdateNetworkState();

    public static native void nativeCallNativeStrFunc(long funcHandle, String arg);

    public static native boolean nativeCheckNativeAvailable();

    public static native void nativeClearLogsFile(String logDir, String prefix);

    public static native void nativeClose();

    public static native byte[] nativeCompress(byte[] data);

    public static native void nativeConnect();

    public static native void nativeEnableConsoleLog(long logger, boolean enable);

    public static native void nativeFlushLog(long logger);

    public static native String nativeGetBusiReqWnsCommand(String command);

    public static native String nativeGetConfigErrorMessage(String key);

    public static native String nativeGetErrorMsg(int errorCode);

    public static native String nativeGetLogsFile(String logDir, String prefix, int count);

    public static native String nativeGetProcessName(int pid);

    public static native int nativeGetSessionState();

    public static native long nativeInitLogger(boolean enable, String logFolder, String logNamePrefix, String nativeLogPath);

    public static native void nativeLog(long logger, int level, String tag, String msg);

    public static native void nativePostNotification(String name, String value);

    public static native void nativeQueryHttpDns(String host, int type, WnsNativeCallback callback);

    public static native int nativeRegisterRemoteNotification(String account, boolean appEnableNotification, boolean systemEnableNotification, int pushScene, String xiaomiId, String vivoId, String oppoId, String fcmId, String huaweiId, String meizuId, String getuiId, String honorToken, boolean doRegister);

    public static native void nativeReportHttpDns(String host, String httpdns, boolean isV6);

    public static native void nativeResetSessions(boolean isForce);

    public static native long nativeSendBizData(String command, byte[] busiData, int timeout, boolean needCompress, int requestSource, int rspCacheFlag, int retryFlag, int retryCount, boolean urgent, boolean urgentRetry, int priority, int requestType, long uin, String reserved, String uid, String extraInfo, boolean needResponse, WnsNativeCallback callback);

    public static native void nativeSetAppInfo(int appId, int buildNumber, String appVersion, String qua, String deviceInfo, String channel, String packageName, String processName, String dataPath, String logPath, String deviceId, String androidId, String deviceModel, String osVersion, boolean debugMode, int networkType, String userAgent, String extraInfo, String reserved);

    public static native void nativeSetCellNetFd(int fd, long netHandle, String ip, int port);

    public static native void nativeSetDebugSever(String host, short port, int type);

    public static native void nativeSetLogLevel(long logger, int level);

    public static native void nativeSetLogSize(long logger, long size);

    public static native void nativeSetMultiChannelSwitch(int switchValue);

    public static native void nativeSetRifLoginInfo(String uid, String token, int loginType, String extra);

    public static native void nativeSetSystemTimer(boolean enable);

    public static native String nativeShowLogFile(long startTime, long endTime, String logDir, String prefix, String outPath);

    public static native String nativeShowLogsFile(long startTime, long endTime, String logDir, String prefix, String outPath, String processName, String extra);

    public static native byte[] nativeTeaDecrypt(byte[] data, byte[] key);

    public static native byte[] nativeTeaEncrypt(byte[] data, byte[] key);

    public static native byte[] nativeUncompress(byte[] data);

    public static native void nativeUpdateAppInfo(int appId, int buildNumber, String appVersion, String qua, String deviceInfo, String channel, String packageName, String processName, String deviceId, String deviceModel);

    public static native void nativeUploadDebugLog(String uid, String title, String content, String logDir, long startTime, long endTime, String category, String extra);

    public static native void testNative();

    static {
        // Runs on first use of the class, so the libraries load before any native method is
        // reached.
        loadNativeSo();
    }

    public static void loadNativeSo() {
        // Double-checked: the outer test skips the lock once loading has succeeded, and the inner
        // test stops two threads from both loading.
        if (!sLibLoaded) {
            synchronized (WnsNative.class) {
                if (!sLibLoaded) {
                    try {
                        // Loaded before the network library. Only the network library's load
                        // result is stored, so a failed load leaves sLibLoaded false and a later
                        // call tries again.
                        Native.loadLibrary("c++_shared");
                        sLibLoaded = Native.loadLibrary("WnsLiteNetwork");
                    } catch (Exception e) {
                        Log.e(TAG, "load lib WnsLiteNetwork fail:" + e);
                        sLibLoaded = false;
                    }
                }
            }
        }
    }

    /**
     * Returns false instead of throwing when the native method is not linked.
     */
    public static boolean checkNativeAvailable() {
        try {
            return nativeCheckNativeAvailable();
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    public static long initLogger(boolean enable, String logFolder, String logNamePrefix, String nativeLogPath) {
        try {
            return nativeInitLogger(enable, logFolder, logNamePrefix, nativeLogPath);
        } catch (UnsatisfiedLinkError error) {
            Log.e(TAG, "init logger error:" + error);
            // Reloads the libraries and retries once; if the method is still unlinked, the second
            // UnsatisfiedLinkError goes to the caller.
            loadNativeSo();
            return nativeInitLogger(enable, logFolder, logNamePrefix, nativeLogPath);
        }
    }

    /**
     * Returns -1 and marks the record dirty when the account is empty, the native result when it
     * registers, and 0 when no registration is needed.
     */
    public static int registerPush(String account, boolean force, WnsBinder.PushRegData pushRegData, short pushScene) {
        if (TextUtils.isEmpty(account)) {
            pushRegData.isDirty = true;
            return -1;
        }
        int sm = 0;
        boolean doRegister = false;
        pushRegData.isDirty = false;
        // Success registers only when forced; NotDone and Failed always register; Doing never
        // registers, and a forced call there only marks the record dirty so it can be retried.
        switch (pushRegData.pushState) {
            case Success:
                if (force) {
                    doRegister = true;
                    break;
                }
                break;
            case NotDone:
            case Failed:
                doRegister = true;
                break;
            case Doing:
                if (force) {
                    pushRegData.isDirty = true;
                    break;
                }
                break;
        }
        if (doRegister) {
            // a scene of 0 reuses the last one, any other scene is remembered
            if (pushScene == (short) 0) {
                // For example, after a call with scene 3, a later call with scene 0 sends 3;
                // before any nonzero scene has been seen, 0 is sent.
                pushScene = sLastPushScene;
            } else {
                sLastPushScene = pushScene;
            }
            // A pending needRegister request is used up here, while doRegister stays true once it
            // has been set.
            pushRegData.doRegister = pushRegData.doRegister || pushRegData.needRegister;
            pushRegData.needRegister = false;
            sm = nativeRegisterRemoteNotification(account, pushRegData.bAppEnableNotification, pushRegData.bSystemEnableNotification, pushScene, pushRegData.xiaomiId, pushRegData.vivoId, pushRegData.oppoId, pushRegData.fcmId, pushRegData.huaweiId, pushRegData.meizuId, pushRegData.getuiId, pushRegData.honorToken, pushRegData.doRegister);
            // Marked Doing after the native call, so until something else changes the state, later
            // unforced calls skip registration.
            pushRegData.pushState = WnsBinder.PushRegState.Doing;
            // Records which notification settings were actually sent with this registration.
            pushRegData.bActiveAppEnableNotification = pushRegData.bAppEnableNotification;
            pushRegData.bActiveSystemEnableNotification = pushRegData.bSystemEnableNotification;
        }
        return sm;
    }

    public static void transfer(WnsIpc.BizData req, IRemoteCallback callback) {
        String cmdName = req.getCommand();
        byte rspCacheFlag = req.getRspCacheFlag();
        // fall back to 3 when no response cache flag is set
        if (rspCacheFlag == 0) {
            rspCacheFlag = 3;
        }
        // Passes 2 as the request source, uses isUrgent for both the urgent and urgentRetry
        // arguments, and sends an empty reserved string. The callback is wrapped for native use,
        // and the returned long is ignored.
        nativeSendBizData(cmdName, req.getBusiData(), req.getTimeout(), req.isNeedCompress(), 2, rspCacheFlag, req.getRetryFlag(), req.getRetryCount(), req.isUrgent(), req.isUrgent(), req.getPriority(), req.getRequestType(), req.getUin(), "", req.getUid(), req.getExtraInfo(), req.isNeedResponse(), new WnsNativeCallback(callback));
    }
}
