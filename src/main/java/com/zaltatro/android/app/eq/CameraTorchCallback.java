/*
 * Receives torch-state callbacks from the Android CameraManager and passes on only those for the
 * one camera id it was built with. A mode change is forwarded to the SoftwareFlashlightController
 * as "available" followed by the new on/off state; an unavailable report forwards only
 * availability false.
 */
package com.zaltatro.android.app.eq;

import android.hardware.camera2.CameraManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * CameraManager.TorchCallback exists only from API level 23, hence the annotation.
 */
@RequiresApi(api = 23)
public class CameraTorchCallback extends CameraManager.TorchCallback {
    private String cameraId;
    private SoftwareFlashlightController controller;

    public CameraTorchCallback(String cameraId, SoftwareFlashlightController controller) {
        this.cameraId = cameraId;
        this.controller = controller;
    }

    @Override
    public void onTorchModeChanged(String cameraId, boolean enabled) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(cameraId, Boolean.valueOf(enabled), this, 249078039036440L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("CameraTorchCallback", "onTorchModeChanged: cameraId=" + cameraId + ", enabled=" + enabled);
        }
        // TextUtils.equals also treats two nulls as equal; callbacks for any other camera are
        // ignored.
        if (TextUtils.equals(cameraId, this.cameraId)) {
            // Availability is reported first, so the controller learns the torch can be used
            // before it hears the new state.
            this.controller.onAvailabilityChanged(true);
            this.controller.onTorchModeChanged(enabled);
        }
    }

    @Override
    public void onTorchModeUnavailable(String cameraId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(cameraId, this, 249073744068639L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("CameraTorchCallback", "onTorchModeUnavailable: cameraId=" + cameraId);
        }
        // Only availability changes here; the controller is not told a torch state.
        if (TextUtils.equals(cameraId, this.cameraId)) {
            this.controller.onAvailabilityChanged(false);
        }
    }
}
