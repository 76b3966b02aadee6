/*
 * Switches the flash of the first back camera that has one through CameraManager.setTorchMode,
 * without opening the camera. A CameraTorchCallback built with the camera id and this controller
 * is registered on the given handler. onAvailabilityChanged and onTorchModeChanged copy reported
 * state into the enabled and torchAvailable fields. setTorchEnabled does nothing until
 * availability has been reported true, and a failed mode change clears both fields.
 */
package com.zaltatro.android.app.eq;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.RequiresApi;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import app.context2.AppState;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 通过 CameraManager 的手电筒模式实现
 */
public class SoftwareFlashlightController implements FlashLightHelper.FlashlightController {
    private static final String TAG = "Camera2MFlashController";

    private CameraManager mCameraManager;
    private String cameraId;
    private Handler handler;
    /**
     * Last torch state, either requested by setTorchEnabled or reported through
     * onTorchModeChanged.
     */
    private boolean enabled;
    /**
     * Starts false, so setTorchEnabled is ignored until onAvailabilityChanged(true) is called.
     */
    private boolean torchAvailable;

    private CameraManager.TorchCallback torchCallback;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public SoftwareFlashlightController(Handler handler) {
        mCameraManager = (CameraManager) AppState.getContext().getSystemService(Context.CAMERA_SERVICE);
        cameraId = CameraFlashlightController.findFlashCameraId(mCameraManager, true);
        // Without a flash camera, the handler and torch callback stay null and nothing is
        // registered.
        if (cameraId == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "Camera2LightHelper: couldn't initialize.");
                ToastUtil.showToast(AppState.getContext(), "\u521d\u59cb\u5316\u95ea\u5149\u706f\u5931\u8d25");
            }
            return;
        }
        this.handler = handler;
        torchCallback = new CameraTorchCallback(cameraId, this);
        mCameraManager.registerTorchCallback(torchCallback, this.handler);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public synchronized void setTorchEnabled(boolean enabled) {
        // When the proxy switch is present and the proxy reports that it handled the call, the
        // body is skipped. The other methods start with the same check.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enabled, this, 247866858240542L).isSupported) {
            return;
        }
        if (!isTorchAvailable()) {
            return;
        }
        if (this.enabled != enabled) {
            // The field is set before the call so that a failure can reset it. Each listed failure
            // sets both enabled and availability to false, which blocks further calls until
            // availability is reported true again.
            this.enabled = enabled;
            try {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "setFlashlight: enabled=" + enabled);
                }
                mCameraManager.setTorchMode(cameraId, enabled);
            } catch (CameraAccessException e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "Couldn't set torch mode " + e.getMessage());
                }
                this.enabled = false;
                torchAvailable = false;
            } catch (IllegalArgumentException e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "Couldn't set torch mode " + e.getMessage());
                }
                this.enabled = false;
                torchAvailable = false;
            } catch (SecurityException e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "Couldn't set torch mode " + e.getMessage());
                }
                this.enabled = false;
                torchAvailable = false;
            }
        }
    }

    public synchronized boolean isTorchAvailable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 247875448175640L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return torchAvailable;
    }

    public void onAvailabilityChanged(boolean available) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(available, this, 247858268305948L).isSupported) {
            return;
        }
        boolean changed;
        synchronized (this) {
            // The new value is always stored; only an actual change is logged.
            changed = torchAvailable != available;
            torchAvailable = available;
        }

        if (changed) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "availabilityChanged(" + available + ")");
            }
        }
    }

    public void onTorchModeChanged(boolean enabled) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enabled, this, 247862563273245L).isSupported) {
            return;
        }
        boolean changed;
        synchronized (this) {
            changed = this.enabled != enabled;
            // Keeps enabled in line with changes made outside this controller, so the change check
            // in setTorchEnabled compares against the real state.
            this.enabled = enabled;
        }

        if (changed) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "torchModeChanged(" + enabled + ")");
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public synchronized void release() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 247879743142937L).isSupported) {
            return;
        }
        // Unregisters first, then switches the torch off. The off call does nothing unless the
        // torch is marked available and currently enabled.
        mCameraManager.unregisterTorchCallback(torchCallback);
        setTorchEnabled(false);
    }
}
