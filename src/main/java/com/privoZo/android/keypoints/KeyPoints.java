/*
 * Wraps an AIInstance for body-joint keypoint inference: a constructor creates the instance,
 * forward passes raw image bytes through it and returns the KeypointsAttribute.Result it produces,
 * and releaseNet frees it. Each public method first offers its call to SwordProxy when
 * SwordSwitches.switches7 is set, and returns the proxy's result if it reports isSupported;
 * otherwise the local body runs. mNetInstance is the state these calls share, so releaseNet
 * belongs after the last forward.
 */
package com.privoZo.android.keypoints;

import android.content.ContextWrapper;
import android.util.Log;

import com.privoZo.android.aicore.AIInstance;
import com.privoZo.android.aicore.AIMode;
import com.privoZo.android.utils.Common;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KeyPoints {

    public static String TAG = "Handgesture";

    private AIInstance mNetInstance;
    private ContextWrapper mContextWrapper;

    /**
     * Keeps the context and creates a net instance; unlike the path constructor, no
     * initNetInstance call is made here.
     */
    public KeyPoints(ContextWrapper contextWrapper) {
        mContextWrapper = contextWrapper;
        AIInstance instance = AIInstance.createNetInstance();
        mNetInstance = instance;
        Log.i("MNN test:","Load Model Successed");
    }


    /**
     * Loads the body-joint model from foldpath with a slash appended, for example the directory
     * returned by Common.initModel. A nonzero init status releases the instance and leaves
     * mNetInstance null.
     */
    public KeyPoints(String foldpath) {
        mNetInstance = AIInstance.createNetInstance();
        if (mNetInstance.initNetInstance(foldpath + "/", AIMode.MODE_OF_KEYPOINTS_BODY_JOINTS,null) != 0){
            Log.i("Failed: ", "Instance Create Failed!!!");
            mNetInstance.releaseNetInstance();
            mNetInstance = null;
        }
    }

    private long mClicker = 0;
    private int[] mRectTrack = new int[4];
    private boolean mTrackReady = false;

    private int mTrackGamFrame = 0;
    private int mTrackSequnces = 4;
    private int mDeltaHeight = 0;
    private int mDeltaWidth = 0;
    public float mSubScore = 0;
    private float xratio = 1;
    private float yratio = 1;
    private int mFPs = 15;
    private boolean restart_detect = false;
    private boolean mDebug = false;
    private boolean mInit = false;
    public String mSaveAll = new String();
    Common common = new Common();

    /**
     * Runs inference on input_data laid out as height x width x channels bytes, then reads back
     * the result object held by the instance and casts it. mNetInstance must be non-null, which a
     * failed path-constructor init does not give.
     */
    public KeypointsAttribute.Result forward(byte[] input_data, int height, int width , int channels){

        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run=SwordProxy.proxy4Arg(input_data,height,width,channels,this,630277860929083L);
            if(run.isSupported) {
                return (KeypointsAttribute.Result)run.result;
            }
        }

        mNetInstance.runNetForward(input_data,height,width,channels,null);
        KeypointsAttribute.Result result = (KeypointsAttribute.Result) mNetInstance.getNetForWardResult();
        return result;
    }

    public void releaseNet(){

        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run=SwordProxy.proxy0Arg(this,630282155896380L);
            if(run.isSupported) {
                return;
            }
        }

        // When the path constructor's init failed, mNetInstance is null and nothing is released.
        if(mNetInstance != null){
            mNetInstance.releaseNetInstance();
        }
    }
}
