// Stand-in for the short-video media engine (native camera recorder/renderer, not rebuilt here): the camera recorder. No camera or GL engine is present: the camera never opens (state -1, no state change is reported), nothing is recorded, GL-thread tasks never run, no template adapter or renderer exists; settings and listeners are kept only.
package com.zaltatro.shortvideo.media.api.record;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;

import com.zaltatro.shortvideo.media.beautyadapter.IBeautyAdapter;
import com.zaltatro.shortvideo.media.effect.base.IFaceDetect;
import com.zaltatro.shortvideo.media.effect.templateadapter.ITemplateAdapter;
import com.zaltatro.shortvideo.media.record.MVController;
import com.zaltatro.shortvideo.media.record.OnCameraStateListener;

public class SvRecordManager {
    private final Context context;
    private final int previewWidth;
    private final int previewHeight;
    private int previewFrameRate;
    private float playSpeed;
    private boolean headsetMode;
    private IBeautyAdapter beautyAdapter;
    private IFaceDetect faceDetector;
    private GLTextureView textureView;
    private OnCameraStateListener onCameraStateListener;
    private MVController.OnStartRecordListener onStartRecordListener;
    private MVController.OnStopRecordListener onStopRecordListener;
    private MVController.OnPreparedListener onPreparedListener;
    private MVController.OnInfoListener onInfoListener;

    public SvRecordManager(Context context, AssetManager assets, int previewWidth, int previewHeight) {
        this.context = context;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    /**
     * Width and height of the system camera preview; no camera is known here: {0, 0}.
     */
    public static int[] getCameraPreviewSizeOfSystem(boolean useCamera2) {
        return new int[]{0, 0};
    }

    public int getCameraState() {
        return -1;
    }

    public void openCamera(int width, int height, int facing) {
    }

    public void closeCamera() {
    }

    public void switchCamera() {
    }

    public void setCameraFocus(PointF point, int viewWidth, int viewHeight) {
    }

    public void setPreviewFrameRate(int frameRate) {
        this.previewFrameRate = frameRate;
    }

    public void setPlaySpeed(float playSpeed) {
        this.playSpeed = playSpeed;
    }

    public void setHeadsetMode(boolean headsetMode) {
        this.headsetMode = headsetMode;
    }

    public void filterSetOnlyOne(String filterPath, float intensity) {
    }

    public void setRunnableToGLThread(Runnable runnable) {
    }

    public void setIBeautyAdaptor(IBeautyAdapter beautyAdapter) {
        this.beautyAdapter = beautyAdapter;
    }

    public void setFaceDetector(IFaceDetect faceDetector) {
        this.faceDetector = faceDetector;
    }

    public ITemplateAdapter getITemplateAdapter() {
        return null;
    }

    public GLSurfaceView.Renderer getRenderer() {
        return null;
    }

    public void setGLTextureView(GLTextureView textureView) {
        this.textureView = textureView;
    }

    public void setOnCameraStateListener(OnCameraStateListener listener) {
        this.onCameraStateListener = listener;
    }

    public void setOnStartRecordListener(MVController.OnStartRecordListener listener) {
        this.onStartRecordListener = listener;
    }

    public void setOnStopRecordListener(MVController.OnStopRecordListener listener) {
        this.onStopRecordListener = listener;
    }

    public void setOnPreparedListener(MVController.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnInfoListener(MVController.OnInfoListener listener) {
        this.onInfoListener = listener;
    }
}
