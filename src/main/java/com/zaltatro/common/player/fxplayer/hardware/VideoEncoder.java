/*
 * Feeds OpenGL textures into a hardware video encoder on a dedicated looper thread. The
 * constructor initializes a VideoEncoderCore. create() starts the thread, blocks until its handler
 * exists, then posts a message that builds an EGL window surface on the encoder's input surface.
 * encode() filters and throttles frames on the caller's thread, optionally copies the texture into
 * a cached framebuffer, and posts it; the thread draws it, sets a presentation time, swaps and
 * drains output. stop() clears pending work, posts a release, and waits up to one second for the
 * thread to drain, free GL objects and quit.
 */
package com.zaltatro.common.player.fxplayer.hardware;

import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zaltatro.common.player.fxplayer.gles.EglCore;
import com.zaltatro.common.player.fxplayer.gles.FullFrameRect;
import com.zaltatro.common.player.fxplayer.gles.Texture2dProgram;
import com.zaltatro.common.player.fxplayer.gles.WindowSurface;

public class VideoEncoder implements Runnable {
	private final String TAG ="FxPlayer/VideoEncode";	
	private VideoEncoderCore mEncoder = null;	

    /**
     * Monitor for mReady and mRunning; the encoder thread sets mReady once mHandler exists, and
     * mRunning stops create() from starting a second thread.
     */
    private final Object mReadyFence = new Object(); 
	private volatile boolean mReady = false;
	private boolean mRunning = false;
	
	private EglCore mEglCore;
	private UseSense mUseSense = UseSense.SENSE_LIVE;
	private boolean mUse2D = true;
	private FullFrameRect mFullScreen;
	
	/**
	 * Frame counter used to build evenly spaced presentation times from mInterVal.
	 */
	private long mFrameNume = 0;
	private long mInterVal = 0;
	
	private boolean mInitState =false;
	
	private final int EVENT_CREATE = 0;
	private final int EVENT_ENCODE_VIDEO = 1;
	private final int EVENT_RELEASE = 2;
	private final int EVENT_CHANGE_BITRATE = 3;
	
    private EncoderHandler mHandler;
    public static int CREATE_ENCODER_EXCEPTION =  1;
    public static int ENCODE_EXCEPTION =  2;
    public static int OPENGL_EXCEPTION =  3;
    private WindowSurface mInputWindowSurface;
    
    private FrameBuffer mFrameBuffer = null;
    private Object mFrameLock = new Object();   
    private FullFrameRect mFBORender = null;
    
    
    private boolean mUseCache = false;
    
    int mVideoBitrate = 0;
    public VideoEncoder(int width, int height, int frameRate, int videoBitrate, int iframeInterval,
    		int profileIndex, boolean enableLTRP, boolean ifrepetitive, int mEncodeType, VideoEncoderCore.onEncoderDataCallback callback) {
    	mWidth = width;
    	mHeight = height;
    	mEncoder = new VideoEncoderCore();
    	mEncoder.setEncoderDataCallback(callback);
    	// When initialization fails the core is dropped, so start, getFormatInfo and the encoder
    	// thread's handlers skip it; getInitState reports the result.
    	mInitState = mEncoder.initialized(width, height, frameRate, videoBitrate, iframeInterval, profileIndex, enableLTRP, ifrepetitive, mEncodeType);
    	if(!mInitState)
    		mEncoder = null;
    	// Nanoseconds per frame in int arithmetic, truncated: 30 fps gives 1,000,000,000 / 30 =
    	// 33,333,333.
    	mInterVal = 1000 * 1000 * 1000 / frameRate;
    	mVideoBitrate = videoBitrate;
    }
    
    /**
     * Frames posted to the encoder thread but not yet drawn; encode() drops new frames once this
     * exceeds 2, so at most three are pending.
     */
    private int enCodeBufferSize = 0;
 
    /**
     * Last timestamp posted; encode() drops any frame whose timestamp is not strictly greater.
     */
    private long mLastEncoderTimestamp = -1;
    
    /**
     * Carries one frame's texture, transform, timestamp and extra data from the caller's thread to
     * the encoder thread inside a message.
     */
    public class DataInfo {
    	DataInfo(int textureID, float[] transform, long timeStamp,byte[] lyricByte,Faces faces){
    		mTextureID = textureID;
    		mTransform = transform;
    		mTimestamp = timeStamp;
    		mLyricByte = lyricByte;
    		mFaces = faces;
    	}
    	public int mTextureID;
    	public float[] mTransform;
    	public long mTimestamp;
    	public byte[] mLyricByte;
    	public Faces mFaces;
    }
    
