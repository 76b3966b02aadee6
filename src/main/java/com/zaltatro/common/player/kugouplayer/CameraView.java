package com.zaltatro.common.player.kugouplayer;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The preview surface of the video recording. In GL mode the frames are drawn by the native
 * recorder through a CameraRender on a GLSurfaceView; otherwise the camera previews straight
 * into a SurfaceView and the frames only go to the recorder.
 */
public class CameraView {

    private final Activity activity;
    private final CameraRender.RenderInterface renderInterface;
    private final boolean glMode;
    private final CameraRender cameraRender;
    private GLSurfaceView glSurfaceView;
    private SurfaceView surfaceView;
    private boolean renderPaused;

    public CameraView(Activity activity, CameraRender.RenderInterface renderInterface, boolean glMode) {
        this.activity = activity;
        this.renderInterface = renderInterface;
        this.glMode = glMode;
        this.cameraRender = new CameraRender(renderInterface);
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        this.glSurfaceView = view;
        if (view != null) {
            view.setEGLContextClientVersion(2);
            view.setRenderer(cameraRender);
            view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }

    public void setSurfaceView(SurfaceView view) {
        this.surfaceView = view;
    }

    public boolean isGLMode() {
        return glMode;
    }

    /**
     * The holder the camera previews into in SurfaceView mode; null in GL mode.
     */
    public SurfaceHolder getSurfaceHolder() {
        return (!glMode && surfaceView != null) ? surfaceView.getHolder() : null;
    }

    /**
     * Tells the recorder how the camera image is turned and its size.
     */
    public void setRotation(int rotation, int width, int height) {
        renderInterface.setRotation(rotation, width, height);
    }

    /**
     * A camera frame: drawn on the GL thread in GL mode, otherwise handed to the recorder at once.
     */
    public void onCameraFrame(byte[] data, int width, int height) {
        if (glMode) {
            cameraRender.setFrame(data, width, height);
            if (glSurfaceView != null && !renderPaused) {
                glSurfaceView.requestRender();
            }
        } else {
            renderInterface.render(data, width, height);
        }
    }

    /**
     * Resumes a paused GL surface and asks it to draw.
     */
    public void requestRender() {
        if (glSurfaceView == null) {
            return;
        }
        if (renderPaused) {
            glSurfaceView.onResume();
            renderPaused = false;
        }
        glSurfaceView.requestRender();
    }

    public void pauseRender() {
        if (glSurfaceView != null && !renderPaused) {
            glSurfaceView.onPause();
            renderPaused = true;
        }
    }
}
