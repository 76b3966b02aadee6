/*
 * Draws each frame in two stages from one RenderGroup: a GlRendererDelegate renders with its
 * framebuffer on, then a FrameRenderer draws with it off. GLSurfaceView calls onSurfaceCreated to
 * set the clear color and prepare the group, onSurfaceChanged to set the viewport and group size,
 * and onDrawFrame to clear and render. The setters pass wave, spectrum, channel, beat and enable
 * input only to the delegate.
 */
package app.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import app.render2.FrameRenderer;
import app.render2.GlRendererDelegate;
import app.render2.RenderGroup;
import app.render2.RenderNode2;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlRenderer implements GLSurfaceView.Renderer {


    private final GlRendererDelegate primaryRenderer;
    private RenderGroup renderers = new RenderGroup();


    /**
     * Wall-clock milliseconds of the latest onDrawFrame call; it is written each frame and not
     * read within this class.
     */
    long lastFrameTime = 0;

    public GlRenderer(Context context) {
        primaryRenderer = new GlRendererDelegate(context);
        // The delegate is added first with its framebuffer on, and the FrameRenderer is added
        // second with it off.
        primaryRenderer.setUseFrameBuffer(true);
        renderers.addProgram(primaryRenderer);
        RenderNode2 frameRender = new FrameRenderer(context);
        frameRender.setUseFrameBuffer(false);
        renderers.addProgram(frameRender);
    }

    public void setPrimaryFlag(boolean z) {
        if (primaryRenderer != null) {
            primaryRenderer.setEnabled(z);
        }
    }

    /**
     * Forwards to resetTime on the delegate, just as setModeIndex calls onBeat and setPrimaryLevel
     * calls setChannel, so the setter names do not match the delegate methods.
     */
    public void setSecondaryFlag(boolean z) {
        if (primaryRenderer != null) {
            primaryRenderer.resetTime(z);
        }
    }

    public void setModeIndex(int index) {
        if (primaryRenderer != null) {
            primaryRenderer.onBeat(index);
        }
    }

    public void setPrimaryData(byte[] data) {
        if (primaryRenderer != null) {
            primaryRenderer.setWaveData(data);
        }
    }

    public void setPrimaryLevel(int level) {
        if (primaryRenderer != null) {
            primaryRenderer.setChannel(level);
        }
    }

    public void setSecondaryData(byte[] data) {
        if (primaryRenderer != null) {
            primaryRenderer.setSpectrumData(data);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long currentTime = System.currentTimeMillis();
        lastFrameTime = currentTime;
        // 16384 = GL_COLOR_BUFFER_BIT
        GLES20.glClear(16384);
        renderers.render();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        renderers.setSize(width, height, 0.38200003F);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 0);
        // GLSurfaceView calls this while the new context is current, before the first onDrawFrame
        // and again whenever the context is recreated, so the group is prepared on each new
        // context.
        renderers.prepare();
    }
}
