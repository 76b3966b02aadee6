/*
 * Collects the attach, focus and readiness flags that decide whether a free-ad continue dialog may
 * appear. The constructor registers the singleton with ServiceBridge, whose onAttached and
 * onDetached callbacks toggle the attached flag. isAdParamsReady, isFreeAdReady and
 * canShowContinueDialog all return false while detached. UI code feeds focus through the setters,
 * and VipFreeAdUtils reads canShowContinueDialog and marks adShown for notification actions.
 */
package app.vip.ad;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.core.RemoteContactListener;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;

/**
 * VIP 广告参数管理
 */
public class VipAdParamsMgr implements RemoteContactListener {

    private volatile static VipAdParamsMgr instance;

    private boolean attached = false;

    private volatile boolean activityFocus = false;

    private boolean windowFocus = false;

    private boolean adShown = false;

    private boolean paramsReady = false;

    private boolean freeAdAvailable = false;

    private boolean continueDialogShow = false;

    private VipAdParamsMgr() {
        ServiceBridge.addAttachListener(this);
    }

    public static VipAdParamsMgr getInstance() {
        if (instance == null) {
            synchronized (VipAdParamsMgr.class) {
                if (instance == null) {
                    instance = new VipAdParamsMgr();
                }
            }
        }
        return instance;
    }

    /**
     * params 是否已经初始化
     * @return true if attached and params are ready
     */
    public boolean isAdParamsReady() {
        return attached && paramsReady;
    }

    @Override
    public void onDetached() {
        // Detaching also clears both focus flags and adShown. After a reattach, the dialog stays
        // blocked until setActivityHasFocus(true) is called again. paramsReady, freeAdAvailable
        // and continueDialogShow keep their values.
        attached = false;
        activityFocus = false;
        windowFocus = false;
        adShown = false;
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("VipAdParamsMgr", "onDetachRemote");
    }

    @Override
    public void onAttached() {
        attached = true;
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("VipAdParamsMgr", "onAttachRemote");
    }

    /**
     * 检查当前焦点状态是否允许显示广告
     * @return true if should show ad dialog
     */
    public boolean canShowContinueDialog() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("VipAdParamsMgr", "isContinueDialogShow:" + continueDialogShow);
        }

        // The checks run in order. A dialog already showing refuses first. Then attachment and
        // activity focus are required. With window focus the answer is true; without it, true only
        // if no ad was marked shown. For example: attached, activity focused, window unfocused and
        // adShown true gives false.
        if (continueDialogShow) {
            return false;
        }

        if (!attached || !activityFocus) {
            return false;
        }

        if (windowFocus) {
            return true;
        }

        if (!windowFocus && !adShown) {
            return true;
        }

        return false;
    }


    /**
     * @return true is free ad is available
     */
    public boolean isFreeAdReady() {
        return attached && freeAdAvailable;
    }

    /**
     * 设置主要 activity 获得 focus
     * @param hasFocus true if focus required
     */
    public void setActivityHasFocus(boolean hasFocus) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("VipAdParamsMgr", "setActivityHasFocus:" + hasFocus);
        }

        activityFocus = hasFocus;
    }

    /**
     * 设置选项对话框是否正在显示
     * @param continueDialogShow true if shown
     */
    public void setContinueDialogShow(boolean continueDialogShow) {
        // While this is true, canShowContinueDialog returns false whatever the focus state, so it
        // has to be reset when the dialog closes.
        this.continueDialogShow = continueDialogShow;
    }

    /**
     * 设置广告是否已经显示过
     * @param adShown true if ad shown successfully
     */
    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }

    public void setFreeAdAvailable(boolean freeAdAvailable) {
        // Counts only together with attachment, through isFreeAdReady.
        this.freeAdAvailable = freeAdAvailable;
    }

    /**
     * 设置广告必要参数
     * @param valid true if params is valid
     */
    public void setParamsReady(boolean valid) {
        // A value set before onAttached takes effect in isAdParamsReady only once the bridge
        // attaches.
        this.paramsReady = valid;
    }

    /**
     * 设置主窗口获得 focus
     * @param hasFocus true if focus required
     */
    public void setWindowHasFocus(boolean hasFocus) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("VipAdParamsMgr", "setWindowHasFocus:" + hasFocus);
        }

        windowFocus = hasFocus;

        // Gaining window focus clears adShown. An adShown set by a notification action therefore
        // blocks the dialog only until the window is focused again.
        if (windowFocus) {
            // 窗口获得焦点时重置adShown标志位
            getInstance().setAdShown(false);
        }
    }
    /** Player-side ad settings handed over by the play stub (NorriTiaPlayStub). */
    private boolean looping = false;

    /**
     * Of these four player settings, only notifyEnabled can be read back.
     */
    private boolean notifyEnabled = false;

    private boolean autoPlay = false;

    private boolean lockScreen = false;

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLockScreen(boolean lockScreen) {
        this.lockScreen = lockScreen;
    }
}
