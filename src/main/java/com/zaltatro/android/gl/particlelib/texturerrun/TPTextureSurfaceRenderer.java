/*
 * A texture renderer whose BaseTextureRenderer hooks create a SurfaceTexture and forward surface
 * creation, size and per-frame drawing to glRenderer. drawFrame checks canDraw and the shown
 * listener first. While either says no, it sleeps and reports that no frame was drawn.
 */
package com.zaltatro.android.gl.particlelib.texturerrun;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;

public class TPTextureSurfaceRenderer extends BaseTextureRenderer implements
	SurfaceTexture.OnFrameAvailableListener {
    private SurfaceTexture surfaceTexture;
    private OnFrameAvailableListener frameListener;
    private Context context;
    /**
     * Corners of a full-screen quad in clip space: top-left, bottom-left, bottom-right, top-right.
     */
    private static float vertexCoords[] = { -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f,
	    1.0f, 1.0f };

    @SuppressWarnings("unused")
    private float[] transformMatrix;

    /**
     * Indices 0-1-2 and 0-2-3 cover the quad with two triangles.
     */
    private static short drawOrder[] = { 0, 1, 2, 0, 2, 3 }; // order to draw vertices
    private boolean frameAvailable = false; // Whether a new frame is available.
    
    private boolean canDraw = true;
    
    /**
     * Makes each of the two log lines fire once per entry into, and once per exit from, the paused
     * state instead of on every poll.
     */
    boolean drawWaiting = false;

    private OnShownListener shownListener;

    /** Callback when a frame is available. */
    public interface OnFrameAvailableListener {
	/** @param st The {@link SurfaceTexture} with the new frame. */
	void onFrameAvailable(SurfaceTexture st);
    }

    public interface OnShownListener {
	boolean isShown();
    }

    /**
     * A null listener makes drawFrame treat the view as always shown.
     */
    public TPTextureSurfaceRenderer(Context context,
	    SurfaceTexture surfaceTexture, int width, int height,
	    OnShownListener listener) {
	super(surfaceTexture, width, height);
	this.context = context;
	transformMatrix = new float[16];
	shownListener = listener;
    }

    @Override
    public void release() {
	surfaceTexture.release();
	surfaceTexture.setOnFrameAvailableListener(null);
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    @Override
    protected boolean drawFrame() {
	boolean isShown = true;
	if (shownListener != null) {
	    isShown = shownListener.isShown();
	}
	if (!canDraw || !isShown) {
	    try {
	    	if(!drawWaiting) {
	    		Log.d("TPTextureRenderer", " draw thread -> canDraw:"+canDraw+" isShown:"+isShown);
	    		drawWaiting = true;
	    	}
		Thread.sleep(10);
		return false;
	    } catch (InterruptedException e) {
	    }
	}
	if(drawWaiting) {
    		Log.d("TPTextureRenderer", " draw thread after sleep -> canDraw:"+canDraw+" isShown:"+isShown);
		drawWaiting = false;
	}
	glRenderer.onDrawFrame(null);
	return true;
    }

    @Override
    protected void initSurfaceTexture() {
	// The buffer size is taken from the width and height handed to the base constructor.
	surfaceTexture = new SurfaceTexture(0);
	surfaceTexture.setOnFrameAvailableListener(this);
	surfaceTexture.setDefaultBufferSize(width,height);

    }

    @Override
    protected void onSurfaceReady() {
	// The frame listener receives targetTexture first. glRenderer is then told of surface
	// creation, and then of the size, with null GL10 arguments.
	if (frameListener != null) {
	    frameListener.onFrameAvailable(targetTexture);
	}
	glRenderer.onSurfaceCreated(null, null);
	glRenderer.onSurfaceChanged(null, width, height);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
	// The flag is set under this object's lock, so readers that take the same lock see it.
	synchronized (this) {
	    frameAvailable = true;
	}

    }

    /** Sets the listener for frame available events. */
    public void setFrameAvailableListener(OnFrameAvailableListener listener) {
	frameListener = listener;
    }

}
