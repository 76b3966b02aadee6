/*
 * Flags activity starts whose Intent names no target component. As an ActivityManager callback it
 * scans each start call's argument array for Intent objects, and for each one lacking a component
 * it shows a toast and logs the action, but only while debug logging is on.
 */
package com.zaltatro.framework.hack.am;

import android.content.Intent;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.hack.HackHub;

import app.context2.AppState;

public class StartActivityChecker implements HackHub.ActivityManager.Callback {

    private static final String LOG_TAG = "StartActivityChecker";

    public static StartActivityChecker newInstance() {
        return new StartActivityChecker();
    }

    private void onLackComponent(Intent intent) {
        // With logging off, implicit intents pass through silently; nothing here blocks or changes
        // the start.
        if (DebugLog.anyLogEnabled) {
            ToastUtil.show(AppState.getContext(), "使用隐式Intent打开Activity，存在安全隐患，建议改称显式Intent");
            DebugLog.logDebugPair("StartActivityChecker", "action: " + intent.getAction());
        }
    }

    /**
     * 检测没有 component 的intent
     */
    @Override
    public void onStartActivity(Object[] args) {
        if (args == null) {
            return;
        }
        // Every Intent in the array is checked, so a call carrying several implicit intents warns
        // once per intent.
        for (Object arg : args) {
            if (arg instanceof Intent) {
                Intent intent = (Intent) arg;
                if (intent.getComponent() == null) {
                    onLackComponent(intent);
                }
            }
        }
    }
}
