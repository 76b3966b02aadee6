/*
 * Declares the operations the TMESec entry point forwards to: fingerprint strings fetched directly
 * or through a callback, environment checks, getSecretMsg and UI automation checks. It also holds
 * the state subclasses share, namely the application context and the last uid, time and call count
 * used to throttle refreshes.
 */
package com.tencent.tme.security.tmesec;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tencent.tme.security.finerprint.TMEBasicProvider;
import com.tencent.tme.security.finerprint.TMEEmuaCallback;
import com.tencent.tme.security.finerprint.TMEEmuaProvider;

/**
 * 安全管理器基类
 */
public abstract class BaseSecManager {

    /**
     * Refresh-throttle state read and updated by subclasses; lastTime starts at -1, so the first
     * timed check sees a very large elapsed time.
     */
    protected String lastUid = "";
    protected long lastTime = -1;
    /**
     * 当前调用次数
     */
    protected int callCount = 0;

    protected Context context;

    /**
     * Keeps the application context rather than the one passed in, so no Activity is held; a null
     * argument throws here.
     */
    protected BaseSecManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 初始化
     */
    protected abstract void init();


    public abstract void getEmuaAsync(final TMEEmuaProvider emuaProvider, final TMEEmuaCallback
            emuaCallback);

    protected abstract void getEmuaExAsync(final TMEEmuaProvider emuaProvider, final TMEEmuaCallback
            emuaCallback);

    public abstract String getEmua(final TMEEmuaProvider emuaProvider);

    protected abstract String getEmuaRisk(final TMEBasicProvider emuaProvider);

    protected abstract String getEmuaEx(final TMEEmuaProvider emuaProvider);

    protected abstract String getEmuaBlock(final TMEBasicProvider emuaProvider);

    protected abstract String getEmuaId(final TMEEmuaProvider emuaProvider);

    protected abstract boolean isEmu();

    protected abstract boolean isVA();

    protected abstract boolean isRoot();

    protected abstract String getSecretMsg(TMEBasicProvider emuaProvider, int eventType, String msg);

    public abstract boolean checkUIAutomatorActivity(Activity startActivity);

    public abstract boolean checkUIAutomatorView(View startView);

}
