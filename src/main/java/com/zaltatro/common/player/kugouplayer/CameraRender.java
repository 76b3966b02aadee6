package com.zaltatro.common.player.kugouplayer;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView renderer of the video recording preview: each camera frame is handed to the
 * native recorder on the GL thread, where it draws into the current surface.
 */
public class CameraRender implements GLSurfaceView.Renderer {

    /**
     * What the native recorder does with the preview (RecordController implements it).
     */
    public interface RenderInterface {
        void changeFilterType(int filterType, int args);

        void render(byte[] data, int width, int height);

        void setRecodeDisplayArea(int x, int y, int width, int height);

        void setRotation(int rotation, int width, int height);

        void setDisplayRecordVideo(boolean display);
    }

    private final RenderInterface renderInterface;
    private final Object frameLock = new Object();
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;

    public CameraRender(RenderInterface renderInterface) {
        this.renderInterface = renderInterface;
    }

    /**
     * Keeps the newest frame; a frame not yet drawn is replaced.
     */
    public void setFrame(byte[] data, int width, int height) {
        synchronized (frameLock) {
            frame = data;
            frameWidth = width;
            frameHeight = height;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        renderInterface.setRecodeDisplayArea(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        byte[] data;
        int width;
        int height;
        synchronized (frameLock) {
            data = frame;
            width = frameWidth;
            height = frameHeight;
            frame = null;
        }
        if (data == null) {
            return;
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        renderInterface.render(data, width, height);
    }
}
