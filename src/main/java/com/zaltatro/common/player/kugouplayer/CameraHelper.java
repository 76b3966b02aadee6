package com.zaltatro.common.player.kugouplayer;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Camera facts for the recording preview: which camera faces front and how its image must be
 * turned to stand upright on the activity's screen.
 */
public class CameraHelper {

    private final Activity activity;

    public CameraHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Id of the first front-facing camera, or -1 when the device has none.
     */
    public int hasFrontCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Id of the first camera facing the given way, or -1.
     */
    public int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    public boolean isFrontCamera(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Clockwise degrees (0, 90, 180 or 270) that turn the camera image upright for the current
     * display rotation, mirrored for a front camera as Camera.setDisplayOrientation expects.
     */
    public int getCameraDisplayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
