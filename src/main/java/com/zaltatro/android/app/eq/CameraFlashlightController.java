/*
 * Turns the flash of a back camera on and off through the camera2 capture pipeline: it opens the
 * camera, builds a capture session around a small offscreen surface, and sends one preview request
 * with the flash mode set to torch or off. setTorchEnabled only records the wanted state and posts
 * updateFlashlight to the handler. Each run of updateFlashlight takes one step (open the device,
 * or build the session, or send the request), and the device and session callbacks continue the
 * chain, so turning the flash on takes several handler turns. Failures and closes all end in
 * teardown, which clears enabled and drops the device, session and surfaces; failAndNotify also
 * reports the failure to the callback.
 */
package com.zaltatro.android.app.eq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.context2.AppState;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过闪光灯实现
 */
public class CameraFlashlightController implements FlashLightHelper.FlashlightController {
    private static final String TAG = "Camera2LFlashController";

    private CameraManager cameraManager;
    /**
     * Id of the first back camera with a flash. When it is null the constructor returns early, so
     * handler and callback also stay null.
     */
    private String cameraId;
    /**
     * Every posted task and camera callback runs on this handler. It stays null when no flash
     * camera was found, which makes postUpdate and scheduleTeardown do nothing.
     */
    private Handler handler;
    /**
     * Wanted flash state. setTorchEnabled and teardown write it under the instance lock, and
     * updateFlashlight reads it under the same lock.
     */
    private boolean enabled;
    private FlashLightHelper.CameraCallback callback;

