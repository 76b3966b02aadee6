package com.zaltatro.common.push.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;

import app.context2.AppState;

/**
 * OPPO (heytap) push管理
 */
public class OPPushManager {

    /**
     * Whether the device's OPPO push service is there.
     */
    public static boolean isPushSupported() {
        return HeytapPushManager.isSupportPush(AppState.getContext());
    }

    /**
     * Does nothing on unsupported devices.
     */
    public static void init(Context context) {
        if (!isPushSupported()) {
            return;
        }
        HeytapPushManager.init(context, false);
        DebugLog.logDebugPair("OPPushManager", "init push");
    }

    /**
     * Both a supported device and a register id from the SDK are required.
     */
    public static boolean isEnabled() {
        return isPushSupported() && !TextUtils.isEmpty(HeytapPushManager.getRegisterID());
    }

    /**
     * Whether OPPO push delivers this message, so no notification of our own is needed. A null
     * message, or one past the OPPO push limit, gives false.
     */
    public static boolean canHandle(MsgEntity msgEntity) {
        return isEnabled() && msgEntity != null && !msgEntity.isOPExceeded();
    }

    /**
     * Does nothing on unsupported devices.
     */
    public static void release() {
        if (!isPushSupported()) {
            return;
        }
        HeytapPushManager.unRegister();
        DebugLog.logDebugPair("OPPushManager", "release push");
    }
}
