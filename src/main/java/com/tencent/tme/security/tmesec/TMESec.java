/*
 * Static entry point of the SDK. The static block loads the native library, and init builds a
 * single BridgeSecManager whose own init sets isInitSuccess. Every query then checks the
 * provider's token, runs verify and forwards to the manager. When verify fails the calls degrade
 * quietly: asynchronous calls get onError -3000, string calls return "" or a bare prefix, and
 * boolean checks return false.
 */
package com.tencent.tme.security.tmesec;

import static com.tencent.tme.security.tmesec.SecConstants.ACCESS_DENIED_MSG;
import static com.tencent.tme.security.tmesec.SecConstants.LIB_NAME;
import static com.tencent.tme.security.tmesec.SecConstants.PREFIX;
import static com.tencent.tme.security.tmesec.SecConstants.VERIFY_MSG;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import app.log3.DebugLog;
import com.tencent.tme.security.finerprint.TMEBasicProvider;
import com.tencent.tme.security.finerprint.TMEEmuaCallback;
import com.tencent.tme.security.finerprint.TMEEmuaProvider;
import com.tencent.tme.security.finerprint.TMEEmuaSecProvider;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 唯一SDK入口
 */
@Keep
public class TMESec {

    protected static AtomicBoolean isDaemon = new AtomicBoolean(false);

    /**
     * 如果init因为某些原因失败,因为所有的接口都会通过verify校验，直接返回了，so对上层是无感知的，不会崩溃
     */
    protected static boolean isInitSuccess = false;
    /**
     * Set only by the static block; false when the library could not be loaded.
     */
    protected static boolean isSoLoaded = false;

    private static BaseSecManager manager = null;

    static {
        // A load failure is only logged, so the class still loads; verify then rejects every call.
        try {
            System.loadLibrary(LIB_NAME);
            isSoLoaded = true;
        } catch (Throwable e) {
            DebugLog.logError(DebugLog.TAG, e.getMessage());
            isSoLoaded = false;
        }
    }

    /**
     * 异步获取EMAU
     */
    public static void getEmua(final TMEEmuaProvider emuaProvider, final TMEEmuaCallback emuaCallback) {
        // A null provider, or a token not ending in "1120", throws here instead of degrading; the
        // same guard opens the other throwing entry points below.
        if (emuaProvider == null || !emuaProvider.getUserToken().endsWith("1120")) {
            throw new RuntimeException(" 接入不正确,请正确接入 ");
        }

        // On a failed verify the callback gets -3000 on the calling thread, before any work is
        // scheduled.
        if (!verify()) {
            emuaCallback.onError(-3000, ACCESS_DENIED_MSG);
            return;
        }

        manager.getEmuaAsync(emuaProvider, emuaCallback);
    }

    /**
     * 异步获取EMAU-EX
     */
    public static void getEmuaEx(final TMEEmuaProvider emuaProvider, final TMEEmuaCallback emuaCallback) {
        if (emuaProvider == null || !emuaProvider.getUserToken().endsWith("1120")) {
            throw new RuntimeException(" 接入不正确,请正确接入 ");
        }

        if (!verify()) {
            emuaCallback.onError(-3000, ACCESS_DENIED_MSG);
            return;
        }

        manager.getEmuaExAsync(emuaProvider, emuaCallback);
    }

    /**
     * 同步获取EMAU,建议不要在Android UI线程中调用此方法
     */
    public static String getEmua(final TMEEmuaProvider emuaProvider) {
        if (emuaProvider == null || !emuaProvider.getUserToken().endsWith("1120")) {
            throw new RuntimeException(" 接入不正确,请正确接入 ");
        }

        if (!verify()) {
            return "";
        }

        return manager.getEmua(emuaProvider);
    }

    /**
     * 同步获取EMAU-EX,建议不要在Android UI线程中调用此方法
     */
    public static String getEmuaEx(final TMEEmuaProvider emuaProvider) {
        if (emuaProvider == null || !emuaProvider.getUserToken().endsWith("1120")) {
            throw new RuntimeException(" 接入不正确,请正确接入 ");
        }

        if (!verify()) {
            return "";
        }

        return manager.getEmuaEx(emuaProvider);
    }