    /**
     * Settings are stored before the thread starts because the EVENT_CREATE handler reads mUse2D
     * and mUseSense; if a thread is already running they are still overwritten but no new create
     * message is posted.
     */
    public void create(EGLContext sharedContext,UseSense useSense,boolean use2D,boolean useCache) {
        Log.d(TAG,"Encoder: startRecording()");
        mUseSense = useSense;		
        mUse2D = use2D;
        mUseCache = useCache;
        synchronized (mReadyFence) {
            if (mRunning) {
               	Log.w(TAG,"Encoder thread already running");
                return;
            }
            mRunning = true;
            Thread encoderThread = new Thread(this, "FxVideoEncoder");
            encoderThread.setPriority(Thread.MAX_PRIORITY);
            encoderThread.start();
            
            // Wait until the encoder thread is ready
            while (!mReady) {
                try {
                    mReadyFence.wait();
                } catch (InterruptedException ie) {
                    // ignore
                }
            }
        }
        // The shared context is passed to EglCore so the encoder's context can sample textures
        // made on the caller's context.
        mHandler.sendMessage(mHandler.obtainMessage(EVENT_CREATE, sharedContext));        
    }
 
    private int mWidth;
    private int mHeight;
    public void encode(int textureId,float[] transform,long timeStamp,byte[] lyricByte,Faces faces) {  
        synchronized (mReadyFence) {
            if (!mReady) {
                return;
            }
        }
        
        // Example: after a frame at 1000 is posted, frames stamped 1000 or 999 are rejected here.
        if(timeStamp == 0 || transform == null || timeStamp <= mLastEncoderTimestamp){
        	Log.e(TAG, "can't encode video data!");
        	return;
        }
        
        if(mEncoder == null || !mEncoder.canEncode(timeStamp))
        	return;
        
        // drop the frame when the encoder is busy
        synchronized (mFrameLock) {
	        if(enCodeBufferSize > 2){
	        	Log.i(TAG,"encoder busy lost frame! current Size:" + enCodeBufferSize);
	    		return;    	
	        }	   
	        //use cache fbo to encode
	        if(mUseCache){
		        try{
		        	if (mFrameBuffer == null)
		        		mFrameBuffer = new FrameBuffer();
		        	if(mFBORender == null)
		        		mFBORender = new FullFrameRect(
		                new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D), UseSense.SENSE_VMIRROR);
		        	mFrameBuffer.bindFrameBuffer(mWidth, mHeight);
		        	GLES20.glViewport(0, 0, mWidth, mHeight);
		        	mFBORender.drawFrame(textureId,transform);
		        	mFrameBuffer.unBindFrameBuffer();
		        	textureId = mFrameBuffer.getCacheTextureId();
		        }catch(Exception e){
		        	e.printStackTrace();
		        }
	        }
	        // Incremented only for frames that are actually posted below.
	        enCodeBufferSize++;
        }

