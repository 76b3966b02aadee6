/*
 * Draws frames that a hardware decoder writes into an input surface onto an output Surface with
 * OpenGL ES, optionally passing them through extract filters first. All GL work runs on one
 * high-priority HandlerThread: public methods post messages and its handler does the EGL and
 * drawing work. The constructor blocks until EGL setup is done, but drawing starts only after a
 * surface update with a valid surface sets the state to inited. Each frame reports a status to the
 * listener: 0 success, -1 no surface, -2 swap or draw failure, -3 context or renderer setup
 * failure.
 */
package com.zaltatro.common.player.fxplayer.hardware;

import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.zaltatro.common.player.fxplayer.RenderParam;
import com.zaltatro.common.player.fxplayer.gles.Draw2dRenderFilter;
import com.zaltatro.common.player.fxplayer.gles.HWGLRender;
import com.zaltatro.common.player.fxplayer.gles.core.EglContextWrapper;
import com.zaltatro.common.player.fxplayer.gles.core.EglHelperFactory;
import com.zaltatro.common.player.fxplayer.gles.core.GLBuilder;
import com.zaltatro.common.player.fxplayer.gles.core.IEglHelper;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 将MediaCodec解码的纹理进行后处理渲染到surface上
 */
public class HWDecoderGLRender implements IHWDecoderRender {
	private static final String TAG = "FxPlayer/" + HWDecoderGLRender.class.getSimpleName();
	
	/**
	 * Number of extra redraws of the last decoded image queued after a surface change or a
	 * draw-mode change.
	 */
	private final int REFLUSH_NUM = 3;
	
	private Surface mOutputSurface;
	private Draw2dRenderFilter mDraw2dRenderFilter;
	private DrawModel mDrawModel;
	
	private GLBuilder.EGLConfigChooser mConfigChooser = null;
	private GLBuilder.EGLContextFactory mEglContextFactory = null;
	private GLBuilder.EGLWindowSurfaceFactory mEglWindowSurfaceFactory = null;

	private IEglHelper mEglHelper = null;
	private PlayerGLThread mPlayerGLThread;//作为显示内核的render线程
	private InputSurface mInputSurface;
	private HWGLRender mOESRender;
	private HWGLRender m2DRender;
	
	private int mVideoWidth;
	private int mVideoHeight;
	/**
	 * Volatile because the GL thread writes these in renderUpdateSurface while updateSurface reads
	 * them on the caller's thread.
	 */
	private volatile int mViewSurfaceWidth;
	private volatile int mViewSurfaceHeight;
	
	private RenderListenr mRenderListenr;
	
	/**
	 * Last draw mode applied; drawModeInner compares against it to decide whether a redraw is
	 * needed.
	 */
	private int mModel = 0;
	
	/**
	 * Guards mExtractFilters, which is changed by callers and walked on the GL thread during each
	 * frame.
	 */
	private final Object mExtractFilterLock = new Object();
	
	private List<HWGLRenderExtractFilter> mExtractFilters = new LinkedList<HWGLRenderExtractFilter>();
	
	private final int HW_GL_UNINIT = 1;
	private final int HW_GL_INITED = 2;
	private final int HW_GL_INIT_ERR = 3;
	/**
	 * Only renderUpdateSurface sets HW_GL_INITED, so no frame is drawn before a surface update
	 * with a valid surface has been handled.
	 */
	private int mInitStatus = HW_GL_UNINIT;
	private EglContextWrapper mEglContext = EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;
	
	/**
	 * Released exactly once: releaseInternal notifies on it and then nulls it.
	 */
	private Object mReleaseSyncLock = new Object();
	/**
	 * renderUpdateSurface notifies on this so updateSurface can return once the GL thread has
	 * applied the new surface.
	 */
	private Object mSurfaceDestroyLock = new Object();
	
	// 是否渲染过。避免没有数据的情况下需要渲染
	 private boolean mHasRenderered;
	 
	 /**
	  * init() is posted while this monitor is held, so the GL thread's notify cannot run until the
	  * constructor's wait has released it.
	  */
	 private Object mInitReady = new Object();
	 
	// 是否有有效的surface
	 private boolean mHasSurface = false;
	 
