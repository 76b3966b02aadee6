/*
 * A non-opaque TextureView that builds a TPTextureSurfaceRenderer each time its surface texture
 * becomes available and tears the previous one down first. While a handler callback is present,
 * settings such as sequence frame time, colour and listeners are forwarded to it. Without one,
 * some settings are cached in fields and others are dropped. Drawing pauses through setCanDraw or
 * when the view is not shown.
 */
package com.zaltatro.android.gl.particlelib.texturerrun;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.zaltatro.android.gl.particlelib.base.BaseParticleRenderer;
import com.zaltatro.android.gl.particlelib.base.BaseShaderObject$IOnReportMessageListener;
import com.zaltatro.android.gl.particlelib.base.TextParticleHandlerCallback;

import logging.LogUtil;

public class TextParticleTextureView extends TextureView implements
	TextureView.SurfaceTextureListener, SurfaceTexture.OnFrameAvailableListener {
	private static String TAG = TextParticleTextureView.class.getSimpleName();

	private TextParticleHandlerCallback handlerCallback;

	/**
	 * Kept only when setExportCallBack runs before a handler callback exists.
	 */
	private BaseParticleRenderer exportCallback;

	private int surfaceWidth;
	private int surfaceHeight;

	private TPTextureSurfaceRenderer renderer;

	private TextParticleGlDrawThrottle drawThrottle;

	/**
	 * Pushed to the handler callback each time a new renderer is wired up.
	 */
	private boolean drawEnabled = true;

	private boolean enabled = true;

	/**
	 * Frame time in milliseconds, held only while there is no handler callback.
	 */
	private int seqFrameTime = 18;

	private boolean paused = false;
	public TextParticleTextureView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextParticleTextureView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		LogUtil.debug(TAG, "TextParticleTextureView init()");
		setSurfaceTextureListener(this);
		// Non-opaque, so transparent pixels reveal what lies behind the view.
		setOpaque(false);
		drawThrottle = new TextParticleGlDrawThrottle();
	}

	/**
	 * Only pauses the particle animation, when drawing is disabled or the view is hidden. Resuming
	 * is not handled here.
	 */
	private void onDrawThreadChange(boolean canDraw) {
		LogUtil.debug(TAG, "TextParticleTextureView onDrawThreadChange() canDraw:"
				+ canDraw);
		if (handlerCallback != null) {
			if (!canDraw || !isShown()) {
				handlerCallback.pauseParticleAnim();
			}
		}
	}

	/**
	 * Finalizes the renderer only while it reports running. Failures are rethrown wrapped when
	 * LogUtil.isDebug is set and ignored otherwise. The throttle is stopped in every case.
	 */
	private void stopRender() {
		LogUtil.debug(TAG, "TextParticleTextureView stopRender()");
		if (renderer != null && renderer.isRunning()) {
			try {
				renderer.finalize();
			} catch (Throwable e) {
				if(LogUtil.isDebug) {
					throw new RuntimeException(e);
				}
			}
		}
		drawThrottle.stop();
	}

	@Override
	protected void onDetachedFromWindow() {
		LogUtil.debug(TAG, "TextParticleTextureView onDetachedFromWindow()");
		super.onDetachedFromWindow();
		if (renderer != null) {
			renderer.onDetached();
		}
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {

	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		LogUtil.debug(TAG,
				"TextParticleTextureView onSurfaceTextureAvailable() width:"
						+ width + " height:" + height);
		// Stops any previous renderer first, so two never run on the same view.
		stopRender();
		surfaceWidth = width;
		surfaceHeight = height;
		SurfaceTexture mSurfaceTexture = getSurfaceTexture();
		// The shown listener delegates to this view's isShown, so drawFrame pauses whenever the
		// view or an ancestor is hidden.
		renderer = new TPTextureSurfaceRenderer(getContext()
				.getApplicationContext(), mSurfaceTexture, surfaceWidth,
				surfaceHeight, new TPTextureSurfaceRenderer.OnShownListener() {
			@Override
			public boolean isShown() {
				return TextParticleTextureView.this.isShown();
			}
		});
		renderer
				.setFrameAvailableListener(new TPTextureSurfaceRenderer.OnFrameAvailableListener() {
					@Override
					public void onFrameAvailable(
							final SurfaceTexture surfaceTexture) {

					}
				});
		// Without a handler callback, the renderer gets no GL renderer and the throttle is not
		// started.
		if (handlerCallback != null) {
			renderer.setGlRenderer(handlerCallback);
			drawThrottle.start();
			handlerCallback.setDrawEnabled(drawEnabled);
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		LogUtil.debug(TAG, "TextParticleTextureView onSurfaceTextureDestroyed() surface:"+surface);
		stopRender();
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		LogUtil.debug(TAG,
				"TextParticleTextureView onSurfaceTextureSizeChanged() width:"
						+ width + " height:" + height);
		if (handlerCallback != null) {
			// The new size reaches the handler with a null GL10 argument.
			handlerCallback.onSurfaceChanged(null, width, height);
		}
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	public void setCanDraw(boolean canDraw) {
		LogUtil.debug(TAG, "TextParticleTextureView setCanDraw() canDraw:" + canDraw);
		// Ignored until the first surface has created a renderer.
		if(renderer != null) {
			renderer.setCanDraw(canDraw);
			onDrawThreadChange(canDraw);
		}
	}

	public void setExportCallBack(BaseParticleRenderer renderer) {
		// Goes to the throttle when a handler exists, and is otherwise cached in exportCallback.
		if (handlerCallback != null) {
			drawThrottle.setRenderer(renderer);
		} else {
			exportCallback = renderer;
		}
	}

	public void setOnReportMessageListener(
			BaseShaderObject$IOnReportMessageListener listener) {
		// A null listener, or a missing handler, means nothing is stored.
		if (handlerCallback != null) {
			if (listener != null) {
				handlerCallback.setOnReportMessageListener(listener);
			}
		}

	}

	public void setSeqFrameTime(int timeInMs) {
		// For example, setSeqFrameTime(30) before a handler exists sets the field to 30. Called
		// afterwards, it goes straight to the handler.
		if (handlerCallback == null) {
			this.seqFrameTime = timeInMs;
		} else {
			this.handlerCallback.setSeqFrameTime(timeInMs);
		}
	}

	public void setTextAndParticleColor(int textAndParticleColor) {
		// The colour is dropped when no handler callback is set.
		if (handlerCallback != null) {
			handlerCallback.setTextAndParticleColor(textAndParticleColor);
		}
	}

}
