/*
 * Wraps an AIInstance network for hand-gesture joint detection. The directory constructor loads a
 * model folder in that mode. HandGestForward runs one frame through the net and casts the net's
 * output to HandGameAttribute.Result. releaseNet frees the instance. Both methods first consult
 * the SwordSwitches/SwordProxy hook and return the proxy's answer when it reports support.
 */
package com.privoZo.android.handGame;

import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.Log;

import com.privoZo.android.aicore.AIInstance;
import com.privoZo.android.aicore.AIMode;
import com.privoZo.android.utils.Common;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HandGestureGame {

    public static String TAG = "Handgesture";

    public float mSubScore;

    private ContextWrapper mContextWrapper;

    private AIInstance mNetInstance;

    private long mClicker = 0;
    private int mRectTrack[] = new int[4];
    private boolean mTrackReady = false;
    private int mTrackGamFrame = 0;
    private int mTrackSequnces = 4;

    private int dh = 0;
    private int dw = 0;
    private float xratio = 1.0f;
    private float yratio = 1.0f;

    // 模型
    private int mFPs = 15;  //  Model FPS

    // 检测
    private boolean restart_detect = false;

    // 调试
    private boolean mDebug = false;

    private boolean mInit = false;
    public String mSaveAll = new String();


    Common common = new Common();

    /**
     * This constructor creates the instance but never calls initNetInstance, so no model directory
     * or mode is set on it here.
     */
    public HandGestureGame (ContextWrapper contextWrapper) {
        // 1. 读取上层传入参数
        mContextWrapper = contextWrapper;

        // 2. 创建网络实例
        mNetInstance = AIInstance.createNetInstance();

        Log.i("MNN test:", "Load Model Successed");

    }

    public HandGestureGame (String modeldir) {
        mNetInstance = AIInstance.createNetInstance();
        // A "/" is appended, so modeldir is given without a trailing separator. initNetInstance
        // returns 0 on success. Any other code releases the instance and leaves mNetInstance null.
        boolean net_invalid = mNetInstance.initNetInstance(modeldir+"/", AIMode.MODE_OF_HAND_GESTURE_DETECTION_JOINTS, null) != 0;
        if (net_invalid) {
            Log.i("Failed: ", "Instance Create Failed!!!");
            mNetInstance.releaseNetInstance();
            mNetInstance = null;
        }
    }

    public HandGameAttribute.Result HandGestForward (byte[] data, int width, int height, int deviceWise, Rect rectI, boolean isRect) {
        HandGameAttribute.Result result;

        // When switches7 is non-null and the proxy reports isSupported, the proxy's result stands
        // in for the whole method. Otherwise the native forward below runs.
        if (SwordSwitches.switches7!=null){
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(data, width, height, deviceWise, rectI, isRect, this,629972918246460L);
            if (proxyResult.isSupported){
                result = (HandGameAttribute.Result) proxyResult.result;
                return result;
            }
        }

        // runNetForwardWithClear must come before getNetForWardResult, which reads the output of
        // this run. The cast assumes the instance hands back a HandGameAttribute.Result.
        mNetInstance.runNetForwardWithClear(data, width, height, deviceWise, rectI, isRect);
        result = (HandGameAttribute.Result) mNetInstance.getNetForWardResult();

        return result;
    }

    public void releaseNet() {
        if (SwordSwitches.switches7!=null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 629977213213757L);
            if (proxyResult.isSupported){
                return;
            }
        }
        // The null check covers the directory constructor's failure path, where mNetInstance was
        // set to null.
        if (null != mNetInstance) {
            mNetInstance.releaseNetInstance();
        }
    }
}
