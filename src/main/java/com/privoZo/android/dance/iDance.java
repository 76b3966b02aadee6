/*
 * Classifies dance from batches of camera frames with an MNN network. initNet must run first: it
 * loads the model file that a constructor located, allocates the frame buffers and creates a
 * Handler on the calling thread. Only after that does DanceClyerInference accept frames. Each
 * frame is shrunk from RGBA to 224x224 RGB and stored in a ring of frames. When a group is full,
 * the ring is copied to a second buffer and a message makes the Handler run doInfer, which smooths
 * the top class over the last three runs and writes it into the shared DanceInfo, which getResults
 * later consumes along with the group's time tags. Apart from the constructors and the Handler
 * callback, each method first offers its arguments to SwordProxy with a fixed key and, when the
 * proxy reports support, returns that result instead of running its body.
 */
package com.privoZo.android.dance;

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

public class iDance {
    private String SDK_Version;
    private String Model_Version;
    private AIReport.AIReporter mUploadSDKCount = null;
    /**
     * Minimum gap in milliseconds between two report uploads from DanceClyerInference; default
     * 1000, changed by setTimeInterval.
     */
    private long mTimeTnterval = 1000;
    private long mLastTimeTag;
    private MNNNetInstance mDanceNetInstance;
    private MNNNetInstance.Session mDanceSession;
    private MNNNetInstance.Session.Tensor mDanceInputTensor;
    private String mDanceModelPath;
    private byte[] mImgData;

    /**
     * Bytes of one 224x224 RGB frame, 224*224*3 = 150528; every slot of mFramesBuffer and
     * mInferBuffer has this size.
     */
    private final int mbuffsize = 224 * 224 * 3;
    private int inferenceCnt = 0;
    private final String TAG = "Test";
    private final MNNNetInstance.Config mConfig = new MNNNetInstance.Config();
    private final MNNImageProcess.Config mImgProcConfig = new MNNImageProcess.Config();
    /**
     * Counts doInfer runs for the smoothing window: 1 and 2 fill returnVals, and 3 means the
     * window is full. It is reset to 0 whenever a run fails, so the window refills.
     */
    private int firstDoInfer = 0;

    private final int mDanceInputWidth = 224;
    private final int mDanceInputHeight = 224;

    /**
     * Target resize size, set to 224 by initNet; while it is 0, resizeRgba2RGB returns -1 without
     * writing.
     */
    private int dh = 0;
    private int dw = 0;
    /**
     * Frames per inference batch and first dimension of the input tensor; default 8, replaced by
     * initNet.
     */
    private int mframes = 8;

    private AtomicBoolean mLockDancePicCopy = new AtomicBoolean(false);
    //Post Processing Data Buffer,for Sliding Window smoothing.
    private int[] returnVals = {0, 0};
    /**
     * Time tag of the first frame of the group now being filled; set whenever a frame lands in
     * slot 0.
     */
    private long tmpfirstFrameTag = 0;
    /**
     * Time tag that getResults reports as firstFrameTag; after each report it takes the value of
     * tmpfirstFrameTag.
     */
    private long tmpfirstFrameTag0;
    private int mIndex = 0;
    private float mConfidence = 0;
    private int mType = 0;

    //----时间戳，用于时间间隔与下发标志存取----
    private long mProcessFirstTimeTag = 0;
    private long mProcessLastTimeTag = 0;
    /**
     * Time tag of the last frame of the batch handed to the Handler; getResults copies it into
     * lastFrameTag.
     */
    private long mtmpProcessLastTimeTag = 0;
    /**
     * True while doInfer runs; DanceClyerInference posts no new batch while it is set.
     */
    private boolean mProcessingFlag = false;
    //------------------------
    public int mInferSuccess = 0;
    private long gTimeTag = 0;                                              //送入的图像时间戳。
    private DanceInfo mDanceInfo = new DanceInfo();

    /**
     * Allowed span between the first and last frame tag, in the units of the caller's time tags;
     * checked by getResults.
     */
    private long mSampleThresh_Down;
    private long mSampleThresh_Up;
    /**
     * Static, so shared by all instances: counts DanceClyerInference calls until clearCounter
     * resets it.
     */
    private static AtomicLong counter = new AtomicLong(0);
    private ContextWrapper mContextWrapper;
    private final String DanceModelFileName = "Kugou_DM.KGmodel";

