/*
 * Wraps the shared inference base for face attribute detection. init copies the extended-point,
 * iris-point and head-pose flags from FaceAttr into instance fields, registers the class-wide
 * counter under the request ID and starts the base in face attribute mode. Each forward builds a
 * fresh RunningInfo from those flags and hands it to the base in place of caller data, and
 * getResult casts the base's array to FaceDetResult[]. Every method is synchronized on the
 * instance, so the flag update in forward and the getter reads do not interleave, and each first
 * offers the call to SwordProxy when switches7 is set.
 */
package com.privoZo.android.facedetect;

import com.privoZo.android.aicore.AIInference;
import com.privoZo.android.aicore.AIMode;
import com.privoZo.android.aicore.AIReport;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicLong;

public class FaceDetection extends AIInference {
    private static AtomicLong counter = new AtomicLong(0);

    /**
     * Copied from FaceAttr in init; forward sets mHasExtentPoint to true whenever mHasIrisPoint is
     * set, and it stays true until the next init copies a new value.
     */
    boolean mHasExtentPoint = false;
    boolean mHasIrisPoint = false;
    boolean mHeadPose = false;

    public synchronized int init(String model_root, FaceAttribute.FaceAttr faceAttr, AIReport.AIReporter reporter) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(model_root, faceAttr, reporter, this, 629788234650169L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        mHasExtentPoint = faceAttr.mHasExtentPoint;
        mHasIrisPoint = faceAttr.mHasIrisPoint;
        mHeadPose = faceAttr.mIsHeadPose;
        reqCounter.put(faceAttr.reqID, counter);
        return super.init(model_root, AIMode.MODE_OF_FACE_ATTRIBUTE, faceAttr, reporter);
    }

    public synchronized int forward(byte[] data, int width, int height, int imgType, FaceAttribute.BitmapRotation bitmapRotation){
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(data, width, height, imgType, bitmapRotation, this, 629796824584763L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // bitmapRotation must be non-null; the base receives its code 0 to 3, not degrees.
        FaceAttribute.RunningInfo runningInfo = new FaceAttribute.RunningInfo();
        runningInfo.hasIrisPoint = this.mHasIrisPoint;
        runningInfo.bitmapRotation = bitmapRotation.getAngle();
        // iris points require the extended points, so enable them permanently
        if(this.mHasIrisPoint){
            this.mHasExtentPoint = true;
        }
        runningInfo.hasExtendPoint = this.mHasExtentPoint;
        counter.incrementAndGet();
        // The counter rises before the base runs, so failed forwards are counted too.
        return super.forward(data, width, height, imgType, runningInfo);
    }

    /**
     * Ignores the caller's rawData and never sets bitmapRotation, so the base always sees rotation
     * code 0 on this path.
     */
    @Override
    @Deprecated
    public synchronized int forward(byte[] data, int width, int height, int imgType, Object rawData) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(data, width, height, imgType, rawData, this, 629792529617466L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        FaceAttribute.RunningInfo runningInfo = new FaceAttribute.RunningInfo();
        runningInfo.hasIrisPoint = this.mHasIrisPoint;
        if(runningInfo.hasIrisPoint){
            this.mHasExtentPoint = true;
        }
        runningInfo.hasExtendPoint = this.mHasExtentPoint;
        counter.incrementAndGet();
        return super.forward(data, width, height, imgType, runningInfo);
    }

    @Override
    public synchronized FaceAttribute.FaceDetResult[] getResult(){
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629801119552060L);
            if (result.isSupported) {
                return (FaceAttribute.FaceDetResult[]) result.result;
            }
        }
        // Reads through getResultArray, unlike FaceMesh and FaceSegment, which use the base
        // getResult; an array of another type throws ClassCastException.
        return (FaceAttribute.FaceDetResult[])super.getResultArray();
    }

    /**
     * Reports the effective value, which is true after any forward with iris points on, even if
     * init copied false.
     */
    public synchronized boolean getHasExtentPoint(){
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629805414519357L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return mHasExtentPoint;
    }

    public synchronized boolean getHasIrisPoint(){
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629809709486654L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return mHasIrisPoint;
    }

    public synchronized boolean getHeadPose(){
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629814004453951L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return mHeadPose;
    }

}
