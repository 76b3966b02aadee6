/*
 * Wraps the shared inference base for face segmentation. init registers the class-wide counter
 * under FaceAttr's request ID and starts the base in face segment mode, forward counts each frame
 * and passes caller data through, and getResult casts the base result to the nested Result.
 * HeadSegment.getResult also returns this Result type. Each method is synchronized on the instance
 * and first offers the call to SwordProxy when switches7 is set.
 */
package com.privoZo.android.facedetect;

import com.privoZo.android.aicore.AIInference;
import com.privoZo.android.aicore.AIMode;
import com.privoZo.android.aicore.AIReport;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicLong;

public class FaceSegment extends AIInference {
    private static AtomicLong counter = new AtomicLong(0);

    /**
     * Unlike FaceDetection.init, no point or head-pose flag is read here; only reqID is used
     * locally before the whole object goes to the base.
     */
    public synchronized int init(String model_root, FaceAttribute.FaceAttr faceAttr, AIReport.AIReporter reporter) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(model_root, faceAttr, reporter, this, 629831184323643L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        reqCounter.put(faceAttr.reqID, counter);
        return super.init(model_root, AIMode.MODE_OF_FACE_SEGMENT, faceAttr, reporter);
    }

    @Override
    public synchronized int forward(byte[] data, int width, int height, int imgType, Object rawData) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(data, width, height, imgType, rawData, this, 629835479290940L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Counted before the base runs, so failed forwards are included.
        counter.incrementAndGet();
        return super.forward(data, width, height, imgType, rawData);
    }

    /**
     * Per-call segmentation output: error code, face ID and count, image size and channel count,
     * mask bytes and a skin value; a default-constructed Result holds zeros, one channel and no
     * mask data.
     */
    public static class Result {
        public int face_id = 0;
        public int mErrCode = 0;
        public int mNumFace = 0;
        public int mWidth = 0;
        public int mHeight = 0;
        public int mChannel = 1;
        public byte[] mSegImgData = null;
        public float mSkinValue = 0.0f;

        public Result() {

        }

        /**
         * Stores the given mask array itself, so this Result and the caller share it.
         */
        public Result(int face_id,
                      int mErrCode,
                      int mNumFace,
                      int mWidth,
                      int mHeight,
                      int mChannel,
                      byte[] mSegImgData,
                      float mSkinValue) {
            this.face_id = face_id;
            this.mErrCode = mErrCode;
            this.mNumFace = mNumFace;
            this.mWidth = mWidth;
            this.mHeight = mHeight;
            this.mChannel = mChannel;
            this.mSegImgData = mSegImgData;
            this.mSkinValue = mSkinValue;
        }
    }

    @Override
    public synchronized Result getResult() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629839774258237L);
            if (result.isSupported) {
                return (Result) result.result;
            }
        }
        // A base result of another type throws ClassCastException; null passes through.
        return (Result) super.getResult();
    }
}