    private boolean mInit = false;

    /**
     * Created by initNet with the calling thread's Looper, so doInfer runs on that thread.
     */
    private Handler mDanceInferHandle;                                      //线程处理Handle

    /**
     * Ring of mframes frames filled by DanceClyerInference; mInferBuffer holds a snapshot of a
     * full ring, so new frames can be written while doInfer reads.
     */
    private byte[] mFramesBuffer;
    private byte[] mInferBuffer;

    /**
     * Constructor for Calling this Class.
     * The model is copied from assets to the cache dir.
     *
     * @param mContextWrapper = Context.
     */
    @Deprecated
    public iDance(ContextWrapper mContextWrapper){
        this.mContextWrapper = mContextWrapper;
        prepareModels();
    }

    private void prepareModels(){

        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 629405982555192L).isSupported) {
            return;
        }

        // The cache directory's path is joined to the file name directly, with no separator added;
        // the copy writes there and initNet loads from the same path.
        mDanceModelPath = mContextWrapper.getCacheDir() + DanceModelFileName;
        //copy model to cache dir.
        try {

            Common.copyAssetResource2File(mContextWrapper.getBaseContext(), DanceModelFileName, mDanceModelPath);

        } catch (Throwable e) {
            // Any copy failure is rethrown unchecked, so the constructor fails instead of leaving
            // initNet without a model.
            throw new RuntimeException(e);
        }
    }

    private void prepareModels(String modelPath){

        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(modelPath, this, 629410277522489L).isSupported) {
            return;
        }

        // modelPath is a prefix joined to the file name as is, so it must end with a separator
        // when it names a directory.
        mDanceModelPath = modelPath + DanceModelFileName;
    }

    /**
     * Constructor for Calling this Class.
     *
     * @param mContextWrapper = Context.
     * @param modelPath       = Path prefix of the model file.
     */
    @Deprecated
    public iDance(ContextWrapper mContextWrapper, String modelPath){
        this.mContextWrapper = mContextWrapper;
        prepareModels(modelPath);
    }

    /**
     * Constructor for Calling this Class.
     * The model is copied from assets to the cache dir.
     *
     * @param mContextWrapper = Context.
     * @param mUploadSDKCount = mUploadSDKCount For Report
     */
    public iDance(ContextWrapper mContextWrapper, AIReport.AIReporter mUploadSDKCount){
        this.mContextWrapper = mContextWrapper;
        prepareModels();
        this.mUploadSDKCount = mUploadSDKCount;
        // Starts the upload timer, so the first report waits a full interval after construction.
        this.mLastTimeTag = System.currentTimeMillis();
    }

    /**
     * Constructor for Calling this Class.
     *
     * @param mContextWrapper = Context.
     * @param modelPath       = Path prefix of the model file.
     * @param mUploadSDKCount = mUploadSDKCount For Report
     */
    public iDance(ContextWrapper mContextWrapper, String modelPath, AIReport.AIReporter mUploadSDKCount){
        this.mContextWrapper = mContextWrapper;
        prepareModels(modelPath);
        this.mUploadSDKCount = mUploadSDKCount;
        this.mLastTimeTag = System.currentTimeMillis();
    }

    public static void clearCounter() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(null, 629457522163260L).isSupported) {
            return;
        }

        counter.set(0);
    }

    private void doInfer(byte[] buffer) {

        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(buffer, this, 629423162424380L).isSupported) {
            return;
        }

        if (mDanceNetInstance != null) {

            Log.i(TAG, "Create Instance Successful!!");

            // Marks a run in progress; every return path below clears it again.
            mProcessingFlag = true;

            // Advances 0, 1, 2, 3 and then stays at 3.
            if (firstDoInfer < 2) {
                firstDoInfer++;
            } else {
                firstDoInfer = 3;
            }

            // A fresh session is created for each batch and released at the end of the run.
            mDanceSession = mDanceNetInstance.createSession(mConfig);
            if (mDanceSession == null) {
                firstDoInfer = 0;
                mProcessingFlag = false;
                return;
            }

            mDanceInputTensor = mDanceSession.getInput(null);
            int[] inputtensorshape = mDanceInputTensor.getDimensions();
            // Sets the batch dimension to the frame count so one run sees all mframes frames; with
            // 8 frames the input holds 8 images.
            inputtensorshape[0] = mframes;
            mDanceInputTensor.reshape(inputtensorshape);   // reshape mDanceInputTensor with frame count as first dimension
            mDanceSession.reshape();                                            //  reshape session with mDanceInputTensor
            Matrix matrix = new Matrix();
            Log.i(TAG, "Start Infer!!!!");
            // Fills the input tensor from the RGB batch using the normalisation set in initNet and
            // an identity matrix.
            MNNImageProcess.convertBuffer_Dance(buffer, mDanceInputWidth, mDanceInputHeight, mDanceInputTensor, mImgProcConfig, matrix);

            long start = System.nanoTime();

            //Run Net
            try {

                if (mDanceSession == null) {
                    firstDoInfer = 0;
                    mProcessingFlag = false;
                    return;
                }

                mDanceSession.run();
            } catch (Throwable e) {
                Log.i(TAG, "MNNNetSession Run Failed.");

                if (mDanceSession != null) {
                    mDanceSession.release();
                    mDanceSession = null;
                }
                firstDoInfer = 0;
                mProcessingFlag = false;
                return;
            }
            long end = System.nanoTime();
            // Nanoseconds to milliseconds, e.g. 12,500,000 ns gives 12.5 ms.
            float costTimeFloat = (end - start) / 1000000.0f;
            Log.i(TAG, "Time Cost:" + costTimeFloat + " ms.");

            if (mDanceSession == null) {
                firstDoInfer = 0;
                mProcessingFlag = false;
                return;
            }
            MNNNetInstance.Session.Tensor mDanceOutputTensor = mDanceSession.getOutput("output");
            //Get Output Data and Format.
            float[] Person_NoPerson_Infer_Data = mDanceOutputTensor.getFloatData();
            int max_typeID = 0;
            // An empty output gives no class, so the window restarts and the session is released.
            if (Person_NoPerson_Infer_Data.length <= 0) {
                firstDoInfer = 0;
                if (mDanceSession != null && mDanceNetInstance != null) {
                    mDanceSession.release();
                    mDanceSession = null;
                }
                mProcessingFlag = false;
                return;
            }
            // Argmax over the outputs; because the search starts from -1, the class stays 0 if no
            // value is above -1.
            float tmpconfidence = -1;
            for (int k = 0; k < Person_NoPerson_Infer_Data.length; k++) {
                if (tmpconfidence < Person_NoPerson_Infer_Data[k]) {
                    tmpconfidence = Person_NoPerson_Infer_Data[k];
                    max_typeID = k;
                }
            }
            mType = max_typeID;

            // Sequence Post_Process with Sliding Window.
            if (1 == firstDoInfer) {
                returnVals[0] = max_typeID;
            }
            if (2 == firstDoInfer) {
                returnVals[1] = max_typeID;
            }
            // With a full window, let a = returnVals[0], b = returnVals[1] and m the new class.
            // The result is a only when a equals b and m differs; in every other case, including a
            // != b with m == b where no branch fires, mType keeps m. Example: a=2, b=2, m=0
            // reports 2; the window then becomes [2,0], and a following m=0 reports 0.
            if (firstDoInfer > 2) {
                if (returnVals[0] == returnVals[1] && returnVals[0] == max_typeID) {
                    mType = max_typeID;
                }
                if (returnVals[0] != returnVals[1] && returnVals[0] == max_typeID) {
                    mType = max_typeID;
                }
                if (returnVals[0] == returnVals[1] && returnVals[1] != max_typeID) {
                    mType = returnVals[0];
                }
                if (returnVals[0] != returnVals[1] && max_typeID != returnVals[1]) {
                    mType = max_typeID;
                }

                // Slides the window by one, storing the raw classes rather than the smoothed ones.
                returnVals[0] = returnVals[1];
                returnVals[1] = max_typeID;
            }

            // status is 1 only for class 1; all other classes give 0.
            if (1 == mType) {
                mDanceInfo.status = 1;
            } else {
                mDanceInfo.status = 0;
            }
            mDanceInfo.danceType = mType;

            // Together these lines make the score the top raw output times 100 even when smoothing
            // changed the class, e.g. 0.83 becomes 83.
            mConfidence = Person_NoPerson_Infer_Data[mType];
            if (max_typeID != mType)
                mConfidence = Person_NoPerson_Infer_Data[max_typeID];
            mDanceInfo.score = mConfidence *= 100.f;


            Log.i(TAG, "平滑后大类： " + mDanceInfo.danceType + "平滑后分数：" + mDanceInfo.score);

            if (mDanceSession != null && mDanceNetInstance != null) {
                mDanceSession.release();
                mDanceSession = null;
            }
            mProcessingFlag = false;
        } else {
            // Without a network instance nothing runs; the window restarts and any leftover
            // session is released.
            Log.i(TAG, "MNNNetInstance IS NULL");
            if (mDanceSession != null) {
                mProcessingFlag = false;

                firstDoInfer = 0;
                mDanceSession.release();
                mDanceSession = null;
            } else {
                mProcessingFlag = false;

                firstDoInfer = 0;
            }
        }
    }

    /**
     * Get SDK Call Counter.
     *
     * @return SDK Count.
     */
    public static AtomicLong getCounter() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 629453227195963L);
            if (result.isSupported) {
                return (AtomicLong) result.result;
            }
        }

        // Returns the live shared counter object, so holders see later increments and resets.
        return counter;
    }

    //RGBA Resize to RGB.
    private int resizeRgba2RGB(byte[] srcBuffer, int srcW, int srcH, int channelSrc,
                               byte[] dstBuffer, int dstW, int dstH, int channelDst) {

        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{srcBuffer, srcW, srcH, channelSrc, dstBuffer, dstW, dstH, channelDst}, this,
                    629418867457083L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Returns -1 for a zero-size target and -2 when the source holds fewer than
        // srcW*srcH*channelSrc bytes; otherwise it returns 0.
        if (dstW == 0 || dstH == 0) {
            return -1;
        }
        if (srcBuffer.length < srcW * srcH * channelSrc) {
            return -2;
        }

        // Nearest-neighbour scaling: target pixel (j, i) reads source pixel (int(fx*j),
        // int(fy*i)). With a 448x448 source and a 224x224 target, fx = 2, so target column 10
        // reads source column 20.
        float fx = (float) srcW / dstW;
        float fy = (float) srcH / dstH;
        int offset = srcW * channelSrc;
        int i = 0, j = 0;
        int id = 0;

        for (i = 0; i < dstH; i++) {
            int sy = (int) (fy * i);
            int offset_y = sy * offset;
            for (j = 0; j < dstW; j++) {
                int sx = (int) (fx * j);
                int offset_x = sx * channelSrc + offset_y;
                // Only the first three channels are copied, so alpha is dropped; dstBuffer needs
                // dstW*dstH*channelDst bytes.
                dstBuffer[id + 0] = srcBuffer[offset_x + 0];
                dstBuffer[id + 1] = srcBuffer[offset_x + 1];
                dstBuffer[id + 2] = srcBuffer[offset_x + 2];
                id += channelDst;
            }
        }
        return 0;
    }


    /**
     * Deinit SDK Function.
     * Releases the MNN session and instance.
     *
     * @return 0 = de-init function success; otherwise, failed.
     */
    public int DanceClyerDeinit() {

        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629431752358974L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Uploads the report one last time before teardown.
        if (mUploadSDKCount != null)
            mUploadSDKCount.uploadCallback(AIReport.getReqCounterAndClear());

        if (mDanceSession != null) {
            mDanceSession.release();
            mDanceSession = null;
        }

        if (mDanceNetInstance != null) {
            mDanceNetInstance.release();
        }
        mDanceInferHandle.removeCallbacks(null);
        // With mInit false, DanceClyerInference rejects frames until initNet runs again.
        mInit = false;
        return 0;
    }

    /**
     * Function For Dance Inference.
     *
     * @param data       = RGBA Image Data.
     * @param dataWidth  = Actual Image Width.
     * @param dataHeight = Actual Image Height.
     * @param gTimeTag   = Time tag of the frame.
     * @return 0 = Inference function success; otherwise, failed.
     */
    public int DanceClyerInference(byte[] data, int dataWidth, int dataHeight, long gTimeTag) {

        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(data, dataWidth, dataHeight, gTimeTag, this, 629436047326271L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Counted before any check, so rejected calls count too.
        counter.incrementAndGet();

        if (mUploadSDKCount != null) {
            long tempTime = System.currentTimeMillis();
            // Uploads at most once per mTimeTnterval ms; with 1000, calls at 400 and 1200 ms after
            // the last upload upload only at 1200.
            if (tempTime - mLastTimeTag > mTimeTnterval) {
                mLastTimeTag = tempTime;
                mUploadSDKCount.uploadCallback(AIReport.getReqCounterAndClear());
            }
        }

        // A null frame or an uninitialised instance tears everything down, so initNet must run
        // again before frames are accepted.
        if (null == data || !mInit) {
            DanceClyerDeinit();
            return -1;
        } else {
            this.gTimeTag = gTimeTag;
            // Shrinks the RGBA frame into the 224x224 RGB mImgData allocated by initNet.
            resizeRgba2RGB(data, dataWidth, dataHeight, 4, mImgData, dw, dh, 3);
            mIndex = inferenceCnt;
            // On the first frame after initNet, or after getResults resets the count, all
            // first-frame tags start from this frame.
            if (0 == mIndex) {
                mProcessFirstTimeTag = gTimeTag;
                tmpfirstFrameTag = this.gTimeTag;
                tmpfirstFrameTag0 = this.gTimeTag;
                mDanceInfo.firstFrameTag = this.gTimeTag;
            }

            // Writes the frame into slot inferenceCnt % mframes; with 8 frames, call 10 writes
            // slot 2.
            System.arraycopy(mImgData, 0, mFramesBuffer, (inferenceCnt % mframes) * mbuffsize, mbuffsize);
            // A batch is due when the last slot is filled, e.g. at inferenceCnt 7, 15 and 23 for 8
            // frames; the slots then hold the last 8 frames in order.
            if ((inferenceCnt + 1) % mframes == 0) {
                // If a run is still in progress or no network exists, this full ring is skipped
                // and the next one waits.
                if (!mProcessingFlag && mDanceNetInstance != null) {
                    //Process Data.
                    System.arraycopy(mFramesBuffer, 0, mInferBuffer, 0, mbuffsize * mframes);
                    mtmpProcessLastTimeTag = this.gTimeTag;     //同步到一起。
                    Message message = Message.obtain();
                    message.what = 1;
                    mDanceInferHandle.sendMessage(message);
                }
            }

            // A frame in slot 0 starts a group, so its tag becomes that group's first tag.
            if (inferenceCnt % mframes == 0)
                tmpfirstFrameTag = this.gTimeTag;

            inferenceCnt++;

            return 0;

        }
    }

    /**
     * Get Model Version.
     *
     * @return Model Version.
     */
    @Deprecated
    public String getModel_version() {

        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629444637261369L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return Model_Version;
    }

    /**
     * Get Dance Infer Result.
     *
     * @return Returned Infer Result.
     */
    @Deprecated
    public DanceInfo getResults() {

        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629448932228666L);
            if (result.isSupported) {
                return (DanceInfo) result.result;
            }
        }

        // Consumes a result once: only the first call after a run sees it.
        if (mInferSuccess == 1) {
            mInferSuccess = 0;
            //Copy frame time tags into the result.
            mProcessFirstTimeTag = tmpfirstFrameTag0 ;
            mDanceInfo.firstFrameTag = mProcessFirstTimeTag;
            mProcessLastTimeTag = mtmpProcessLastTimeTag;
            mDanceInfo.lastFrameTag = mProcessLastTimeTag;

            Log.i(TAG, "返回临时时间戳：" + tmpfirstFrameTag);
            // Latches the start tag of the group now being filled for the next report.
            tmpfirstFrameTag0 = tmpfirstFrameTag;

            long timeDistance = mDanceInfo.lastFrameTag - mDanceInfo.firstFrameTag;
            // && binds tighter than ||, so the span is out of range when it is above the upper
            // limit, or below the lower limit while frames were counted. Example: limits 1000 and
            // 5000 with tags 10000 and 17000 give 7000, so inferenceCnt restarts and returnFlag
            // becomes -2.
            if (timeDistance > mSampleThresh_Up || timeDistance < mSampleThresh_Down && inferenceCnt > 0) {
                Log.i(TAG, "Time Don't compare.");
                inferenceCnt = 0;
                mDanceInfo.returnFlag = -2;
            }

            return mDanceInfo;
        } else {
            // No new result: the flag is 0, while the DanceInfo still holds the last values.
            mDanceInfo.returnFlag = 0;
            return mDanceInfo;
        }
    }

    /**
     * Get SDK Version.
     *
     * @return SDK Version.
     */
    @Deprecated
    public String getSDKVersion() {

        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629440342294072L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return SDK_Version;
    }

    /**
     * Function For Set Dance InferThread.
     *
     * @param threadNum              = Number of Threads For Processing.
     * @param modeldimensionwidth    = not used, input width is fixed to 224.
     * @param modeldimensionheight   = not used, input height is fixed to 224.
     * @param frames                 = Number of Process Frames.
     * @param at_startsampleTimeSpan = Min Setings for Sample Time from GTimeTag,not Actual Time from System.
     * @param at_endsampleTimeSpan   = Max Setings for Sample Time from GTimeTag,not Actual Time from System.
     * @return 0 = initNet function success; otherwise, failed.
     */
    public int initNet(int threadNum, int modeldimensionwidth, int modeldimensionheight, int frames, long at_startsampleTimeSpan, long at_endsampleTimeSpan) {

        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(threadNum, modeldimensionwidth, modeldimensionheight, frames, at_startsampleTimeSpan,
                    at_endsampleTimeSpan, this, 629427457391677L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // The width and height parameters are ignored; the input is always 224x224.
        dh = mDanceInputHeight;
        dw = mDanceInputWidth;
        mSampleThresh_Down = at_startsampleTimeSpan;
        mSampleThresh_Up = at_endsampleTimeSpan;

        int mImgLength = dw * dh * 3;
        mImgData = new byte[mImgLength];

        //Release MNN Session and Instance.
        if (mDanceSession != null) {
            // Releasing any earlier session and instance lets initNet be called again to
            // reconfigure.
            mDanceSession.release();
            mDanceSession = null;
        }
        if (mDanceNetInstance != null) {
            mDanceNetInstance.release();
            mDanceNetInstance = null;
        }

        mframes = frames;
        inferenceCnt = 0;
        // With 8 frames, each buffer holds 8*150528 = 1,204,224 bytes.
        mFramesBuffer = new byte[mframes * mbuffsize];
        mInferBuffer = new byte[mbuffsize * mframes];

        SDK_Version = "V1.0.0";

        // After doInfer returns, whichever path it took, mInferSuccess and returnFlag become 1.
        mDanceInferHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    doInfer(mInferBuffer);
                    mInferSuccess = 1;
                    mDanceInfo.returnFlag = mInferSuccess;
                }
            }
        };

        mConfig.numThread = threadNum;
        // Inference runs on the CPU with threadNum threads.
        mConfig.forwardType = MNNForwardType.FORWARD_CPU.type;
        try {
            mDanceNetInstance = MNNNetInstance.createFromFile(mDanceModelPath);
            //Check Model Version.
            Model_Version = mDanceNetInstance.getBizCode();
            // Only a model whose biz code is "3.0.1" is accepted; any other code returns -2 before
            // mInit is set.
            if (!Model_Version.equals("3.0.1")) {
                Log.i(TAG, "NONONO");
                return -2;
            }
        } catch (Exception e) {
            // A load failure returns -1 with mInit false.
            mInit = false;
            return -1;
        }
        //Image Normalizing Configuration.
        mImgProcConfig.mean = new float[]{123.675f, 116.28f, 103.53f};
        mImgProcConfig.normal = new float[]{0.017124753f, 0.017507002f, 0.017429193f};
        mImgProcConfig.source = MNNImageProcess.Format.RGB;
        mImgProcConfig.dest = MNNImageProcess.Format.RGB;

        // Set last, so DanceClyerInference accepts frames only once the model and normalisation
        // are ready.
        mInit = true;

        return 0;
    }

    public void setTimeInterval(long timeInterval) {

        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(timeInterval, this, 629414572489786L).isSupported) {
            return;
        }

        // Compared against differences of System.currentTimeMillis, so it is in milliseconds; it
        // takes effect on the next DanceClyerInference call.
        mTimeTnterval = timeInterval;
    }

}
