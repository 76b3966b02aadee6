package com.zaltatro.android.app.player.shortvideo.upload;

import com.zaltatro.android.sv.SVPluginUtil;
import com.zaltatro.common.utils.DebugLog;

import net.jaltador.small.Plugin;

/**
 * A short-video plugin load listener that knows the business asking for the load and the plugin
 * it waits on, and keeps the error code and step of a failure (setErrorInfo, set before
 * onFailed2). Its callbacks log the outcome; subclasses call super and add their own handling.
 */
public class SVPluginLoadListener implements SVPluginUtil.ISVPluginLoadCompleteListener {

    private static final String TAG = "SVPluginLoadListener";

    private final int businessId;
    private final Plugin plugin;
    private int errorCode;
    private int errorPosition;

    public SVPluginLoadListener(int businessId, Plugin plugin) {
        this.businessId = businessId;
        this.plugin = plugin;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setErrorInfo(int errorCode, int errorPosition) {
        this.errorCode = errorCode;
        this.errorPosition = errorPosition;
    }

    @Override
    public void onRegistered() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "onRegistered business=" + businessId + " plugin=" + plugin);
        }
    }

    @Override
    public void onPluginLoaded() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "onPluginLoaded business=" + businessId + " plugin=" + plugin);
        }
    }

    @Override
    public void onFailed2(String msg) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "onFailed2 business=" + businessId + " plugin=" + plugin
                    + " code=" + errorCode + " position=" + errorPosition + " msg=" + msg);
        }
    }
}
