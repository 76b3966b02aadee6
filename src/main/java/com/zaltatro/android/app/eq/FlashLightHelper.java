/*
 * Turns a flashlight on and off through one of two FlashlightController implementations, picked
 * once in the constructor from Build.BRAND and Build.MODEL. turnOn, turnOff and release pass
 * straight through to that controller, each after a SwordProxy check that can end the call early.
 */
package com.zaltatro.android.app.eq;

import android.os.Build;
import android.os.Handler;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FlashLightHelper {
    private FlashlightController controller;

    /**
     * Passed only to CameraFlashlightController; with SoftwareFlashlightController the callback is
     * not used.
     */
    public interface CameraCallback {
        void onCameraChanged(String cameraId);

        void onCameraSelected(String cameraId);

        void onFlashlightFailed();
    }

    public interface FlashlightController {
        void release();

        void setTorchEnabled(boolean enabled);
    }

    public void turnOn() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 251646429517342L).isSupported) {
            return;
        }
        this.controller.setTorchEnabled(true);
    }

    public void turnOff() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 251650724484639L).isSupported) {
            return;
        }
        this.controller.setTorchEnabled(false);
    }

    public void release() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 251655019452440L).isSupported) {
            return;
        }
        this.controller.release();
        // After release the controller is null, so turnOn, turnOff or a second release would throw
        // NullPointerException; release must be the last call.
        this.controller = null;
    }

    public FlashLightHelper(Handler handler, CameraCallback cameraCallback) {
        // Listed devices get the camera-based controller with the callback; every other device
        // gets the software controller, which receives only the handler.
        if (!isLegacyTorchDevice(Build.BRAND, Build.MODEL)) {
            this.controller = new SoftwareFlashlightController(handler);
        } else {
            this.controller = new CameraFlashlightController(handler, cameraCallback);
        }
    }

    // Brand/model combinations that need the camera-based controller.
    private static boolean isLegacyTorchDevice(String model, String deviceModel) {
        // A matched brand returns from its own branch, so the final list applies only to other
        // brands: brand "Xiaomi" with model "Redmi Note 4X" gives false, while brand "Redmi" with
        // that model gives true.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy2Arg(model, deviceModel, null, 251629249648154L);
            if (r.isSupported) {
                return ((Boolean) r.result).booleanValue();
            }
        }
        // Constant-first equals keeps a null brand or model from throwing; a null simply matches
        // nothing.
        if ("Meizu".equals(model)) {
            return "M5 Note".equals(deviceModel) || "PRO 6 Plus".equals(deviceModel) || "M3 Max".equals(deviceModel) || "15 Plus".equals(deviceModel) || "16th".equals(deviceModel) || "PRO 6s".equals(deviceModel) || "M1 E".equals(deviceModel);
        }
        if ("OPPO".equals(model)) {
            return "PACM00".equals(deviceModel) || "OPPO A83t".equals(deviceModel);
        }
        if ("Xiaomi".equals(model)) {
            return "Mi-4c".equals(deviceModel);
        }
        return "Redmi Note 4X".equals(deviceModel) || "ZUK Z2121".equals(deviceModel) || "vivo Xplay5A".equals(deviceModel) || "DOOV A8".equals(deviceModel) || "V1816T".equals(deviceModel) || "OPPO A83t".equals(deviceModel);
    }
}
