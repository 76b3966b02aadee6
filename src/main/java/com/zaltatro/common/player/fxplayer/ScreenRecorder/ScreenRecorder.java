/*
 * Captures the screen through a MediaProjection virtual display whose surface belongs to a
 * VirtualInputSurface owned by a dedicated GL thread. initConfig, run from the constructor,
 * derives the virtual display size, the crop texture coordinates and the encode output size from
 * the screen size and the requested rectangle. startRecord launches the GL thread, waits on mLock
 * for the surface, then points the virtual display at it. The thread draws each new image cropped
 * and scaled, passes the texture to VideoCallback, and paces itself to about 20 frames per second.
 * stopRecord clears mRecording, which ends the loop so the thread releases the surface.
 */
package com.zaltatro.common.player.fxplayer.ScreenRecorder;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.opengl.Matrix;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.zaltatro.common.player.fxplayer.SystemUtil;
import com.zaltatro.common.player.fxplayer.gles.VirtualInputSurface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ScreenRecorder {

	
	private static final String TAG = "FxPlayer/ScreenRecorder";
	
	private MediaProjection mMediaProjection;
	private VirtualDisplay mVirtualDisplay;
	
	/**
	 * Virtual display size: the screen size when it fits within 1080x1920, otherwise scaled so the
	 * shorter side is 1080.
	 */
	int mVirtualScreenWidth;
	int mVirtualScreenHeight;
	int mVirtualScreenDpi;
	
	VideoCallback mVideoCall;
	
	/**
	 * Four normalised texture coordinates that select the crop rectangle, filled once in
	 * initConfig.
	 */
	private FloatBuffer mGLTextureBuffer;
	private VirtualInputSurface mInputSurface;
	private Thread mGLThread;
	private float []mIdentityMatrix;
	
	/**
	 * Set once the GL thread starts and not cleared in this class, so one recorder starts at most
	 * one thread.
	 */
	private boolean mGLThreadFlag = false;
	private volatile boolean mRecording = false;
	/**
	 * Guards mInputSurface and mSurfaceInited, and is the monitor startRecord waits on for surface
	 * creation.
	 */
	private final Object mLock = new Object();
	private boolean mSurfaceInited = false;
	int mEncodeWidth = 0;
	int mEncodeHeight = 0;
	/**
	 * Number of rendered frames still to be discarded before frames are passed to the callback.
	 */
	private int lostRecordFrame = 0;
	
	/**
	 * Pacing state for frameRateControl in uptime milliseconds; -1 marks that nothing has been
	 * rendered yet.
	 */
	private long mLastRenderTime = -1;
	private int mCameraFps = 20;
	private int mCameraRenderCount = 0;
	private long mStartCameraTime = -1;
	private long mLastSleepTime = 0;
	
	private int mWidth;
	private int mHeight;
	private Point mLeftTopPoint;
	
	/**
	 * point is the crop's top-left corner in screen pixels and width and height give its size; all
	 * derived sizes are computed at once.
	 */
	public ScreenRecorder(int width,int height,Point point,VideoCallback callback)
	{
		mWidth = width;
		mHeight = height;
		
		mLeftTopPoint = point;
		mVideoCall = callback;
		
		initConfig();
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void drawImage()
	{	
		if (SwordSwitches.switches6 != null
				&& SwordProxy.proxy0Arg(this, 580211427949618L).isSupported)
			return;
		// Creates the surface on this thread so its GL context belongs here, then wakes
		// startRecord, which waits to call getSurface.
		synchronized(mLock)
		{
			if(!mSurfaceInited)
			{
				mInputSurface = new VirtualInputSurface(mVirtualScreenWidth, mVirtualScreenHeight);
				mInputSurface.setOutputImageSize(mEncodeWidth,mEncodeHeight);
				mSurfaceInited = true;
				mLock.notifyAll();
			}
		}
		
		Log.i(TAG,"OpenGL env init state :" + mSurfaceInited);
		
		while(mRecording)
		{
			// The context is made current on every pass because encoder creation in the callback
			// reads the current EGL context.
			mInputSurface.makeCurrent();
			
			// With no frame within the timeout, drawing is skipped but pacing still runs and
			// mRecording is rechecked.
			if(mInputSurface.awaitNewImage(3000))
			{
				// Milliseconds since boot, including deep sleep.
				long timeStamp = SystemClock.elapsedRealtimeNanos()/1000000;

				int tex = mInputSurface.drawImage(null,mGLTextureBuffer);//根据传进来的坐标绘制图片
				
				if(lostRecordFrame<=0)
					mVideoCall.videoTextureCallback(tex, mIdentityMatrix, timeStamp);//传给硬件编码器
				else
					lostRecordFrame--;
				mInputSurface.swapBuffers();
			}
			
			frameRateControl();//帧率控制
		}

		// Releasing after the loop keeps GL teardown on the thread that owns the context.
		synchronized(mLock)
		{
			if(mInputSurface!=null)
			{
				mInputSurface.release();
				mInputSurface = null;
			}
		}

		Log.i(TAG,"OpenGL env release !");
	}

	/**
	 * Targets mCameraFps, which is 20, giving a 50 ms period. actualSlept is the time spent
	 * working since the last render, excluding the previous sleep. If that is under 50 ms and the
	 * loop is not behind schedule, it sleeps the remainder; for example, 30 ms of work sleeps 20
	 * ms. The first call counts the work as 50 ms and does not sleep.
	 */
	private void frameRateControl() {
		if (SwordSwitches.switches6 != null
				&& SwordProxy.proxy0Arg(this, 580215722916915L).isSupported)
			return;
		
        long now = SystemClock.uptimeMillis();
        long cameraTime = 0;
        if (mStartCameraTime != -1) {
            cameraTime = now - mStartCameraTime;
        }

        long timeNeedSlept = 0;
        // 实际耗时 = 上次渲染到本次渲染的间隔 - 上一次睡眠的时间
        long actualSlept = mLastRenderTime == -1 ? 50 : (now - mLastRenderTime - mLastSleepTime);

        // The schedule check compares expected frames to frames rendered. For example, 1000 ms
        // elapsed at 20 fps expects 20 frames; with 19 rendered the loop is behind and skips
        // sleeping to catch up.
        if (actualSlept < (1000 / mCameraFps)
                && (cameraTime * mCameraFps / 1000) <= mCameraRenderCount) {
            timeNeedSlept = (1000 / mCameraFps) - actualSlept;
        }

        mLastRenderTime = SystemClock.uptimeMillis();
        if (mStartCameraTime == -1) {
            mStartCameraTime = mLastRenderTime;
        }
        mCameraRenderCount++;

        if (timeNeedSlept > 0) {
            mLastSleepTime = timeNeedSlept;
            try {
                Thread.sleep(timeNeedSlept);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            mLastSleepTime = 0;
        }
	}
	
	/**
	 * Reads the real display width including system decorations, falling back to Display.getWidth
	 * when getRealMetrics throws.
	 */
	private int getScreenWidth(Context ctx)
	{
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(ctx, this, 580181363178035L);
			if (result.isSupported)
				return (Integer) result.result;
		}
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay(); 
        
        int width;
        try {
            display.getRealMetrics(metrics);
            width = metrics.widthPixels;
        } catch (Exception ignored) {
            width = display.getWidth();
         }
        
        return width;
	}
	
	private void initConfig()
	{
		if (SwordSwitches.switches6 != null
				&& SwordProxy.proxy0Arg(this, 580185658145332L).isSupported)
			return;
		//丢弃开头的几帧
		lostRecordFrame = 4;
		
		// Example: a 1440x2560 screen exceeds 1080x1920, so the virtual display becomes 1080x1920,
		// since 1080*2560/1440 = 1920.
		int width = SystemUtil.getInstance().getScreenWidth();
		int height = SystemUtil.getInstance().getScreenHeight();
		mVirtualScreenDpi = SystemUtil.getInstance().getDpi();
		
		if(width<=1080 && height<=1920)
		{
			mVirtualScreenWidth = SystemUtil.getInstance().getScreenWidth();
			mVirtualScreenHeight = SystemUtil.getInstance().getScreenHeight();
		}
		else
		{
			if(height>=width)
			{
				mVirtualScreenWidth = 1080;
				mVirtualScreenHeight = 1080*height/width;
			}
			else
			{
				mVirtualScreenHeight = 1080;
				mVirtualScreenWidth = 1080*width/height;
			}
		}
	
		mIdentityMatrix = new float[16];
		Matrix.setIdentityM(mIdentityMatrix, 0);
		
		//set the crop!
		float left = 0;
		float right = 0;
		float top = 0;
		float bottom = 0;
		
		// The crop is expressed in 0..1 texture space relative to the full screen. For example,
		// corner (0,200) with a 1440x810 area on 1440x2560 gives left 0, right 1, top 0.078 and
		// bottom 0.395.
		left = mLeftTopPoint.x*1.0f/width;
		right = (mLeftTopPoint.x+mWidth)*1.0f/width;
		top = mLeftTopPoint.y*1.0f/height;
		bottom = (mLeftTopPoint.y+mHeight)*1.0f/height;
		
		// Coordinate order is top-left, top-right, bottom-left, bottom-right.
		float[] gCubeTextureCoords = { left, top, right, top, left, bottom, right, bottom };
		mGLTextureBuffer = ByteBuffer.allocateDirect(gCubeTextureCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mGLTextureBuffer.put(gCubeTextureCoords).position(0);
			
		//编码数据原始宽高算出来的编码用的宽高。先根据视频大小得出整个界面得宽高，再根据之前获得的裁剪坐标计算之后再缩放。
		mEncodeWidth = mWidth*mVirtualScreenWidth/width;
		// Continuing the example, the width is 1440*1080/1440 = 1080 and the height is
		// 810*1920/2560 = 607, which is later rounded down to 606.
		mEncodeHeight = mHeight*mVirtualScreenHeight/height;
		
		// Caps the longer side at 1600 and scales the other to keep the aspect ratio; for example,
		// 2000x1000 becomes 1600x800.
		if(mEncodeWidth>mEncodeHeight)
		{
			if(mEncodeWidth>1600)
			{
				mEncodeHeight = mEncodeHeight*1600/mEncodeWidth;
				mEncodeWidth = 1600;
			}
		}
		else
		{
			if(mEncodeHeight>1600)
			{
				mEncodeWidth = mEncodeWidth*1600/mEncodeHeight;
				mEncodeHeight = 1600;	
			}
		}

		// Rounds each side down to an even value, as YUV 4:2:0 encoding requires even dimensions.
		mEncodeWidth = (mEncodeWidth/2)*2;
		mEncodeHeight = (mEncodeHeight/2)*2;
	}
	
	public int getEncodeHeight()
	{
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 580194248079926L);
			if (result.isSupported)
				return (Integer) result.result;
		}
		return mEncodeHeight;
	}
	
	public int getEncodeWidth()
	{
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 580189953112629L);
			if (result.isSupported)
				return (Integer) result.result;
		}
		return mEncodeWidth;
	}

	/**
	 * Runs drawImage on a new thread; further calls are ignored once the flag is set.
	 */
	public void startGLThread()
	{
		if (SwordSwitches.switches6 != null
				&& SwordProxy.proxy0Arg(this, 580207132982321L).isSupported)
			return;
		if(!mGLThreadFlag)
		{
			mGLThread=new Thread(new Runnable(){  
	  
				@Override  
				public void run() {
					drawImage();
				}  
				
			}); 
	        mGLThread.start(); 
	        mGLThreadFlag = true;
		}
	}
	
	/**
	 * Returns false only for a null projection. mRecording is set before the thread starts so the
	 * draw loop runs. The wait gives the GL thread up to 1000 ms to create the surface and notify.
	 * The virtual display is then created to render into that surface at the virtual size and
	 * screen dpi.
	 */
	public boolean startRecord(MediaProjection mediaProjection)
	{
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(mediaProjection, this, 580198543047223L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		mMediaProjection = mediaProjection;
		if(mMediaProjection!=null)
		{
			mRecording = true;
			startGLThread();
			
			Surface surface = null;
			synchronized(mLock)
			{
				try {
					mLock.wait(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	
				surface = mInputSurface.getSurface();//获取OpenGL的surface
			}
			
			mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenRecorder", 
					mVirtualScreenWidth, mVirtualScreenHeight, mVirtualScreenDpi,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
			Log.i(TAG, "startRecord");
			return true;
		}
		return false;
	}
	
	/**
	 * Clearing mRecording lets the GL loop exit after its current wait and release the surface;
	 * the virtual display and projection are released here on the caller's thread.
	 */
	void stopRecord(){
		if (SwordSwitches.switches6 != null
				&& SwordProxy.proxy0Arg(this, 580202838015024L).isSupported)
			return;
		mRecording = false;
		if (mVirtualDisplay != null) {
			mVirtualDisplay.release();
			mVirtualDisplay = null;
		}
		if (mMediaProjection != null) {
			mMediaProjection.stop();
			mMediaProjection = null;
		}
	} 
	
	/**
	 * Receives each rendered texture id, a transform matrix (the identity here) and a millisecond
	 * timestamp, called on the GL thread.
	 */
	public static interface VideoCallback
	{
	    public void videoTextureCallback(int textureID,final float[] matirx,long timeStamp);
	}
}
