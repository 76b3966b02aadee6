/*
 * Collects camera frames, shrinks each RGBA frame to a 224x224 RGB tile, and groups a set number
 * of tiles into a clip that an MNN network sorts into one of eight instrument classes. Callers run
 * initNet first, then feed frames through YueqiClyerInference and poll getResults. A Handler
 * created in initNet runs doInfer on a snapshot of the frame batch. A companion iYueqiDetect model
 * runs on alternate batches: an all-zero result cuts classification short, and its per-class flags
 * decide whether the predicted class is reported. Counters, time tags and one shared YueqiInfo
 * object carry state between these calls.
 */
package com.privoZo.android.yueqi;

import android.content.ContextWrapper;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.privoZo.android.aicore.AIReport;
import com.privoZo.android.engine.MNNForwardType;
import com.privoZo.android.engine.MNNImageProcess;
import com.privoZo.android.engine.MNNNetInstance;
import com.privoZo.android.utils.Common;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class iYueqi {
    private MNNNetInstance.Config mConfig = new MNNNetInstance.Config();
    private MNNImageProcess.Config mImgProcConfig = new MNNImageProcess.Config();

    private boolean mOnlyDetect = false;
    private final int mbuffsize = 224 * 224 * 3;

    /**
     * Frames accepted since the last reset. Its value modulo mframes picks the ring slot in
     * mFramesBuffer. It is reset by initNet, by the empty-detection path in YueqiClyerInference,
     * and by an out-of-range interval in getResults.
     */
    private int inferenceCnt = 0;
    private String mYueqiModelPath;

    private final String TAG = "Test";

    private final int mYueqiInputWidth = 224;
    private final int mYueqiInputHeight = 224;
    private int dstHeight = 0;
    private int dstWidth = 0;

    /**
     * Frames per clip. initNet replaces the default with its frames argument, and this value sizes
     * both frame buffers at 150528 bytes per frame.
     */
    private int mframes = 8;

    private MNNNetInstance mYueqiNetInstance;
    private MNNNetInstance.Session mYueqiSession;
    private MNNNetInstance.Session.Tensor mYueqiInputTensor;

    /**
     * mFramesBuffer is a ring that incoming tiles overwrite. mInferBuffer is the snapshot copied
     * when the ring completes, so new frames can keep arriving while the handler runs doInfer on
     * the copy. mImgData is the single scratch tile produced for the current frame.
     */
    private byte[] mFramesBuffer;
    private byte[] mInferBuffer;
    private byte[] mImgData;

    private AtomicBoolean mLockYueqiPicCopy = new AtomicBoolean(false);

    private ContextWrapper mContextWrapper;
    /**
     * tmpfirstFrameTag records the time tag of the first frame of the batch now filling.
     * tmpfirstFrameTag0 keeps the first tag of the batch that getResults reports next and is moved
     * forward there.
     */
    private long tmpfirstFrameTag = 0;
    private long tmpfirstFrameTag0 = tmpfirstFrameTag;

    private int mIndex = 0;
    private float mConfidence = 0;
    private int mType = 0;
    /**
     * Counts doInfer passes as 1, 2, then stays at 3. The first two passes seed returnVals and
     * later passes smooth against it. Every failure path sets it back to 0.
     */
    private int firstDoInfer = 0;

    private long mProcessFirstTimeTag = 0;
    private long mProcessLastTimeTag = 0;
    private long mtmpProcessLastTimeTag = 0;
    /**
     * True while doInfer is working. YueqiClyerInference posts no new batch while it is set.
     */
    private boolean mProcessingFlag = false;
    /**
     * Set to 1 when a batch has been classified; getResults consumes it back to 0.
     */
    public int mInferSuccess = 0;

    /**
     * The two previous predicted classes, older first, used for smoothing in doInfer.
     */
    private int[] returnVals = new int[]{0, 0};
    private String Model_Version;
    private String SDK_Version;
    private long gTimeTag = 0;

    private YueqiInfo mYueqiInfo = new YueqiInfo();

    private Handler mYueqiInferHandle;

    private iYueqiDetect mYueqiDet;
    private String mYueqiDetModelPath;

    private final String YueqiModelFileName = "VolNet_Recog.KGModel";

    private boolean mInit = false;

    /**
     * mLastTimeTag is the time of the last usage upload. The two thresholds come from initNet and
     * bound the span from the first to the last time tag of a reported batch.
     */
    private long mLastTimeTag;
    private long mSampleThresh_Up;
    private long mSampleThresh_Down;

    /**
     * Minimum milliseconds between usage uploads, set through setTimeInterval. At the default of
     * 0, an upload happens whenever at least one millisecond has passed since the last one.
     */
    private long mTimeTnterval;

    private AIReport.AIReporter mUploadSDKCount = null;

    @Deprecated
    public iYueqi(ContextWrapper weakReference) {
        mContextWrapper = weakReference;
        this.prepareModels();
    }

    private void prepareModels() {
        // Throughout the class, when SwordSwitches.switches7 is set and SwordProxy reports the
        // call as supported, the proxy handles it and the normal body is skipped.
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 630475429427769L).isSupported) {
            return;
        }
        // The cache directory and file name are joined directly, with no separator inserted.
        mYueqiModelPath = mContextWrapper.getCacheDir() + YueqiModelFileName;

        Log.i(TAG, "--------" + mYueqiModelPath);
        try {
            Common.copyAssetResource2File(mContextWrapper.getBaseContext(),
                    YueqiModelFileName, mYueqiModelPath);
        } catch (Throwable throwable) {
            // Any copy failure is rethrown unchecked, so construction fails instead of leaving a
            // missing model file.
            throw new RuntimeException(throwable);
        }
    }

    /**
     * Nothing is copied on this route. modelPath is prepended directly to the recognition model
     * file name and is also passed unchanged to the detector, so it should already end with a path
     * separator.
     */
    private void prepareModels(String modelPath) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(modelPath, this, 630479724395066L).isSupported) {
            return;
        }
        mYueqiModelPath = modelPath + YueqiModelFileName;
        this.mYueqiDetModelPath = modelPath;
    }

    @Deprecated
    public iYueqi(ContextWrapper weakReference, String yueqiModels) {
        mContextWrapper = weakReference;
        prepareModels(yueqiModels);
    }

    /**
     * Unlike the deprecated constructors, this one starts the upload timer, so the first upload
     * waits one mTimeTnterval.
     */
    public iYueqi(ContextWrapper weakReference, AIReport.AIReporter mUploadSDKCount) {
        this.mContextWrapper = weakReference;
        this.prepareModels();
        this.mUploadSDKCount = mUploadSDKCount;
        mLastTimeTag = System.currentTimeMillis();
    }

    public iYueqi(ContextWrapper weakReference, String yueqiModels, AIReport.AIReporter mUploadSDKCount) {
        this.mContextWrapper = weakReference;
        prepareModels(yueqiModels);
        this.mUploadSDKCount = mUploadSDKCount;
        mLastTimeTag = System.currentTimeMillis();
    }

    /**
     * Process-wide count of calls to YueqiClyerInference across all instances, including calls
     * that are later rejected for null data or a missing init.
     */
    private static final AtomicLong counter = new AtomicLong(0L);

    public static void clearCounter() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(null, 630526969035837L).isSupported) {
            return;
        }
        counter.set(0);
    }

    public static AtomicLong getCounter() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 630522674068540L);
            if (proxy.isSupported) {
                return (AtomicLong) proxy.result;
            }
        }
        return counter;
    }

    /**
     * Nearest-neighbour downscale. Destination pixel (i, j) reads source row (int)(i*heightRatio)
     * and column (int)(j*widthRatio), copies that pixel's first three bytes, and skips
     * DestChannels-3 bytes of destination. For example, a 1280-wide frame gives widthRatio 5.714,
     * so destination column 10 reads source column 57 at byte 228 of its row. The size of dstData
     * is not checked, so the caller must allocate DestWidth*DestHeight*DestChannels bytes.
     */
    private int resizeRgba2RGB(byte[] srcData, int originalWidth, int originalHeight, int originalChannels,
                               byte[] dstData, int DestWidth, int DestHeight, int DestChannels) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy = SwordProxy.proxyALotArgs(new Object[]{srcData, originalWidth, originalHeight, originalChannels, dstData, DestWidth, DestHeight, DestChannels}, this, 630488314329660L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // Returns -1 for a zero target size and -2 when the source is shorter than
        // width*height*channels. YueqiClyerInference ignores these codes.
        if (DestWidth == 0 || DestHeight == 0) {
            return -1;
        }

        if (srcData.length < originalWidth * originalHeight * originalChannels) {
            return -2;
        }

        float widthRatio = originalWidth / (float) DestWidth;
        float heightRatio = originalHeight / (float) DestHeight;

        int src_offset_2_line = originalWidth * originalChannels;
        int dst_cnt = 0;
        for (int i = 0; i < DestHeight; i++) {
            int i_offset = src_offset_2_line * (int) (i * heightRatio);

            for (int j = 0; j < DestWidth; j++) {
                int j_offset = originalChannels * (int) (j * widthRatio);

                int src_cnt = j_offset + i_offset;

                dstData[dst_cnt++] = srcData[src_cnt++];
                dstData[dst_cnt++] = srcData[src_cnt++];
                dstData[dst_cnt++] = srcData[src_cnt++];

                dst_cnt += DestChannels - 3;
            }
        }

        return 0;
    }


    /**
     * Flushes the request counter to the reporter, shuts down the detector, and releases the
     * session and network. After this, inference calls return -1 until initNet runs again.
     * mYueqiDet and mYueqiInferHandle are created only in initNet, so that must have run first.
     */
    public int YueqiClyerDeinit() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 630501199231551L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        if (this.mUploadSDKCount != null) {
            mUploadSDKCount.uploadCallback(AIReport.getReqCounterAndClear());
        }

        this.mYueqiDet.YueqiDetectClyerDeinit();
        if (null != mYueqiSession) {
            mYueqiSession.release();
            mYueqiSession = null;
        }

        if (null != mYueqiNetInstance) {
            mYueqiNetInstance.release();
        }

        mYueqiInferHandle.removeCallbacks(null);

        mInit = false;
        return 0;
    }

    private static final int ONE_FRAME_BUFFSIZE = 224 * 224 * 3;

    /**
     * Returns 0 when a frame is accepted, -1 on null data or before init (which also tears down),
     * and -6 when the detector finds nothing. With mframes 8, frames 0 to 7 fill slots 0 to 7; at
     * count 7 the ring is copied and message 1 is posted. Detection runs at counts 8, 24, 40 and
     * so on, the first frame of every odd-numbered batch, using a fixed 8 rather than mframes.
     */
    public int YueqiClyerInference(byte[] bytData, int PicWidth, int PicHeight, long dataFramesTimetags) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy = SwordProxy.proxy4Arg(bytData, PicWidth, PicHeight, dataFramesTimetags, this, 630505494199352L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        counter.incrementAndGet();

        // Uploads and clears the request counter once more than mTimeTnterval milliseconds have
        // passed since the last upload.
        if (this.mUploadSDKCount != null) {
            long now = System.currentTimeMillis();
            if ((now - mLastTimeTag) > mTimeTnterval) {
                mLastTimeTag = now;
                mUploadSDKCount.uploadCallback(AIReport.getReqCounterAndClear());
            }
        }

        if (bytData == null || !mInit) {
            this.YueqiClyerDeinit();
            return -1;
        }
        gTimeTag = dataFramesTimetags;
        resizeRgba2RGB(bytData, PicWidth, PicHeight, 4, mImgData, dstWidth, dstHeight, 3);
        mIndex = inferenceCnt;

        // The first frame after any reset opens the time span reported for the first batch.
        if (inferenceCnt == 0) {
            mProcessFirstTimeTag = gTimeTag;
            tmpfirstFrameTag = mProcessFirstTimeTag;
            tmpfirstFrameTag0 = tmpfirstFrameTag;
            mYueqiInfo.firstFrameTag = tmpfirstFrameTag;
        }

        // The slot offset is 150528 times (count modulo mframes). For example, count 10 with
        // mframes 8 writes slot 2 at byte 301056.
        System.arraycopy(mImgData, 0, mFramesBuffer, ONE_FRAME_BUFFSIZE * (inferenceCnt % mframes), ONE_FRAME_BUFFSIZE);

        // While doInfer is still running, no snapshot is taken for a completed batch, and the ring
        // keeps being overwritten.
        if (((1 + inferenceCnt) % mframes) == 0 && !mProcessingFlag && mYueqiNetInstance != null) {
            System.arraycopy(mFramesBuffer, 0, mInferBuffer, 0, ONE_FRAME_BUFFSIZE * mframes);

            mtmpProcessLastTimeTag = gTimeTag;
            Message msg = Message.obtain();
            msg.what = 1;
            mYueqiInferHandle.sendMessage(msg);
        }

        // Marks the start tag of the batch that begins with this frame. getResults later hands it
        // on through tmpfirstFrameTag0.
        if ((inferenceCnt % mframes) == 0) {
            tmpfirstFrameTag = gTimeTag;
        }

        if (((inferenceCnt / 8) % 2) == 1 && (inferenceCnt % 8) == 0) {
            this.mYueqiDet.YueqiDetectClyerInference(bytData, PicWidth, PicHeight, gTimeTag);
            float sum = 0.0f;
            // The first eight detector flags correspond to the eight instrument classes. A sum of
            // zero means no instrument was seen: the next getResults reports type 202 with -6,
            // batching restarts from count 0, and all 22 flags are cleared. The detector result
            // array must therefore hold at least 22 entries.
            for (int i = 0; i < 8; i++) {
                sum += mYueqiDet.mDetRes[i];
            }
            if (0.0f == sum) {
                mOnlyDetect = true;
                inferenceCnt = 0;
                for (int j = 0; j < 22; j++) {
                    mYueqiDet.mDetRes[j] = 0.0f;
                }
                return -6;
            }
            Log.i(TAG, "mYueQiDetect: -----" + sum);
            Log.i(TAG, "mYueQiDetect: +++++++++++++++++++");

        }

        // Only frames that were accepted and did not take the -6 path advance the count.
        inferenceCnt++;
        return 0;
    }

    public String getModel_version() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 630514084133946L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return Model_Version;
    }

    /**
     * Always returns the same YueqiInfo object, so fields the caller reads can change on later
     * calls.
     */
    public YueqiInfo getResults() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 630518379101243L);
            if (proxy.isSupported) {
                return (YueqiInfo) proxy.result;
            }
        }
        // Reports an empty-detection result once, spanning from the current batch's start tag to
        // the latest frame tag, with score 0.
        if (mOnlyDetect) {
            mOnlyDetect = false;
            mYueqiInfo.firstFrameTag = tmpfirstFrameTag0;
            mYueqiInfo.lastFrameTag = gTimeTag;
            mYueqiInfo.score = 0.0f;
            mYueqiInfo.status = 0;
            mYueqiInfo._yueqitype = YueqiInfo.YueqiType.AI_TYPE_YUEQI_202;
            mYueqiInfo.returnFlag = -6;
            return mYueqiInfo;
        }

        // Consumes a fresh classification. The reported span runs from tmpfirstFrameTag0 to the
        // tag of the frame that completed the batch, and tmpfirstFrameTag0 then moves to the start
        // of the next batch.
        if (1 == mInferSuccess) {
            mInferSuccess = 0;
            mProcessFirstTimeTag = tmpfirstFrameTag0;
            mYueqiInfo.firstFrameTag = mProcessFirstTimeTag;

            mProcessLastTimeTag = mtmpProcessLastTimeTag;
            mYueqiInfo.lastFrameTag = mProcessLastTimeTag;

            Log.i(TAG, "返回临时时间戳：" + tmpfirstFrameTag);
            tmpfirstFrameTag0 = tmpfirstFrameTag;

            long inteval = mYueqiInfo.lastFrameTag - mYueqiInfo.firstFrameTag;
            // Because && binds tighter, this reads as span > up, or (span < down and count > 0).
            // For example, with thresholds 1000 and 5000 and tags 10000 and 16500, the span of
            // 6500 is too long, so returnFlag becomes -2 and batching restarts.
            if (inteval > mSampleThresh_Up || inteval < mSampleThresh_Down && inferenceCnt > 0) {
                //重置时间戳
                Log.i(TAG, "Time Don't compare.");
                inferenceCnt = 0;
                mYueqiInfo.returnFlag = -2;
            }

            return mYueqiInfo;
        }

        // With no fresh result, only returnFlag changes to 0, and the other fields keep their
        // previous values.
        mYueqiInfo.returnFlag = 0;
        return mYueqiInfo;
    }

    public String getSDKVersion() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 630509789166649L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return SDK_Version;
    }

    /**
     * Returns 0 on success, -2 when the model reports a version other than "2.0.0", and -1 if
     * loading throws. The tile size stays fixed at 224. Any earlier session and network are
     * released first, so calling this again re-initialises the object.
     */
    public int initNet(int numThread, int inputWidth, int inputHeight, int frames, long threshMin, long threshMax) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy = SwordProxy.proxy6Arg(numThread, inputWidth, inputHeight, frames, threshMin, threshMax, this, 630496904264254L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        mSampleThresh_Down = threshMin;
        mSampleThresh_Up = threshMax;

        this.dstWidth = mYueqiInputWidth;
        this.dstHeight = mYueqiInputHeight;

        this.mImgData = new byte[this.dstWidth * this.dstHeight * 3];

        if (null != mYueqiSession) {
            mYueqiSession.release();
            mYueqiSession = null;
        }
        if (null != mYueqiNetInstance) {
            mYueqiNetInstance.release();
            mYueqiNetInstance = null;
        }
        mframes = frames;
        inferenceCnt = 0;
        mFramesBuffer = new byte[224 * 224 * 3 * mframes];
        mInferBuffer = new byte[224 * 224 * 3 * mframes];

        SDK_Version = "V1.0.0";
        // The no-argument Handler binds to the Looper of the thread calling initNet, so doInfer
        // runs on that thread. The handler marks a result ready after each doInfer call.
        mYueqiInferHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    doInfer(mInferBuffer);
                    mInferSuccess = 1;
                    mYueqiInfo.returnFlag = mInferSuccess;
                }
            }
        };

        mConfig.numThread = numThread;
        mConfig.forwardType = MNNForwardType.FORWARD_CPU.type;

        try {
            mYueqiNetInstance = MNNNetInstance.createFromFile(mYueqiModelPath);
            Model_Version = mYueqiNetInstance.getBizCode();
            if (!Model_Version.equals("2.0.0")) {
                Log.i(TAG, "NONONO");
                return -2;
            }

            // A failure to load the detector is only logged and does not fail initNet.
            mYueqiDet = new iYueqiDetect(mContextWrapper, mYueqiDetModelPath);
            if (mYueqiDet.initNet(1, 320, 320, 1, "") != 0) {
                Log.i(TAG, "load Det model failed.");
            } else {
                Log.i(TAG, "load Det model suceesed.");
            }
        } catch (Exception e) {
            mInit = false;
            return -1;
        }

        // Each channel is normalised as (value - mean) * normal. For example, a red value of 255
        // becomes (255 - 123.675) * 0.017124753, about 2.249.
        mImgProcConfig.mean = new float[]{123.675f, 116.280f, 103.53f};
        mImgProcConfig.normal = new float[]{0.017124753f, 0.017507002f, 0.017429193f};
        mImgProcConfig.dest = mImgProcConfig.source = MNNImageProcess.Format.RGB;

        mInit = true;
        return 0;
    }

    public void setTimeInterval(long timeInterval) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(Long.valueOf(timeInterval), this, 630484019362363L).isSupported) {
            return;
        }
        mTimeTnterval = timeInterval;
    }

    /**
     * Builds a new session for each batch, sets the input's batch dimension to mframes, converts
     * the 224x224 frames, runs the network, and takes the argmax of "output". The result is then
     * smoothed, checked against the detector flags, and written into mYueqiInfo. The session is
     * released after each successful run.
     */
    private void doInfer(byte[] mInferBuffer) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(mInferBuffer, this, 630492609296957L).isSupported) {
            return;
        }
        if (null != mYueqiNetInstance) {
            Log.i(TAG, "Create Instance Successful!!");
            mProcessingFlag = true;

            if (firstDoInfer < 2) {
                firstDoInfer++;
            } else {
                firstDoInfer = 3;
            }

            mYueqiSession = mYueqiNetInstance.createSession(mConfig);

            if (null == mYueqiSession) {
                mProcessingFlag = false;
                firstDoInfer = 0;
                return;
            }

            mYueqiInputTensor = mYueqiSession.getInput(null);
            int[] dims = mYueqiInputTensor.getDimensions();
            // The first dimension becomes the clip length, so one run sees all mframes frames
            // together.
            dims[0] = mframes;
            mYueqiInputTensor.reshape(dims);

            mYueqiSession.reshape();

            Log.i(TAG, "Start Infer!!!!");
            Matrix mMatrix = new Matrix();
            MNNImageProcess.convertBuffer_Yueqi(mInferBuffer, 224, 224, mYueqiInputTensor, mImgProcConfig, mMatrix);

            long nt = System.nanoTime();
            try {
                if (null == mYueqiSession) {
                    mProcessingFlag = false;
                    firstDoInfer = 0;
                    return;
                } else {
                    mYueqiSession.run();
                }
            } catch (Throwable throwable) {
                Log.i(TAG, "MNNNetSession Run Failed.");
                if (null != mYueqiSession) {
                    mProcessingFlag = false;
                    firstDoInfer = 0;
                    mYueqiSession.release();
                    mYueqiSession = null;
                }
                return;
            }

            Log.i(TAG, "Time Cost:" + (System.nanoTime() - nt) / 1e6f + " ms.");

            if (null == mYueqiSession) {
                mProcessingFlag = false;
                firstDoInfer = 0;
                return;
            }

            MNNNetInstance.Session.Tensor session_tensor = mYueqiSession.getOutput("output");

            float[] prob = session_tensor.getFloatData();

            int score_len = prob.length;
            if (score_len <= 0) {
                if (null != mYueqiSession && mYueqiNetInstance != null) {
                    mYueqiSession.release();
                    mYueqiSession = null;
                }
                firstDoInfer = 0;
                mProcessingFlag = false;
                return;
            }

            float sampleScore = -1.0f;
            int sampleClass = 0;

            for (int i = 0; i < score_len; i++) {
                if (sampleScore < prob[i]) {
                    sampleScore = prob[i];
                    sampleClass = i;
                }
            }

            // An argmax outside the eight instrument classes is turned into class 15, reported as
            // type 200 with status 0.
            if (sampleClass >= 8 || sampleClass < 0) {
                sampleClass = 15;
                mYueqiInfo.status = 0;
            } else {
                mYueqiInfo.status = 1;
            }
            mType = sampleClass;

            if (1 == firstDoInfer) {
                returnVals[0] = sampleClass;
            }
            if (2 == firstDoInfer) {
                returnVals[1] = sampleClass;
            }

            // Smooth the reported class against the two previous predictions
            int resultClass = sampleClass;
            // Starting from the third pass, with history (older, previous): if older equals
            // previous and current differs, the older class is reported; if all three differ in
            // those ways, current is reported. For example, history (2,2) with current 5 reports 2
            // and leaves history (2,5). A next current of 5 matches neither rule and reports 5.
            if (firstDoInfer > 2) {
                int older = returnVals[0];
                int previous = returnVals[1];
                int current = sampleClass;
                if (older == previous && previous != current) {
                    resultClass = older;
                }
                if (older != previous && current != previous) {
                    resultClass = current;
                }
                returnVals[0] = previous;
                returnVals[1] = current;
            }

            // The smoothed class is reported only if the detector flag for that class is 1.0, or
            // it is class 15; otherwise the result becomes type 201 with status 0.
            if (1.0 == mYueqiDet.mDetRes[resultClass] || 15 == resultClass) {
                switch (resultClass) {
                    case 0:
                        mYueqiInfo._yueqitype = YueqiInfo.YueqiType.AI_TYPE_YUEQI_PIANO;
                        mYueqiInfo.status = 1;
                        break;
                    case 1:
                        mYueqiInfo._yueqitype = YueqiInfo.YueqiType.AI_TYPE_YUEQI_GITAR;
                        mYueqiInfo.status = 1;
                        break;
                    case 2:
                        mYueqiInfo._yueqitype = YueqiInfo.YueqiType.AI_TYPE_YUEQI_SAXOPHONE;
                        mYueqiInfo.status = 1;
                        break;
                    case 3:
                        mYueqiInfo._yueqitype = YueqiInfo.YueqiType.AI_TYPE_YUEQI_FLUTE;
                        mYueqiInfo.status = 1;
                        break;
                    case 4:
                        mYueqiInfo._yueqitype = YueqiInfo.YueqiType.AI_TYPE_YUEQI_CUCURBIT;
                        mYueqiInfo.status = 1;
                        break;
                    case 5:
                        mYueqiInfo._yueqitype = YueqiInfo.YueqiType.AI_TYPE_YUEQI_DRUM;
                        mYueqiInfo.status = 1;
                        break;
                    case 6:
                        mYueqiInfo._yueqitype = YueqiInfo.YueqiType.AI_TYPE_YUEQI_GUZHENG;
                        mYueqiInfo.status = 1;
                        break;
                    case 7:
                        mYueqiInfo._yueqitype = YueqiInfo.YueqiType.AI_TYPE_YUEQI_ERHU;
                        mYueqiInfo.status = 1;
                        break;
                    case 15:
                        mYueqiInfo._yueqitype = YueqiInfo.YueqiType.AI_TYPE_YUEQI_200;
                        mYueqiInfo.status = 0;
                        break;
                    default:
                        break;
                }
            } else {
                mYueqiInfo._yueqitype = YueqiInfo.YueqiType.AI_TYPE_YUEQI_201;
                mYueqiInfo.status = 0;
            }

            // The score is the raw top probability as a percentage, even when smoothing reported
            // another class. For example, 0.83 becomes 83.
            mConfidence = 0;
            if (sampleClass == resultClass) {
                mConfidence = prob[sampleClass] * 100;
            } else {
                mConfidence = prob[sampleClass] * 100;
            }

            mYueqiInfo.score = mConfidence;

            if (null != mYueqiSession && mYueqiNetInstance != null) {
                mYueqiSession.release();
                mYueqiSession = null;
            }

            mInferSuccess = 1;
            mProcessingFlag = false;
            mYueqiInfo.returnFlag = 1;
            return;
        } else {
            Log.i(TAG, "MNNNetInstance IS NULL");
        }

        // Reached only when no network instance exists. It clears the in-progress state so later
        // batches can be posted.
        if (null != mYueqiSession) {
            firstDoInfer = 0;
            mProcessingFlag = false;
            mYueqiSession.release();
            mYueqiSession = null;
        } else {
            mProcessingFlag = false;
            firstDoInfer = 0;
        }
    }
}