	/**
	 * Starts the GL thread and blocks until its EGL setup has finished.
	 */
    public HWDecoderGLRender(Surface surface, int videoWidth, int videoHeight, int viewSurfaceWidth, int viewSurfaceHeight) {
        mOutputSurface = surface;
        // Only the video size is checked; the view size may be zero and is set later by a surface
        // update.
        if (videoWidth <= 0 || videoHeight <= 0) {
        	throw new IllegalArgumentException();
        }
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        mViewSurfaceWidth = viewSurfaceWidth;
        mViewSurfaceHeight = viewSurfaceHeight;
        mInputSurface = new InputSurface();
        mPlayerGLThread = new PlayerGLThread("PlayerGLThread");
        mPlayerGLThread.setPriority(Thread.MAX_PRIORITY);
        mPlayerGLThread.start();
        synchronized (mInitReady) {
        	mPlayerGLThread.init();
			try {
				mInitReady.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
        Log.i(TAG, "HWDecoderGLRender ready");
    }
	
    /**
     * Factories are created only when not already set; the context returned by start replaces
     * mEglContext, which getEglContext exposes.
     */
    private void eglSetup() {
    	if (mConfigChooser == null) {
    		mConfigChooser = new GLBuilder.SimpleEGLConfigChooser(true, 2);
		}
    	if (mEglContextFactory == null) {
    		mEglContextFactory = new GLBuilder.DefaultContextFactory(2);
		}
		if (mEglWindowSurfaceFactory == null) {
			mEglWindowSurfaceFactory = new GLBuilder.DefaultWindowSurfaceFactory();
		}
    	mEglHelper = EglHelperFactory.create(mConfigChooser, mEglContextFactory, mEglWindowSurfaceFactory);
		
		mEglContext = mEglHelper.start(mEglContext);
		
		// Without a usable output surface the context is made current with no surface and the
		// state stays uninited until a surface update arrives.
		if (mOutputSurface == null || !mOutputSurface.isValid()) {
			mEglHelper.makeNoSurface();
			mInitStatus = HW_GL_UNINIT;
			Log.e(TAG, " HWDecoderGLRender eglSetup mOutputSurface invalid!!!!");
		}else {
			if (!mEglHelper.createSurface(mOutputSurface)) {
				mInitStatus = HW_GL_INIT_ERR;
				return;
			}
		}
		
    }
    
    private boolean makeCurrent() {
    	if (mEglHelper != null) {
    		return mEglHelper.makeCurrent();
    	}
    	return false;
    }
    
    private void setup() {
    	mInputSurface.setup();
    }
    
    private void renderUpdateSurface(Surface surface, int widthHeight, int drawMode) {
		// Unpacks the size packed by updateSurface: for 1920x1080 arg1 is 125830200, the upper 16
		// bits give 1920 and the lower give 1080.
		mViewSurfaceWidth = (widthHeight >> 16) & 0xffff;
		mViewSurfaceHeight = widthHeight & 0xffff;
		mOutputSurface = surface;
		if (mOutputSurface == null) {
			// A null surface detaches EGL from the old window but still falls through to recompute
			// coordinates and wake the waiting caller.
			mInitStatus = HW_GL_UNINIT; 
			mEglHelper.destroySurface();
			mEglHelper.makeNoSurface();
		}else {
			if (mOutputSurface == null || !mOutputSurface.isValid()) {
				mInitStatus = HW_GL_UNINIT;
				Log.e(TAG, " HWDecoderGLRender eglSetup mOutputSurface invalid!!!!");
				return;
			}
			if (!mEglHelper.createSurface(mOutputSurface)) {
				mInitStatus = HW_GL_INIT_ERR;
				return;
			}
			
			if (!this.makeCurrent()) {
				mInitStatus = HW_GL_UNINIT;
				return;
			}
			
			// The OES renderer is built once, on the first valid surface; a nonzero result from
			// init counts as success.
			if (mOESRender == null) {
				mOESRender = new HWGLRender();
				if (mOESRender.init(true)!= 0) {
					mInitStatus = HW_GL_INITED;
				}else {
					mInitStatus = HW_GL_INIT_ERR;
				}
			}else {
				mInitStatus = HW_GL_INITED;
			}
		}
        
        Log.e(TAG, "renderUpdateSurface end " + Thread.currentThread().getName());
        
        if (mDrawModel == null) {
        	mDrawModel = new DrawModel();
		}
        mModel = drawMode;
        mDrawModel.adjustCoordinate(drawMode, mVideoWidth, mVideoHeight, mViewSurfaceWidth, mViewSurfaceHeight);
        // Wakes updateSurface, which waits up to 500 ms; the early returns above skip this notify.
        if (mSurfaceDestroyLock != null) {
			synchronized (mSurfaceDestroyLock) {
				if (mSurfaceDestroyLock != null) {
					mSurfaceDestroyLock.notify();
				}
			}
		}
    }
    
    /**
     * Returns true only when the mode changed and all four sizes are positive. Example: mModel 0,
     * drawMode 1, view 1280x720 gives true and new coordinates. A negative mode is ignored; with a
     * zero view size the mode is just stored.
     */
    private boolean drawModeInner(int drawMode) {
    	if (drawMode >= 0 && mVideoWidth > 0 && mVideoHeight >0 && mViewSurfaceWidth > 0 && mViewSurfaceHeight > 0) {
        	if (mDrawModel == null) {
        		mDrawModel = new DrawModel();
			}
        	boolean needReDraw = (mModel != drawMode);
        	mModel = drawMode;
			mDrawModel.adjustCoordinate(drawMode, mVideoWidth, mVideoHeight, mViewSurfaceWidth, mViewSurfaceHeight);
			return needReDraw;
		}else {
			if (drawMode >= 0) {
				mModel = drawMode;
			}
			return false;
		}
    }
    
    @Override
    public void captureVideo() {
    	if (mPlayerGLThread != null) {
    		mPlayerGLThread.captureVideo();
		}
    }
    
    @Override
    public void addExtractFilter(HWGLRenderExtractFilter exFilter) {
    	synchronized (mExtractFilterLock) {
			if (mExtractFilters != null) {
				// Duplicates are ignored, so each filter runs at most once per frame.
				if (!mExtractFilters.contains(exFilter)) {
					mExtractFilters.add(exFilter);
				}
			}
		}
    }
    
    @Override
	public void release() {
		synchronized (mExtractFilterLock) {
			if (mExtractFilters != null) {
				Iterator<HWGLRenderExtractFilter> itr = mExtractFilters.iterator();
				while(itr.hasNext()) {
					HWGLRenderExtractFilter filter = itr.next();
					filter.release();
				}
				mExtractFilters.clear();
				mExtractFilters = null;
			}
		}
		if (mPlayerGLThread != null) {
			synchronized (mReleaseSyncLock) {
				try {
					if (mPlayerGLThread != null) {
						mPlayerGLThread.release();
						// Nulled so every later public call that checks mPlayerGLThread becomes a
						// no-op.
						mPlayerGLThread = null;
						mReleaseSyncLock.wait(20);
					}
				} catch (InterruptedException e) {
				}
			}
		}
	}
    
    /**
     * Handler thread that owns the EGL context; every GL call in this class runs in handleMessage
     * on its looper.
     */
    private class PlayerGLThread extends HandlerThread implements Handler.Callback{
    	
    	private static final int GL_INIT = 1;
    	private static final int GL_RENDER_FRAME = 2;
    	private static final int GL_RELEASE = 3;
    	private static final int GL_UPDATE_SURFACE = 4;
    	private static final int GL_SET_DRAW_MODE = 5;
    	private static final int GL_CAPTRUE_VIDEO = 6;
		private Handler mHandler;
		boolean mIsReleased = false;
		
		public PlayerGLThread(String name) {
			super(name);
			mIsReleased = false;
			mHasSurface = false;
			mHasRenderered = false;
		}
		
		public void init() {
			Message msg = Message.obtain();
			msg.what = GL_INIT;
			mHandler.sendMessage(msg);
		}
		
		private void initInternal() {
			eglSetup();
			makeCurrent();
			setup();
			synchronized (mInitReady) {
				mInitReady.notify();
			}
		}
		
		public void captureVideo() {
			// Dropping any pending request first means at most one capture request is queued.
			mHandler.removeMessages(GL_CAPTRUE_VIDEO);
			Message msg = Message.obtain();
			msg.what = GL_CAPTRUE_VIDEO;
			mHandler.sendMessage(msg);
		}

		public void setDrawMode(int drawMode) {
			// Only the latest pending draw mode is kept; earlier queued modes are dropped.
			mHandler.removeMessages(GL_SET_DRAW_MODE);
			Message msg = Message.obtain();
			msg.what = GL_SET_DRAW_MODE;
			msg.arg1 = drawMode;
			mHandler.sendMessage(msg);
		}
		
	    public void updateSurface(Surface surface, int width, int height, int drawMode) {
	    	// Skips the round trip when the same surface arrives with the same nonzero size
	    	// already applied.
	    	if (surface != null && surface == mOutputSurface && width != 0 && width == mViewSurfaceWidth && height != 0 && height == mViewSurfaceHeight) {
	    		return;
			}
	    	if (surface != null && surface.isValid()) {
	    		mHasSurface = true;
	    	}else {
	    		mHasSurface = false;
	    	}
	    	Log.d(TAG, "gl render surfaceUpdate : " + width + " x " + height);
	    	// Pending frames and updates are dropped so no frame is drawn against the surface
	    	// being replaced.
	    	mHandler.removeMessages(GL_RENDER_FRAME);
	    	mHandler.removeMessages(GL_UPDATE_SURFACE);
			Message msg = Message.obtain();
			msg.what = GL_UPDATE_SURFACE;
			// Packs both sizes into one int; each must fit in 16 bits, which renderUpdateSurface
			// assumes when it unpacks them.
			msg.arg1 = width << 16 | height;
			msg.arg2 = drawMode;
			msg.obj = surface;
			mHandler.sendMessage(msg);
			if (mSurfaceDestroyLock != null) {
				synchronized (mSurfaceDestroyLock) {
					try {
						mSurfaceDestroyLock.wait(500L);
					} catch (InterruptedException e) {
					}
				}
			}
		}
		
		public void renderFrame() {
			// After release() no more frames are queued; arg1 0 marks a new decoded frame, not a
			// redraw.
			if (mIsReleased) {
				Log.i(TAG, "playerglmanager renderFrame is released!");
				return ;
			}
			Message msg = new Message();
			msg.what = GL_RENDER_FRAME;
			msg.arg1 = 0;
			mHandler.sendMessage(msg);
		}
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
				case GL_INIT:
					initInternal();
					Log.i(TAG, "initInternal handleMessage GL_INIT:" +  Thread.currentThread().getName());
					break;
				case GL_RENDER_FRAME:
					renderFrameInternal(msg.arg1 != 0);
					break;
				case GL_RELEASE:
					releaseInternal();
					// After cleanup the looper quits, ending the thread; messages still queued are
					// not handled.
					interrupt();
					quit();
					break;
				case GL_UPDATE_SURFACE:
					renderUpdateSurface((Surface)msg.obj, msg.arg1, msg.arg2);
					// arg1 1 marks these as redraws: they skip updateTexImage so the image already
					// latched is drawn again, and they send no status callback.
					if (mHasRenderered) {
						// redraw the last frame onto the new surface
						for (int i = 0; i < REFLUSH_NUM; i++) {
							Message mMsg = new Message();
							mMsg.what = GL_RENDER_FRAME;
							mMsg.arg1 = 1;
							mHandler.sendMessage(mMsg);
						}
					}
					Log.d(TAG, "mViewSurfaceWidth : " + mViewSurfaceWidth + " , mViewSurfaceHeight : " + mViewSurfaceHeight);
					break;
				case GL_SET_DRAW_MODE:
					// Redraws are queued only when the mode changed and a frame has already been
					// drawn.
					if (drawModeInner(msg.arg1)) {
						if (mHasRenderered) {
							for (int i = 0; i < REFLUSH_NUM; i++) {
								Message mMsg = new Message();
								mMsg.what = GL_RENDER_FRAME;
								mMsg.arg1 = 1;
								mHandler.sendMessage(mMsg);
							}
						}
					}
					break;
				case GL_CAPTRUE_VIDEO:
					if (mOESRender != null) {
						mOESRender.captureVideo();
					}
					if (m2DRender != null) {
						m2DRender.captureVideo();
					}
					break;
				default:
					break;
			}
			return true;
		}
		
		private void renderFrameInternal(boolean isHandleSurfaceUpdate) {
			int surfaceSwapStatus = 0;
			// Reports -3 for a missing context but does not return; the surface and state checks
			// below decide whether drawing happens.
			if (mEglContext == null || mEglContext.getEglContext() == null || mEglContext.getEglContext() == EGL14.EGL_NO_CONTEXT) {
				mInitStatus = HW_GL_INIT_ERR;
				if (mRenderListenr != null) {
					mRenderListenr.callback(-3);
				}
			}
			// Latches the newest decoder image into the texture; redraws skip this to reuse the
			// current image.
			if (!isHandleSurfaceUpdate && mInputSurface!= null) {
				mInputSurface.updateTexImage();
			}
			if (mHasSurface && mOutputSurface != null && mOutputSurface.isValid()) {
				if (mInitStatus == HW_GL_INITED) {
					mHasRenderered = true;
					RenderParam renderParam = new RenderParam();
					renderParam.texture = mInputSurface.getTextureId();
					mInputSurface.getTransformMatrix(renderParam.textureCoordMatrix);
					// mDrawModel exists here because reaching HW_GL_INITED requires
					// renderUpdateSurface, which creates it.
					renderParam.textureCoordBuffer = mDrawModel.getTextureBuffer();
					renderParam.vertexCoordBuffer = mDrawModel.getVertexBuffer();
					renderParam.width = mViewSurfaceWidth;
					renderParam.height = mViewSurfaceHeight;
					renderParam.videoWidth = mVideoWidth;
					renderParam.videoHeight = mVideoHeight;

					synchronized (mExtractFilterLock) {
						if (mExtractFilters != null && !mExtractFilters.isEmpty()) {
							// With filters present, the OES texture is first drawn into a 2D
							// texture; the converter is rebuilt when the video size changes.
							if (mDraw2dRenderFilter == null) {
								mDraw2dRenderFilter = new Draw2dRenderFilter();
								mDraw2dRenderFilter.init(renderParam.videoWidth, renderParam.videoHeight);
							}else {
								if (mDraw2dRenderFilter.checkSizeChange(renderParam.videoWidth, renderParam.videoHeight)) {
									mDraw2dRenderFilter.release();
									mDraw2dRenderFilter = new Draw2dRenderFilter();
									mDraw2dRenderFilter.init(renderParam.videoWidth, renderParam.videoHeight);
								}
							}
							
							boolean hasBufferOut = false;
							Iterator<HWGLRenderExtractFilter> itr = mExtractFilters.iterator();
							while(itr.hasNext()) {
								HWGLRenderExtractFilter filter = itr.next();
								// The RGBA read-back is requested only if at least one filter
								// needs pixel data.
								if (filter.needBuffer()) {
									hasBufferOut = true;
									break;
								}
							}
							int inputTexture = renderParam.texture;
							int outputTexture = mDraw2dRenderFilter.renderTexture(inputTexture, renderParam.videoWidth, renderParam.videoHeight, hasBufferOut);
							renderParam.texture = outputTexture;
							// Filtered frames are 2D textures, so the 2D renderer draws them
							// instead of the OES renderer.
							renderParam.renderOES = false;
							if (hasBufferOut) {
								renderParam.rgbBuffer = mDraw2dRenderFilter.getRGBABuffer();;
							}
							itr = mExtractFilters.iterator();
							while(itr.hasNext()) {
								HWGLRenderExtractFilter filter = itr.next();
								// Filters are chained: each one's returned texture becomes the
								// input of the next and finally of the on-screen draw.
								renderParam.texture = filter.onFilterProcess(renderParam);
							}
						}
					}
					
					GLES20.glViewport(0, 0, mViewSurfaceWidth, mViewSurfaceHeight);
					ByteBuffer buffer = null;
					boolean hasDrawException = false;
					try {
						if (renderParam.renderOES) {
							buffer = mOESRender.draw(renderParam);
						}else {
							// The 2D renderer is created lazily on the first frame that needs it.
							if (m2DRender == null) {
								m2DRender = new HWGLRender();
								m2DRender.init(false);
							}
							buffer = m2DRender.draw(renderParam);
						}
						// A non-null buffer from draw is treated as a captured frame: capture is
						// cancelled on both renderers and the bytes are copied out for the
						// listener with the view size.
						if (buffer != null && mRenderListenr != null) {
							if (m2DRender != null) {
								m2DRender.cancelCaptureVideo();
							}
							if (mOESRender != null) {
								mOESRender.cancelCaptureVideo();
							}
							byte[] rgb = new byte[buffer.capacity()];  
							buffer.rewind();  
							buffer.get(rgb); 
							
							mRenderListenr.captureCallback(mViewSurfaceWidth, mViewSurfaceHeight, rgb);
						}
					} catch (Exception e) {
						e.printStackTrace();
						hasDrawException = true;
					}
					
					surfaceSwapStatus = mEglHelper.swap();
					if (mRenderListenr != null) {
						// Any swap result other than EGL_SUCCESS maps to -2 before the validity
						// check below.
						int swapStatus = (EGL14.EGL_SUCCESS == surfaceSwapStatus ? 0 : -2);
						if (swapStatus == -2) {
							boolean surfaceValid = (mOutputSurface != null && mOutputSurface.isValid());
							boolean contextValid = (mEglContext != null && mEglContext.getEglContext() != null && mEglContext.getEglContext() != EGL14.EGL_NO_CONTEXT);
							Log.e(TAG, "swap err : " + surfaceSwapStatus + " ,surface : " + mOutputSurface
									+ " ,surface valid : " + surfaceValid + " ,context : " + mEglContext + " ,context valid : " + contextValid);
							// a failed swap is only reported while surface and context are still valid
							if (!(surfaceValid && contextValid)) {
								swapStatus = 0;
							}
						}
						if (hasDrawException) {
							swapStatus = -2;
						}
						// Redraws queued after a surface or mode change never report status, so
						// the listener sees one callback per decoded frame.
						if (!isHandleSurfaceUpdate) {
							mRenderListenr.callback(swapStatus);
						}
					}
				}else {
					// Uninited without an error, as before the first surface update, sends no
					// callback; only HW_GL_INIT_ERR reports -3.
					if (mRenderListenr != null && mInitStatus == HW_GL_INIT_ERR) {
						mRenderListenr.callback(-3);
					}
				}
			}else {
				if (mRenderListenr != null) {
					mRenderListenr.callback(-1);
				}
			}
		}

		@Override
		public synchronized void start() {
			super.start();
			// getLooper waits until the started thread has prepared its looper, so the handler
			// exists before init() posts to it.
			mHandler = new Handler(getLooper(), this);
		}
	    
	    public void release() {
	    	// Pending frames are dropped so release is the next relevant message the thread
	    	// handles.
	    	mIsReleased = true;
	    	mHandler.removeMessages(GL_RENDER_FRAME);
	    	mHandler.sendEmptyMessage(GL_RELEASE);
	    }
	    
	    private void releaseInternal() {
	    	// Resets the state first so nothing is drawn with the resources freed below; the EGL
	    	// surface and context are torn down last, after the GL objects.
	    	mInitStatus = HW_GL_UNINIT;
	    	if (mInputSurface != null) {
	    		mInputSurface.release();
	    		mInputSurface = null;
	    	}
	    	if (mOESRender != null) {
	    		mOESRender.destroy();
	    		mOESRender = null;
			}
	    	if (m2DRender != null) {
	    		m2DRender.destroy();
	    		m2DRender = null;
			}
	    	if (mDraw2dRenderFilter != null) {
	    		mDraw2dRenderFilter.release();
	    		mDraw2dRenderFilter = null;
			}
	    	mEglHelper.destroySurface();
	    	mEglHelper.finish();
	    	mOutputSurface = null;
	    	if (mReleaseSyncLock != null) {
				synchronized (mReleaseSyncLock) {
					if (mReleaseSyncLock != null) {
						mReleaseSyncLock.notify();
						// Nulling the lock makes this notify one-shot; the outer release waits on
						// it only once.
						mReleaseSyncLock = null;
					}
				}
			}
	    	Log.i(TAG, "releaseInternal");
	    }
    }
    