        mHandler.sendMessage(mHandler.obtainMessage(EVENT_ENCODE_VIDEO, 
                new DataInfo(textureId, transform, timeStamp,lyricByte,faces))); 
        mLastEncoderTimestamp = timeStamp;
    }

	/**
	 * Returns -1 when the encoder core failed to initialize.
	 */
	public long getFormatInfo(byte[] keyFrameInfo,byte[] sp) { 
    	return mEncoder != null ? mEncoder.getFormatInfo(keyFrameInfo, sp) : -1;	
    }
        
	public void start() {
		if(mEncoder != null)
			mEncoder.start();
	}
	
    /**
     * Pending create, encode and bitrate messages are removed so the release message runs next;
     * the wait ends after 1000 ms even if release has not finished.
     */
    public void stop() {
        synchronized (mReadyFence) {
            if (!mReady) {
                return;
            }
        }
        long tid = System.currentTimeMillis();
        // Posting while holding mReleaseFence means handleStopEncoder cannot reach notifyAll until
        // wait() has released this lock, so the wakeup is not missed.
        synchronized(mReleaseFence){
	        if(mHandler != null && mEncoder != null){
	        	mHandler.removeMessages(EVENT_CREATE);
	        	mHandler.removeMessages(EVENT_ENCODE_VIDEO);
	        	mHandler.removeMessages(EVENT_CHANGE_BITRATE);
	        	mHandler.sendMessage(mHandler.obtainMessage(EVENT_RELEASE));  
		        try {
		    		mReleaseFence.wait(1000);
		    	} catch (InterruptedException e) {
		    		e.printStackTrace();
		    	} 
	        }   
        }
    	Log.i(TAG,"stop cost:" + (System.currentTimeMillis() - tid));
    }
    
    /**
     * Only a changed value is forwarded; mVideoBitrate is updated even when no handler exists.
     */
    public void changeVideoBitrate(int birate) {
    	if(mVideoBitrate != birate){
	        synchronized (mReadyFence) {
	            if (!mReady) {
	                return;
	            }
	        }
	        if(mHandler != null){
	        	mHandler.sendMessage(mHandler.obtainMessage(EVENT_CHANGE_BITRATE, birate, 0));  
	        }
	        mVideoBitrate = birate;
    	}
    }
    
    @Override
    public void run() {
        // The looper must be prepared before EncoderHandler is constructed so the handler binds to
        // this thread.
        Looper.prepare();        
        synchronized (mReadyFence) {
            mHandler = new EncoderHandler();
            mReady = true;
            mReadyFence.notify();
        }
        // Blocks until releaseEncoder quits the looper; clearing mReady and mRunning afterwards
        // lets a later create() start a new thread.
        Looper.loop();

        Log.d(TAG, "Encoder thread exiting");
        synchronized (mReadyFence) {
            mReady = mRunning = false;
        }
        mHandler = null;
    }
    
    /**
     * Runs on the encoder thread; making the window surface current directs all later draws into
     * the encoder's input surface.
     */
    private void handleBindEncoder(EGLContext context) {
    	try{
    		
    	    if (mEncoder != null) {
    			// flag 1: recordable surface
    			mEglCore = new EglCore(context, 1); 				
    			mInputWindowSurface = new WindowSurface(mEglCore, mEncoder.getInputSurface(), true);
    			mInputWindowSurface.makeCurrent(); 					
    			mFullScreen = new FullFrameRect(
    			        new Texture2dProgram(mUse2D ? Texture2dProgram.ProgramType.TEXTURE_2D : Texture2dProgram.ProgramType.TEXTURE_EXT),mUseSense);				
    								
    	    }
    	}catch(RuntimeException e){
    		if(mEncoder != null)
    			mEncoder.onError(OPENGL_EXCEPTION);
    	}
    }
    
    /**
     * Drawing holds mFrameLock because encode() renders into the same cached framebuffer texture
     * from the caller's thread.
     */
    private void handleEncodeData(DataInfo dataInfo) {
    	try{
    		synchronized (mFrameLock) {
    			mFullScreen.drawFrame(dataInfo.mTextureID, dataInfo.mTransform);
        	}
    		enCodeBufferSize--;
    	}catch(RuntimeException e){
    		if(mEncoder != null)
    			mEncoder.onError(OPENGL_EXCEPTION);
    	}
	    
    	// fixed frame interval when known, otherwise the source timestamp
    	long curTimeStamp = 0;
    	// With 30 fps, the third frame (counter 2) gets 2 × 33,333,333 = 66,666,666 ns regardless
    	// of its source timestamp.
    	if(mInterVal == 0){
    		curTimeStamp = dataInfo.mTimestamp;
    	}else{
    		curTimeStamp = (mFrameNume++) * mInterVal;
    	}
    	
    	if(mEncoder != null)
    		mEncoder.setRoiInfo(dataInfo.mFaces,curTimeStamp);
    	if(mInputWindowSurface != null){
    		mInputWindowSurface.setPresentationTime(curTimeStamp);
    		mInputWindowSurface.swapBuffers();
    		if(mEncoder != null)
    			mEncoder.drainEncoder(false, dataInfo.mTimestamp);  
    	}
    }
       
	/**
	 * Drains with the end-of-stream flag set, frees resources, then wakes the thread blocked in
	 * stop().
	 */
	private void handleStopEncoder() {
		Log.i(TAG,"handleStopEncoder!");
		if(mEncoder != null)
			mEncoder.drainEncoder(true, -1);
		releaseEncoder();
		Log.i(TAG,"handleStopEncoder end!");
		synchronized(mReleaseFence){
    		mReleaseFence.notifyAll();
    	}
	}
	
	private final Object mReleaseFence = new Object();
	private void releaseEncoder() {
		// Quitting first lets run() return once this message finishes; the releases below still
		// complete within this call.
		Looper.myLooper().quit();
		if(mEncoder != null){		
			mEncoder.release();
		}
		if(mInputWindowSurface != null){
			mInputWindowSurface.release();
	        mInputWindowSurface = null;
		}
        if(mFullScreen != null){
        	mFullScreen.release(false);
        	mFullScreen = null;
        }
        if (mFBORender != null){
        	mFBORender.release(false);
        	mFBORender = null;
        }
        // The EGL core is released after the surface and programs created on it.
        if(mEglCore != null){
        	mEglCore.release();
        	mEglCore = null;
        }
	}
		
    /**
     * Constructed in run() on the encoder thread, so every message is handled there; arg1 carries
     * the bitrate only for EVENT_CHANGE_BITRATE.
     */
    private class EncoderHandler extends Handler {
       
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            int birate = msg.arg1;
            Object obj = msg.obj;
            switch (what) {
                case EVENT_CREATE:
                	handleBindEncoder((EGLContext)obj);
                	break;
                case EVENT_CHANGE_BITRATE:
                	handleChangeVideoBitrate(birate);
                	break;
                case EVENT_ENCODE_VIDEO:
                	handleEncodeData((DataInfo)obj);
	                break;
	            case EVENT_RELEASE:
	            	handleStopEncoder();
	            	break;
            }
        }
    }
    
    public boolean getInitState(){
    	return mInitState;
    }

	public boolean isReady() {		
        synchronized (mReadyFence) {
            return mReady;
        }
	}
	private void handleChangeVideoBitrate(int birate) {	
		if(mEncoder != null)
			mEncoder.changeVideoBitrate(birate);
	}
}
