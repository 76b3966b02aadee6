package com.zaltatro.common.player.kugouplayer;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.zaltatro.common.utils.DebugLog;

import java.util.List;

/**
 * Opens the camera for the video recording, previews at the size nearest the one asked for and
 * passes every NV21 frame to the CameraView.
 */
public class CameraLoader implements Camera.PreviewCallback {

    private static final String TAG = "CameraLoader";

    private int cameraId;
    private final Activity activity;
    private final CameraHelper cameraHelper;
    private final CameraView cameraView;
    private Camera camera;
    /**
     * Preview target in GL mode, where the frames are drawn by the recorder instead.
     */
    private SurfaceTexture dummyTexture;
    private int previewWidth;
    private int previewHeight;
    private boolean previewing;

    public CameraLoader(int cameraId, Activity activity, CameraHelper cameraHelper, CameraView cameraView) {
        this.cameraId = cameraId;
        this.activity = activity;
        this.cameraHelper = cameraHelper;
        this.cameraView = cameraView;
    }

    /**
     * The wished preview size; the camera's supported size nearest to it is used.
     */
    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    /**
     * Opens and configures the camera. A camera that cannot be opened leaves the loader without
     * one, and later calls do nothing.
     */
    public void setUpCamera() {
        releaseCamera();
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            DebugLog.logErrorPair(TAG, "open camera " + cameraId + " failed: " + e);
            camera = null;
            return;
        }
        Camera.Parameters params = camera.getParameters();
        Camera.Size size = choosePreviewSize(params.getSupportedPreviewSizes());
        if (size != null) {
            params.setPreviewSize(size.width, size.height);
        }
        params.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(params);
        Camera.Size used = camera.getParameters().getPreviewSize();
        int rotation = cameraHelper.getCameraDisplayOrientation(cameraId);
        camera.setDisplayOrientation(rotation);
        cameraView.setRotation(rotation, used.width, used.height);
        startPreview();
    }

    public void startPreview() {
        if (camera == null || previewing) {
            return;
        }
        try {
            if (cameraView.isGLMode() || cameraView.getSurfaceHolder() == null) {
                if (dummyTexture == null) {
                    dummyTexture = new SurfaceTexture(0);
                }
                camera.setPreviewTexture(dummyTexture);
            } else {
                camera.setPreviewDisplay(cameraView.getSurfaceHolder());
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            DebugLog.logErrorPair(TAG, "start preview failed: " + e);
        }
    }

    public void releaseCamera() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        camera.release();
        camera = null;
        if (dummyTexture != null) {
            dummyTexture.release();
            dummyTexture = null;
        }
    }

    /**
     * Goes to the next camera of the device (front and back on most) and opens it.
     */
    public void switchCamera() {
        int count = Camera.getNumberOfCameras();
        if (count < 2) {
            return;
        }
        cameraId = (cameraId + 1) % count;
        setUpCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (data == null || cam == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        cameraView.onCameraFrame(data, size.width, size.height);
    }

    /**
     * The supported size with the smallest area difference to the wished one; the first size
     * when none was asked for.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        if (previewWidth <= 0 || previewHeight <= 0) {
            return sizes.get(0);
        }
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size s : sizes) {
            long diff = Math.abs((long) s.width * s.height - (long) previewWidth * previewHeight)
                    + Math.abs(s.width - previewWidth) + Math.abs(s.height - previewHeight);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best;
    }
}
