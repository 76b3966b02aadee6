/*
 * Drives a screen recording by starting a ScreenRecorder that renders captured screen frames into
 * GL textures, feeding each texture to a hardware VideoEncoder, and handing the encoded video plus
 * player audio to the native recorder through the JNI methods. Native events arrive through
 * postEventFromNative and are replayed on a Handler's looper, where they start the encoder and
 * notify the state callback. mHardEncoderLock guards mHardEncoder across the capture GL thread,
 * the start path and stop. The expected sequence is starScreenRecord, the native start event, then
 * stopScreenRecord and finally release. Most methods first offer the call to SwordProxy and return
 * early with its result when it reports the call handled.
 */
package com.zaltatro.common.player.fxplayer.ScreenRecorder;

import android.annotation.SuppressLint;
import android.media.projection.MediaProjection;
import android.opengl.EGL14;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zaltatro.common.player.fxplayer.AudioParam;
import com.zaltatro.common.player.fxplayer.RecordParamer;
import com.zaltatro.common.player.fxplayer.hardware.UseSense;
import com.zaltatro.common.player.fxplayer.hardware.VideoEncoder;
import com.zaltatro.common.player.fxplayer.hardware.VideoEncoderCore;
import com.zaltatro.common.player.fxplayer.player.live.FxLivePlayer;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/*=============
 * 录屏控制类
 ==============*/
public class ScreenRecordController {

	private static final String TAG = "FxPlayer/ScreenRecord";
	
    /**
     * Set by addRecordStateCallback and read on the handler and encoder threads; onError receives
     * 4 for encoder failures and the native error code for handler error events.
     */
    private volatile ScreenRecordParam.ScreenRecordStateCallback mStateCallback = null;
	/**
	 * Null when the constructing thread has no looper and no main looper exists; native events are
	 * then discarded.
	 */
	private private_event_handler mEventHandler;
	private long mNativeContext;
	/**
	 * Guards mHardEncoder during frame encoding on the GL thread, encoder start, creation in
	 * starScreenRecord and teardown in stopScreenRecord.
	 */
	private Object mHardEncoderLock = new Object();
	private volatile VideoEncoder mHardEncoder = null;
	/**
	 * True from the native start event until stopScreenRecord; audio is forwarded to native only
	 * while it is set.
	 */
	private volatile boolean mStarted = false;
	private ScreenRecorder mScreenRecorder;
	