	@Override
	public InputSurface getInputSurface() {
		return mInputSurface;
	}

	@Override
	public void setDrawMode(int drawMode) {
		if (mPlayerGLThread != null) {
			mPlayerGLThread.setDrawMode(drawMode);
		}
	}

	@Override
	public float getRenderWidthPercent() {
		if (mDrawModel != null) {
			return mDrawModel.getRenderWidthPercent();
		}
		// Returns 0 before the first surface update or draw-mode change has created the draw
		// model.
		return 0.0f;
	}
	
	@Override
	public EglContextWrapper getEglContext() {
		return mEglContext;
	}

	@Override
	public void asyncUpdateSurface(Surface outputSurface, int width, int height, int drawMode) {
    	if (mPlayerGLThread != null) {
    		mPlayerGLThread.updateSurface(outputSurface, width, height, drawMode);
		}
	}

	@Override
	public void renderFrame() {
		if (mPlayerGLThread != null) {
			mPlayerGLThread.renderFrame();
		}
	}

	@Override
	public synchronized SurfaceWrapper getDecodeInputSurface() {
		// Gives the decoder the Surface and SurfaceTexture that feed the GL thread's input
		// texture.
		return new SurfaceWrapper(mInputSurface.getSurface(), mInputSurface.getSurfaceTexture());
	}

	@Override
	public boolean checkExtractSupport() {
		return true;
	}

	@Override
	public void setFirstRenderListenr(RenderListenr renderListenr) {
		// The listener is called on the GL thread with per-frame status codes and captured pixels.
		mRenderListenr = renderListenr;
	}

	@Override
	public void removeExtractFilter(HWGLRenderExtractFilter extractFilter) {
		synchronized (mExtractFilterLock) {
			if (mExtractFilters != null) {
				mExtractFilters.remove(extractFilter);
			}
		}
	}
}