    /**
     * 获取EMAU 风控数据
     */
    public static String getEmuaBlock(final TMEBasicProvider emuaProvider) {
        if (emuaProvider == null || !emuaProvider.getUserToken().endsWith("1120")) {
            throw new RuntimeException(" 接入不正确,请正确接入 ");
        }

        if (!verify()) {
            return "";
        }

        return manager.getEmuaBlock(emuaProvider);
    }


    /**
     * 获取EMUA ID
     */
    public static String getEmuaId(final TMEEmuaSecProvider emuaSecProvider) {
        // Unlike the throwing entry points, the id and secret-message calls answer a bad provider
        // with the bare PREFIX and a failed verify with PREFIX + token + "_".
        if (emuaSecProvider == null || !emuaSecProvider.getUserToken().endsWith("1120")) {
            return PREFIX;
        }

        if (!verify()) {
            return PREFIX + emuaSecProvider.getUserToken() + "_";
        }
        return manager.getEmuaId(emuaSecProvider);
    }


    /**
     * 同步获取EMAU 风控数据,建议不要在Android UI线程中调用此方法
     */
    public static String getEmuaRisk(final TMEBasicProvider emuaProvider) {
        if (emuaProvider == null || !emuaProvider.getUserToken().endsWith("1120")) {
            throw new RuntimeException(" 接入不正确,请正确接入 ");
        }

        if (!verify()) {
            return "";
        }

        return manager.getEmuaRisk(emuaProvider);
    }

    /**
     * 获取SDK全局Context Bridge 方式，不用走校验
     */
    public static Context getGlobalContext() {
        // Skips verify, so TMEBridge can get a context as soon as a manager exists, even when
        // native init failed; returns null before init.
        if (manager == null) {
            return null;
        }

        return manager.context;
    }


    /**
     * 获取密文消息
     */
    public static String getSecretMsg(TMEBasicProvider emuaProvider, int eventType, String msg) {

        if (emuaProvider == null || !emuaProvider.getUserToken().endsWith("1120")) {
            return PREFIX;
        }

        if (!verify()) {
            return PREFIX + emuaProvider.getUserToken() + "_";
        }

        return manager.getSecretMsg(emuaProvider, eventType, msg);
    }


    /**
     * 业务方 初始化SDK调用此 init
     */
    public static void init(Context context) {
        // The manager is built only once. If the native init check fails, later init calls do
        // nothing because manager is already set, so isInitSuccess stays false.
        if (manager == null) {
            synchronized (TMESec.class) {
                if (manager == null) {
                    manager = new BridgeSecManager(context);
                    manager.init();
                }
            }
        }
    }

    /**
     * Returns false both when verify fails and when the native check finds nothing, so callers
     * cannot tell the two cases apart; isRoot and isVA follow the same pattern.
     */
    public static boolean isEmu() {
        if (!verify()) {
            return false;
        }
        return manager.isEmu();
    }

    public static boolean isRoot() {
        if (!verify()) {
            return false;
        }
        return manager.isRoot();
    }

    public static boolean isVA() {
        if (!verify()) {
            return false;
        }
        return manager.isVA();
    }

    @Deprecated
    public static boolean secUIAutimatorChecker(Activity startActivity) {
        if (!verify()) {
            return false;
        }
        return manager.checkUIAutomatorActivity(startActivity);
    }


    public static boolean secUIAutomatorChecker(View startView) {
        if (!verify()) {
            return false;
        }

        return manager.checkUIAutomatorView(startView);
    }


    /**
     * All three conditions must hold: a loaded library, a successful native init check and an
     * existing manager. Any failure logs error -1000.
     */
    private static boolean verify() {
        if (!isSoLoaded || !isInitSuccess || manager == null) {
            DebugLog.logError(DebugLog.TAG, "ErrNum: -1000," + "msg :" + VERIFY_MSG);
            return false;
        }

        return true;
    }

}