	/**
	 * The handler is bound to the calling thread's looper, or else the main looper, so state
	 * callbacks run there; then the native counterpart is created.
	 */
	public ScreenRecordController()
	{
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
        	mEventHandler = new private_event_handler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
        	mEventHandler = new private_event_handler(this, looper);
        } else {
        	mEventHandler = null;
        }
        JNI_construct();
	}

	public native void JNI_construct();
	public native void JNI_setScreenRecordParam(Object paramObj);
    public native int  JNI_writeEncodeVideoData(byte[] data,int size,int frameWidth,int frameHeight,boolean is_sync_frame,long timestamp);
    public native int  JNI_writeAudioData(byte[] data,int sampleRate,int channels);
    private native long JNI_getRecordDuration();
    public native void JNI_stopScreenRecord();
    public native void JNI_release();
    private native boolean JNI_IsVideoBufferQueueFull();

    /**
     * Receives the hardware encoder's output and writes each packet to the native side with its
     * size, frame dimensions, sync-frame flag and timestamp.
     */
    private VideoEncoderCore.onEncoderDataCallback mEncoderCallback = new VideoEncoderCore.onEncoderDataCallback(){

		@Override
		public void encoderDataCallback(byte[] data, int size, int width,
				int height, boolean isSync, long timestamp) {
			if (SwordSwitches.switches6 != null
					&& SwordProxy.proxy6Arg(data, size, width, height, isSync, timestamp, this, 580125528602166L).isSupported)
				return;
			JNI_writeEncodeVideoData(data,size,width,height,isSync,timestamp);
		}

		@Override
		public void onError(int error) {
			// Encoder failures reach the state callback as error 4, distinct from the 2 and 3
			// returned by starScreenRecord.
			if(mStateCallback!=null)
				mStateCallback.onError(4);
		}
    };

    /**
     * Handed to the player through getAudioDataCallback; PCM is dropped until the native start
     * event sets mStarted.
     */
    private FxLivePlayer.onPlayAudioDataCallback mAudioDataCallback = new FxLivePlayer.onPlayAudioDataCallback(){

		@Override
		public void audioDataCallback(byte[] data, AudioParam paramer) {
			if (SwordSwitches.switches6 != null
					&& SwordProxy.proxy2Arg(data, paramer, this, 580129823569463L).isSupported)
				return;
			if(!mStarted)
				return;
			JNI_writeAudioData(data,paramer.sample_rate,paramer.channels);
		}

    };
    
    @SuppressLint("HandlerLeak")
    private class private_event_handler extends Handler 
    {
        static final String TAG = "ScreenRecorder";
        private ScreenRecordController mController;
        public private_event_handler(ScreenRecordController controller, Looper looper) {
            super(looper);
            mController = controller;
        }
        
        /**
         * arg1 selects the event. A value of 1 means native recording began, so the encoder is
         * started before onStarted fires. A value of 2 means recording finished, and arg2 is
         * passed to onFinish.
         */
        private void eventDisponse(int arg1, int arg2) {
        	
        	switch (arg1) {
			case 1:
				mController.startRecording();
				if (mController.mStateCallback != null)
					mStateCallback.onStarted();
				break;
			case 2:
				Log.i(TAG,"record finished! ");
				if (mController.mStateCallback != null) {
					mStateCallback.onFinish(arg2);
				}
				break;
			default:
				Log.e(TAG, "Unknown message type " + arg1);
				break;
			}
        }
        
		@Override
        public void handleMessage(Message msg) {
            
        	// A what of 1 carries a recording event decoded by eventDisponse; a what of 2 carries
        	// an error code in arg1.
        	switch (msg.what) {
        	case 1:
        		eventDisponse(msg.arg1,msg.arg2);
        		break;
        	case 2:
        		if (mController.mStateCallback != null) {
        			mStateCallback.onError(msg.arg1);
        		}
            break;
        	default:
                Log.e(TAG, "Unknown message type " + msg.what);
                return;
        	}

            return;
        }
    }
    
    /**
     *   post player event 
     * @param what
     * @param arg1
     * @param arg2
     */
    private void postEventFromNative(int what,int arg1, int arg2)
	{
    	if (SwordSwitches.switches6 != null
    			&& SwordProxy.proxy3Arg(what, arg1, arg2, this, 580172773243441L).isSupported)
    		return;
        // Posting the event triple as a Message moves the state callbacks onto the handler's
        // looper thread instead of the calling thread; with no handler the event is dropped.
        if (mEventHandler != null) {
            Message m = mEventHandler.obtainMessage(what, arg1, arg2);
            mEventHandler.sendMessage(m);
        }
        return;
	}

    public void addRecordStateCallback(ScreenRecordParam.ScreenRecordStateCallback stateCallback)
    {
    	if (SwordSwitches.switches6 != null
    			&& SwordProxy.proxy1Arg(stateCallback, this, 580177068210738L).isSupported)
    		return;
    	mStateCallback = stateCallback;
    }
    
	/**
	 * Fills csd0 and csd1 with the encoder's codec-specific data via getFormatInfo and returns its
	 * result; returns 0 while no encoder exists, before start or after stop.
	 */
	public long getHardwareFormatInfo(byte[] csd0, byte[] csd1) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(csd0, csd1, this, 580168478276144L);
			if (result.isSupported)
				return (Long) result.result;
		}
		if (mHardEncoder != null)
			return mHardEncoder.getFormatInfo(csd0, csd1);

		return 0;
	}
	
	/**
	 * Runs on the capture GL thread for each frame. The first call after starScreenRecord finds
	 * the encoder not ready and creates it on the current EGL context, so that frame is not
	 * encoded. Later frames are encoded unless the native video queue is full, in which case the
	 * frame is dropped. Returns false only when no encoder exists.
	 */
	public boolean disponsePicTexture(int textureID, final float[] matirx,
			long timeStamp) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy3Arg(textureID, matirx, timeStamp, this, 580159888341046L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		synchronized (mHardEncoderLock) {
			if (mHardEncoder != null) {

				if (mHardEncoder.isReady()) {
					
					if(!JNI_IsVideoBufferQueueFull())
						mHardEncoder.encode(textureID, matirx, timeStamp, null,
							null); // 编硬编
					else
						 Log.i(TAG,"bufferqueue full, lost frame!");	
				} else {
					mHardEncoder.create(EGL14.eglGetCurrentContext(),
							UseSense.SENSE_LIVE, true, false);
					Log.i(TAG,"bindHardwareEncoder!!");
				}

				return true;
			}

			return false;
		}
	}

    
    /**
     * Runs on the handler thread for the native start event; starting under the lock keeps it from
     * overlapping teardown in stopScreenRecord.
     */
    private void startRecording()
    { 
    	if (SwordSwitches.switches6 != null
    			&& SwordProxy.proxy0Arg(this, 580164183308343L).isSupported)
    		return;
    	synchronized(mHardEncoderLock)
    	{
    		if(mHardEncoder != null)
    			mHardEncoder.start();
    	}
    	
    	mStarted = true;
    }
    
    public long getRecordDuration()
	{
    	if (SwordSwitches.switches6 != null) {
    		SwordProxyResult result = SwordProxy.proxy0Arg(this, 580151298406452L);
    		if (result.isSupported)
    			return (Long) result.result;
    	}
		return JNI_getRecordDuration();
	}

	public FxLivePlayer.onPlayAudioDataCallback getAudioDataCallback() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 580142708471858L);
			if (result.isSupported)
				return (FxLivePlayer.onPlayAudioDataCallback) result.result;
		}
		
		return mAudioDataCallback;
	}
    
	/**
	 * Order matters here. Capture stops first so no new textures arrive. The encoder is then
	 * stopped and cleared under the lock, so a concurrent disponsePicTexture sees null and returns
	 * false. Only after that is the native recorder told to stop.
	 */
	public void stopScreenRecord()
	{
		if (SwordSwitches.switches6 != null
				&& SwordProxy.proxy0Arg(this, 580155593373749L).isSupported)
			return;
		
		if (mScreenRecorder != null) {
			mScreenRecorder.stopRecord();
		}
		
    	synchronized(mHardEncoderLock)
    	{
    		if(mHardEncoder != null)
    		{
    			mHardEncoder.stop();
    			mHardEncoder = null;
    		}
        	mStarted = false;
    	}
		
		JNI_stopScreenRecord();
	}
    
	/**
	 * Frees only the native side; capture and encoder are torn down by stopScreenRecord.
	 */
	public void release() {
		if (SwordSwitches.switches6 != null
				&& SwordProxy.proxy0Arg(this, 580138413504561L).isSupported)
			return;
		
		JNI_release();
	}
	
	/**
	 * Returns 0 on success, 2 when screen capture does not start (a null projection), and 3 when
	 * the hardware encoder fails to initialise. The encode size chosen by ScreenRecorder from the
	 * screen and the requested crop overwrites paramer's width and height before paramer goes to
	 * native, so native code receives the size frames are actually encoded at.
	 */
	public int starScreenRecord(MediaProjection mediaProjection,RecordParamer paramer)
	{			 
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(mediaProjection, paramer, this, 580147003439155L);
			if (result.isSupported)
				return (Integer) result.result;
		}
		//内部选择分辨率!
		mScreenRecorder = new ScreenRecorder(paramer.width,paramer.height,paramer.mViewLeftCoordinate,mCall);
		
		if(!mScreenRecorder.startRecord(mediaProjection))
			return 2;
		
    	synchronized(mHardEncoderLock)
    	{
    		int width = mScreenRecorder.getEncodeWidth();
    		int height = mScreenRecorder.getEncodeHeight();
    		// The encoder uses the cropped, scaled size together with the caller's frame rate, bit
    		// rate, GOP size and profile; mEncoderCallback receives its output.
    		mHardEncoder = new VideoEncoder(width,height,paramer.v_fps,paramer.v_bit_rate,paramer.gopSize,paramer.profile_level, false,false, 100, mEncoderCallback);
    		if (!mHardEncoder.getInitState()) {
    			mHardEncoder = null;
    			return 3;
    		}
    		
    		//Report the actual encode size back to the native side.
    		paramer.width = width;
    		paramer.height = height;
    	}		
		JNI_setScreenRecordParam(paramer);
		
		return 0;
	}
	
	/**
	 * Bridges textures rendered on the ScreenRecorder GL thread into disponsePicTexture; its
	 * boolean result is ignored.
	 */
	private ScreenRecorder.VideoCallback mCall = new ScreenRecorder.VideoCallback(){

		@Override
		public void videoTextureCallback(int textureID, float[] matirx,long timeStamp) {
			if (SwordSwitches.switches6 != null
					&& SwordProxy.proxy3Arg(textureID, matirx, timeStamp, this, 580134118537264L).isSupported)
				return;
			//捕获到一张图片，送到硬件编码器
			disponsePicTexture(textureID,matirx,timeStamp);
		}
		
	};
}