    /**
     * Set in onOpened and cleared by teardown or the device callbacks. updateFlashlight uses
     * whether it is null to pick its next step.
     */
    private CameraDevice cameraDevice;
    /**
     * Non-null only after onConfigured. A null session while a device is held means the session is
     * still being built.
     */
    private CameraCaptureSession captureSession;
    /**
     * Offscreen target for the capture requests. surface wraps it, and teardown releases both
     * together.
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraFlashlightController(Handler handler, FlashLightHelper.CameraCallback callback) {
        // Every step after the camera id lookup is skipped when no id is found, so such a
        // controller never registers for availability updates.
        cameraManager = (CameraManager) AppState.getContext().getSystemService(Context.CAMERA_SERVICE);
        cameraId = findFlashCameraId(cameraManager, true);
        if (cameraId == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "Camera2LightHelper: couldn't initialize.");
                ToastUtil.showToast(AppState.getContext(), "\u521d\u59cb\u5316\u95ea\u5149\u706f\u5931\u8d25");
            }
            return;
        }
        this.callback = callback;
        this.handler = handler;
        // Availability updates arrive on the same handler, so they are ordered with the posted
        // update and teardown tasks.
        cameraManager.registerAvailabilityCallback(availabilityCallback, handler);
    }

    /**
     * 找出第一个后置摄像头的 CameraId，requireFlash 为 true 时要求其带闪光灯
     *
     * @param cameraManager
     * @param requireFlash
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static String findFlashCameraId(CameraManager cameraManager, boolean requireFlash) {
        // When the proxy switch is present and the proxy reports that it handled the call, its
        // result is returned and the lookup below is skipped. Other methods here start with the
        // same check.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(cameraManager, requireFlash, null, 248296354976794L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (cameraManager == null) {
            return null;
        }
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            if (cameraIds == null) {
                return null;
            }
            String primaryCameraId = null;
            // Checks ids in the order the manager lists them and returns the first back-facing
            // one. When requireFlash is true, a back camera without a flash is skipped and the
            // search goes on. For example, with ids front, back-without-flash and back-with-flash,
            // the third is returned when a flash is required and the second otherwise.
            for (String cameraId : cameraIds) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Integer lensDirection = characteristics.get(CameraCharacteristics.LENS_FACING);
                // The hardware level is only used in the debug log.
                Integer deviceLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (lensDirection != null && lensDirection == CameraCharacteristics.LENS_FACING_BACK) {
                    if (!requireFlash || flashAvailable != null && flashAvailable) {
                        primaryCameraId = cameraId;
                    }
                    if (primaryCameraId != null) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(TAG, "getPrimaryBackCameraId: " + primaryCameraId + ", level=" + deviceLevel);
                        }
                        return primaryCameraId;
                    }
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (AssertionError e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the smallest {@link Size} available from the camera.
     * See: {@link StreamConfigurationMap#getOutputSizes(Class)}
     *
     * @param camId The camera id to lookup.
     * @return Smallest available {@link Size}.
     * @throws CameraAccessException if the camera is no longer connected or otherwise unavailable.
     * @throws IllegalStateException if the camera reports no output size.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Size chooseOutputSize(String camId) throws CameraAccessException {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(camId, this, 248322124781080L);
            if (result.isSupported) {
                return (Size) result.result;
            }
        }
        final CameraCharacteristics c = cameraManager.getCameraCharacteristics(camId);
        final StreamConfigurationMap map = c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

        final Size[] allSizes = map.getOutputSizes(SurfaceTexture.class);
        if (allSizes == null || allSizes.length == 0) {
            throw new IllegalStateException("Camera " + camId + "doesn't support any outputSize.");
        }

        // Starts from the first size and replaces it only with a size no larger in either
        // dimension. From 1920x1080, 640x480 and 320x240 it ends at 320x240. A size smaller in one
        // dimension but larger in the other never replaces the current pick.
        Size chosen = allSizes[0];
        // Pick the smallest available size.
        for (Size s : allSizes) {
            if (chosen.getWidth() >= s.getWidth() && chosen.getHeight() >= s.getHeight()) {
                chosen = s;
            }
        }

        return chosen;
    }

    private void failAndNotify() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 248339304650268L).isSupported) {
            return;
        }
        // Tears down before notifying, so the callback runs with enabled already false and no
        // device held.
        teardown();
        // Reads the field once so that the null check and the call use the same reference.
        FlashLightHelper.CameraCallback callback = this.callback;
        if (callback != null) {
            callback.onFlashlightFailed();
        }
    }

    private void postUpdate() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 248326419748377L).isSupported) {
            return;
        }
        if (handler == null) {
            return;
        }
        // The update always runs later on the handler thread, never inline on the caller's thread.
        handler.post(updateTask);
    }

    @SuppressLint("NewApi")
    private void startDevice() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 248313534845982L).isSupported) {
            return;
        }
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "startDevice: ");
            }
            // Opening is asynchronous: onOpened in deviceStateCallback goes on with startSession.
            // Failures thrown synchronously here tear down and notify instead.
            cameraManager.openCamera(cameraId, deviceStateCallback, handler);
        } catch (SecurityException e) {
            e.printStackTrace();
            failAndNotify();
        } catch (CameraAccessException e) {
            e.printStackTrace();
            failAndNotify();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            failAndNotify();
        }
    }

    @SuppressLint("NewApi")
    private void startSession() throws CameraAccessException {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 248317829813279L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "startSession: ");
        }
        // The texture only receives the frames produced by the flash request, so that the session
        // has an output target.
        surfaceTexture = new SurfaceTexture(1, false /*singleBufferMode*/);

        // Uses the size from chooseOutputSize to keep the buffer small.
        final Size size = chooseOutputSize(cameraDevice.getId());
        surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());

        surface = new Surface(surfaceTexture);

        List<Surface> surfaceList = new ArrayList<>(1);
        surfaceList.add(surface);

        // The session is usable only once onConfigured fires. That callback stores the session and
        // posts another update, which sends the flash request.
        cameraDevice.createCaptureSession(surfaceList, sessionStateCallback, handler);
    }

    @SuppressLint("NewApi")
    private void teardown() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 248335009682971L).isSupported) {
            return;
        }
        // Clearing enabled first means no later update reopens the camera until
        // setTorchEnabled(true) is called again, because only a real change of enabled posts an
        // update.
        synchronized (this) {
            enabled = false;
        }

        if (cameraDevice != null) {
            cameraDevice.close();
        }

        cameraDevice = null;
        captureSession = null;

        // startSession creates the texture before the surface and both fields are cleared
        // together, so a non-null surface means the texture is non-null too.
        if (surface != null) {
            surface.release();
            surfaceTexture.release();
        }

        surface = null;
        surfaceTexture = null;

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "teardown");
        }
    }

    @SuppressLint("NewApi")
    private void updateFlashlight() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 248330714715674L).isSupported) {
            return;
        }
        try {
            // Copies enabled under the lock so that this run uses one value even if
            // setTorchEnabled changes it meanwhile.
            boolean enabled;
            synchronized (this) {
                enabled = this.enabled;
            }
            // The step depends on what is held: with no device, open it; with a device but no
            // session, build the session; with both, send the request. While disabled, nothing new
            // is opened.
            if (cameraDevice == null) {
                if (enabled) {
                    startDevice();
                }

                return;
            }

            if (captureSession == null) {
                if (enabled) {
                    startSession();
                }

                return;
            }

            // One capture request, not a repeating one, is sent for each state the update finds.
            if (enabled) {
                CaptureRequest.Builder captureBuilder = cameraDevice
                        .createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                captureBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
                captureBuilder.addTarget(surface);

                CaptureRequest captureRequest = captureBuilder.build();

                captureSession.capture(captureRequest, null, handler);

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "updateFlashlight: on");
                }
            } else {
                CaptureRequest.Builder captureBuilder = cameraDevice
                        .createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                captureBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                captureBuilder.addTarget(surface);

                CaptureRequest captureRequest = captureBuilder.build();

                captureSession.capture(captureRequest, null, handler);

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "updateFlashlight: off");
                }
            }
        } catch (CameraAccessException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "Error in updateFlashlight " + e.getMessage());
            }
            failAndNotify();
        } catch (IllegalStateException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "Error in updateFlashlight " + e.getMessage());
            }
            failAndNotify();
        } catch (UnsupportedOperationException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "Error in updateFlashlight " + e.getMessage());
            }
            failAndNotify();
        } catch (IllegalArgumentException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "Error in updateFlashlight " + e.getMessage());
            }
            failAndNotify();
        } catch (SecurityException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "Error in updateFlashlight " + e.getMessage());
            }
            failAndNotify();
        }
    }

    @Override
    public synchronized void setTorchEnabled(boolean enabled) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enabled, this, 248300649944091L).isSupported) {
            return;
        }
        // Only a real change posts an update, so repeated calls with the same value do nothing.
        // This method holds the same lock that teardown and updateFlashlight use for enabled.
        if (this.enabled != enabled) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "setFlashlight: enabled=" + enabled);
            }
            this.enabled = enabled;
            postUpdate();
        }
    }

    private final CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(camera, this, 247789548828188L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "onOpened: ");
            }
            // The device is stored before startSession, which reads it to choose the output size
            // and create the session.
            cameraDevice = camera;

            try {
                startSession();
            } catch (CameraAccessException e) {
                e.printStackTrace();
                failAndNotify();
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(camera, this, 247793843795485L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "onDisconnected: ");
            }
            // Only the device this controller holds is torn down; a disconnect for any other
            // device is only logged.
            if (cameraDevice == camera) {
                cameraDevice = null;
                teardown();
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(camera, error, this, 247798138762782L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "Camera error: camera=" + camera + " error=" + error);
            }
            // Also fails when no device is stored yet, which is the case for an error reported
            // before onOpened.
            if (camera == cameraDevice || cameraDevice == null) {
                failAndNotify();
            }
        }

        @Override
        public void onClosed(@NonNull CameraDevice camera) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(camera, this, 247802433730079L).isSupported) {
                return;
            }
            super.onClosed(camera);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "onClosed: ");
            }
            // teardown closes the device and sets the field to null, so when onClosed follows that
            // close the check fails and teardown does not run a second time.
            if (camera == cameraDevice) {
                cameraDevice = null;
                teardown();
            }
        }
    };
    private final CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession session) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(session, this, 241579026025502L).isSupported) {
                return;
            }
            // Storing the session and posting an update moves updateFlashlight to its last step,
            // which sends the request for the current enabled value.
            captureSession = session;
            postUpdate();
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(session, this, 241583320992799L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "Configure failed.");
            }
            // A null stored session means the session that failed is the one being built.
            if (captureSession == null || captureSession == session) {
                failAndNotify();
            }
        }
    };

    /**
     * A single shared instance; each postUpdate queues it again, even if it is already waiting.
     */
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            updateFlashlight();
        }
    };

    private final Runnable teardownTask = new Runnable() {
        @Override
        public void run() {
            teardown();
        }
    };

    /**
     * Teardown runs on the handler thread, after any update already posted.
     */
    public void scheduleTeardown() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 248304944911388L).isSupported) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(teardownTask);
    }

    private final CameraManager.AvailabilityCallback availabilityCallback = new CameraManager.AvailabilityCallback() {
        @Override
        public void onCameraAvailable(String cameraId) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(cameraId, this, 247183958430239L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "onCameraAvailable(" + cameraId + ")");
            }

            // Forwards every id that becomes available, not only cameraId.
            if (callback != null) {
                callback.onCameraChanged(cameraId);
            }
        }

        @Override
        @SuppressLint("NewApi")
        public void onCameraUnavailable(String cameraId) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(cameraId, this, 247188253398040L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "onCameraUnavailable(" + cameraId + ")");
            }

            if (TextUtils.equals(cameraId, CameraFlashlightController.this.cameraId) && cameraDevice == null) {
                return; // Ignore if owned by us and we don't have it opened.
            }
            // Reports any other camera that becomes unavailable, and also this controller's camera
            // while it holds that camera open.
            if (callback != null) {
                callback.onCameraSelected(cameraId);
            }
        }
    };

    @Override
    @SuppressLint("NewApi")
    public void release() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 248347894584862L).isSupported) {
            return;
        }
        // Unregistering happens at once, while the teardown is posted and runs later on the
        // handler.
        cameraManager.unregisterAvailabilityCallback(availabilityCallback);
        scheduleTeardown();
    }
}
