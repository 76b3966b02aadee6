/*
 * Runs a 224x224 image classifier on RGBA frames and keeps a smoothed yes/no result. A constructor
 * copies or locates the model file, and initNet loads it; each DJClyerInference call then
 * downsamples the frame into normalised float RGB, and doInfer runs a session, takes the argmax of
 * the "output" tensor and writes raw and smoothed results into one shared DJInfo. getResults hands
 * that object back and signals whether it is fresh. Nearly every method first offers the call to
 * SwordProxy, whose result, when supported, replaces the body.
 */
package com.privoZo.android.dj;

import android.content.ContextWrapper;
import android.graphics.Matrix;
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

public class iDJ {
    /**
     * Set to 1 by each inference call that reaches doInfer and cleared by getResults, so it marks
     * a result not yet read.
     */
    public int mInferSuccess = 0; //推理成功
    //DJ
    private final int mbuffsize = 224 * 224 * 3;
    private int inferenceCnt = 0;
    private final String  TAG = "DJ";
    private final MNNNetInstance.Config mConfig = new MNNNetInstance.Config();
    private final MNNImageProcess.Config mImgProcConfig = new MNNImageProcess.Config();
    /**
     * Becomes 1 and 2 on the first two doInfer calls, then stays at 3, which switches smoothing
     * from seeding history to comparing against it.
     */
    private int firstDoInfer=0;
    private final int mDJInputWidth = 224;
    private final int mDJInputHeight = 224;
    private int dstHeight = 0;
    private int dstWidth = 0;
    private int mframes = 1;
    private float[] mImgData;
    private MNNNetInstance.Session mDJSession;
    private MNNNetInstance.Session.Tensor mDJInputTensor;
    private AtomicBoolean mLockDancePicCopy = new AtomicBoolean(false);
    private ContextWrapper mContextWrapper;
    private int mIndex = 0;
    private float mConfidence = 0.0f;
    private int mType = 0;
    /**
     * While set, DJClyerInference skips the network.
     */
    private boolean mProcessingFlag = false;
    private MNNNetInstance mDJNetInstance;
    private String mDJModelPath;

    private long gTimeTag = 0;
    /**
     * The single result object reused for every frame, so a later inference overwrites what a
     * caller already holds.
     */
    private DJInfo mDJInfo = new DJInfo();

    private final String DJModelFileName = "DJ_Recog.KGmodel";
    private boolean mInit = false;
    private int[] returnVals = {0, 0};
    //KGModel
    private String Model_Version, SDK_Version;
    /**
     * Each byte has this per-channel mean subtracted and is then scaled by DJ_normalVals; for red,
     * 0 maps to about -2.00 and 255 to about 2.18.
     */
    private float[] DJ_meanVals = {121.890f, 115.515f, 109.395f};
    private float[] DJ_normalVals = {0.016408237f, 0.016830767f, 0.016687525f};


    @Deprecated
    public iDJ(ContextWrapper contextWrapper) {
        super();

        mContextWrapper = contextWrapper;
        // A failed asset copy surfaces as a RuntimeException from this constructor.
        prepareModels();
    }

    private void prepareModels(){
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy0Arg(this, 629474702032952L).isSupported) {
            mDJModelPath = mContextWrapper.getCacheDir() + DJModelFileName;
            try {
                Log.i("MDJ", "======================");
                Common.copyAssetResource2File(mContextWrapper.getBaseContext(), DJModelFileName, mDJModelPath);
                Log.i("MDJ", "======================");
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Only builds the path; the model file must already exist at path plus the file name before
     * initNet runs.
     */
    private void prepareModels(String path){
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy1Arg(path, this, 629478997000249L).isSupported) {
            mDJModelPath = path + DJModelFileName;
        }
    }

    @Deprecated
    public iDJ(ContextWrapper contextWrapper, String path)
    {
        super();

        mContextWrapper = contextWrapper;
        prepareModels(path);
    }

    private AIReport.AIReporter mUploadSDKCount = null;
    private long mLastTimeTag = 0;
    private long mTimeTnterval = 1000; //1s


    public iDJ(ContextWrapper contextWrapper, AIReport.AIReporter report) {
        super();
        mContextWrapper = contextWrapper;
        prepareModels();
        mUploadSDKCount = report;
        mLastTimeTag = System.currentTimeMillis();
    }

    public iDJ(ContextWrapper contextWrapper, String path, AIReport.AIReporter report) {
        super();
        mContextWrapper = contextWrapper;
        prepareModels(path);
        mUploadSDKCount = report;
        mLastTimeTag = System.currentTimeMillis();
    }

    /**
     * Shared by all instances and counts every DJClyerInference call, including those rejected for
     * a null image or missing init.
     */
    private static AtomicLong counter = new AtomicLong(0);
    public static void clearCounter() {
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy0Arg(null, 629526241641020L).isSupported) {
            counter.set(0);
        }
    }
    public static AtomicLong getCounter() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 629521946673723L);
            if (result.isSupported) {
                return (AtomicLong) result.result;
            }
        }

        return counter;
    }


    /**
     * Must return 0 before DJClyerInference does any work. The input size is fixed at 224x224
     * whatever width is passed, and CPU_num sets the thread count. It returns -1 and leaves the
     * instance uninitialised when the model cannot be loaded.
     */
    public int initNet(int CPU_num, int  len, int width, int frameNumber, String SDkindex)
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(CPU_num, len, width, frameNumber, SDkindex, this, 629496176869437L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        dstWidth = dstHeight = mDJInputWidth;
        mImgData = new float[dstHeight * dstWidth * 3];

        // Releasing the earlier session and net first lets initNet be called again to reload.
        if (mDJSession != null ) {
            mDJSession.release();
            mDJSession = null;
        }

        if (mDJNetInstance != null) {
            mDJNetInstance.release();
            mDJNetInstance = null;
        }

        mframes = frameNumber;
        inferenceCnt = 0;
        SDK_Version = "V1.0.0";
        mConfig.numThread = CPU_num;
        mConfig.forwardType = MNNForwardType.FORWARD_CPU.type;

        try {
            mDJNetInstance = MNNNetInstance.createFromFile(mDJModelPath);
            Model_Version = mDJNetInstance.getBizCode();
        } catch (Exception e) {
            mInit = false;
            return -1;
        }

        mImgProcConfig.source =  MNNImageProcess.Format.RGB;
        mImgProcConfig.dest = MNNImageProcess.Format.RGB;

        mInit = true;
        return  0;
    }

    public String getSDKVersion()
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629509061771832L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return  SDK_Version;
    }

    public String getModel_version()
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629513356739129L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return  Model_Version;
    }

    /**
     * Performs a nearest-neighbour resize: output pixel (i, j) copies the first three channels of
     * input pixel (floor(i*stepY), floor(j*stepX)), so with InCHN 4 the fourth byte is skipped.
     * For example, a 448x448 input and 224x224 output give a step of 2, so output (3, 10) reads
     * input row 6, column 20, at byte 6*1792 + 80 = 10832. It returns -1 for a zero output size
     * and -2 when the input is shorter than InWidth*InHeight*InCHN.
     */
    private  int resizeRgba2RGBWith_Mean_NORMAL(byte[] inputRGBAData,
                                      int InWidth, int InHeight, int InCHN,
                                      final float[] outputFLoatRGBData,
                                      int OutWidth, int OutHeight, int OutCHN)
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[] { inputRGBAData, InWidth, InHeight, InCHN,
                    outputFLoatRGBData, OutWidth, OutHeight, OutCHN }, this, 629487586934843L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (OutWidth == 0 || OutHeight  == 0) return -1;
        if (inputRGBAData.length < (InWidth * InHeight * InCHN)) return  -2;

        float stepY = (float)InHeight/ (float)OutHeight;
        float stepX = (float)InWidth/ (float)OutWidth;

        int fillIndex = 0;
        int inputIndex;
        for (int i = 0; i < OutHeight; i++) {
            int inY = (int) (i * stepY) * (InWidth * InCHN);
            for (int j = 0; j < OutWidth; j++) {
                inputIndex = inY + (int) (j * stepX) * InCHN;
                // The & 0xff turns the signed Java byte into 0..255 before the mean is subtracted.
                outputFLoatRGBData[fillIndex] = ((inputRGBAData[inputIndex] & 0xff) - DJ_meanVals[0]) * DJ_normalVals[0]; //R
                outputFLoatRGBData[fillIndex + 1] = ((inputRGBAData[inputIndex + 1] & 0xff) - DJ_meanVals[1]) * DJ_normalVals[1]; //G
                outputFLoatRGBData[fillIndex + 2] = ((inputRGBAData[inputIndex + 2] & 0xff) - DJ_meanVals[2]) * DJ_normalVals[2]; //B
                fillIndex += OutCHN;
            }
        }
        return  0;
    }

    /**
     * After this, inference calls return -1 until initNet succeeds again; any pending request
     * count is reported first.
     */
    public  int DJClyerDeinit()
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629500471836734L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (mUploadSDKCount != null) {
            mUploadSDKCount.uploadCallback(AIReport.getReqCounterAndClear());
        }
        if (mDJNetInstance != null) {
            mDJNetInstance.release();
        }
        if (mDJSession != null ) {
            mDJSession.release();
            mDJSession = null;
        }

        mInit = false;
        return 0;
    }

    /**
     * Expects RGBA bytes of frameWidth x frameHeight. It returns -1 and tears the instance down
     * when the image is null or the instance is uninitialised; otherwise it returns 0, whether or
     * not a new inference actually ran.
     */
    public int DJClyerInference(final byte[] image, int frameWidth, int frameHeight, long timeTag)
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(image, frameWidth, frameHeight, timeTag, this, 629504766804031L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        counter.incrementAndGet();

        if (mUploadSDKCount != null) {
            long timestampNow = System.currentTimeMillis();
            // Reports only when strictly more than the interval has passed: with 1000 ms and the
            // last report at 5000, a call at 6000 does not report, but one at 6001 does.
            if ((timestampNow - mLastTimeTag) > mTimeTnterval) {
                mLastTimeTag = timestampNow;
                mUploadSDKCount.uploadCallback(AIReport.getReqCounterAndClear());
            }
        }

        if (image == null || (!mInit)) {
            DJClyerDeinit();
            return -1;
        }

        gTimeTag = timeTag;
        resizeRgba2RGBWith_Mean_NORMAL(image, frameWidth, frameHeight, 4,
                                                    mImgData, dstWidth, dstHeight, 3);
        mIndex = inferenceCnt;
        // While an earlier doInfer is unfinished the network is skipped, but the frame still
        // counts in inferenceCnt.
        if (!mProcessingFlag && mDJNetInstance != null) {
            doInfer(mImgData);
            mInferSuccess = 1;
            mDJInfo.returnFlag = 1;
        }
        inferenceCnt++;
        return 0;
    }


    /**
     * When a result is waiting, it is consumed and status is recomputed from the smoothed type;
     * otherwise returnFlag becomes 0, so the caller can tell the object holds an older result.
     */
    public DJInfo getResults()
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629517651706426L);
            if (result.isSupported) {
                return (DJInfo) result.result;
            }
        }

        if (mInferSuccess == 1) {
            mInferSuccess = 0;
            if (DJInfo.DJType.DJ_TYPE_YES == mDJInfo._DJtype) {
                mDJInfo.status = 1;
            } else {
                mDJInfo.status = 0;
            }
            return mDJInfo;
        }
        mDJInfo.returnFlag = 0;

        return  mDJInfo;
    }

    public void setTimeInterval(long interval) {
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy1Arg(interval, this, 629483291967546L).isSupported) {
            mTimeTnterval = interval;
        }
    }

    /**
     * Creates and releases a new session on every call. Index 1 of the "output" argmax means YES,
     * and the raw class is smoothed against the two previous raw classes before status and score
     * are written.
     */
    private void doInfer(final float[] feed) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(feed, this, 629491881902140L).isSupported) {
            return;
        }
        if (mDJNetInstance != null) {
            Log.i("DJ", "Create Instance Successful!!");
            mProcessingFlag = true;
            if (firstDoInfer < 2) {
                firstDoInfer++;
            }
            else {
                firstDoInfer = 3;
            }

            mDJSession = mDJNetInstance.createSession(mConfig);
            mDJInputTensor = mDJSession.getInput((String)null);
            Log.i("DJ", "Start Infer!!!!");
            Matrix matrix = new Matrix();


            MNNImageProcess.convertBuffer_DJ(feed, mDJInputWidth, mDJInputHeight, mDJInputTensor, mImgProcConfig, matrix);
            long time = System.nanoTime();
            try {
                if (mDJSession == null) {
                    return;
                }
                mDJSession.run();
            } catch (Throwable e) {
                Log.i("DJ", "MNNNetSession Run Failed.");
                if (mDJSession != null) {
                    mDJSession.release();
                    mDJSession = null;
                }
                return;
            }

            time = System.nanoTime() - time;
            Log.i("DJ", "Time Cost:" + (float) time / 1000000 + " ms.");
            float[] output = mDJSession.getOutput("output").getFloatData();
            // Starting at -1 means outputs all at or below -1 leave subtype at 0, which is treated
            // as NO.
            float max = -1;
            int subtype = 0;
            for (int i = 0; i < output.length; i++) {
                if (max < output[i]) {
                    Log.i("DJ", "Net output Score: " + output[i]);
                    subtype = i;
                    max = output[i];
                }
            }
            mType = subtype;


            if (1 == subtype) {
                mDJInfo._DJtype = DJInfo.DJType.DJ_TYPE_YES;
                mDJInfo._subDJType = 1;
                mDJInfo.sub_prob = output[1];
            }else {
                mDJInfo._DJtype = DJInfo.DJType.DJ_TYPE_NO;
                mDJInfo._subDJType = 0;
                mDJInfo.sub_prob = 1.0f-output[1];
            }

            if (DJInfo.DJType.DJ_TYPE_NO == mDJInfo._DJtype) {
                mDJInfo.score = (1.0f-output[1])*100;
            }
            if (DJInfo.DJType.DJ_TYPE_YES == mDJInfo._DJtype) {
                mDJInfo.score = output[1]*100;
            }else {
                mDJInfo.score = 0;
            }
            mDJInfo.origScore = mDJInfo.score;
            Log.i("DJ","subType: " + mType + "sub_Score: " + output[subtype]);
            // The ordinal is 1 for YES and 0 for NO, the same indexes that returnVals stores.
            int cur_idx = mDJInfo._DJtype.ordinal();

            mDJInfo._origType = cur_idx;
            mDJInfo._origtype = mDJInfo._DJtype;
            int smoothType;
            {//平滑处理：上两轮结果相同且与本轮不同时，沿用上两轮结果；否则取本轮结果
                // The history holds raw indexes, not smoothed ones. For example, with history
                // {1,1} and a raw 0 now, smoothType stays 1 and the history becomes {1,0}; a
                // second raw 0 then passes through as 0 and the history becomes {0,0}.
                if (1 == firstDoInfer) {
                    returnVals[0] = cur_idx;
                }
                if (2 == firstDoInfer) {
                    returnVals[1] = cur_idx;
                }
                if (firstDoInfer > 2) {
                    if (returnVals[0] != returnVals[1] && subtype != returnVals[1]) {
                        smoothType = cur_idx;
                    }
                    else if ((returnVals[0] == returnVals[1]) && (returnVals[1] != cur_idx)) {
                        smoothType = returnVals[0];
                    }else {
                        smoothType = cur_idx;
                    }
                    returnVals[0] = returnVals[1];
                    returnVals[1] = cur_idx;
                }else {
                    smoothType = cur_idx;
                }
            }

            if (1 == smoothType) {
                mDJInfo._DJtype = DJInfo.DJType.DJ_TYPE_YES;
                mDJInfo.status = 1;

            } else {
                mDJInfo._DJtype = DJInfo.DJType.DJ_TYPE_NO;
                mDJInfo.status = 0;
            }

            // _oldDJtype keeps the raw type so it can be compared with the smoothed one below.
            if (0 == cur_idx) {
                mDJInfo._oldDJtype = DJInfo.DJType.DJ_TYPE_NO;
            }else {
                mDJInfo._oldDJtype = DJInfo.DJType.DJ_TYPE_YES;
            }

            // The score is recomputed for the smoothed type: output[1] of 0.8 gives 80 for YES and
            // 20 for NO.
            if (DJInfo.DJType.DJ_TYPE_NO == mDJInfo._DJtype) {
                mDJInfo.score = (1.0f-output[1])*100;
            }
            if (DJInfo.DJType.DJ_TYPE_YES == mDJInfo._DJtype) {
                mDJInfo.score = output[1]*100;
            }
            //CASE 如果status 跟 oldStatus 不一致
            if (mDJInfo._oldDJtype != mDJInfo._DJtype) {
                // When smoothing has overridden the raw class, the score is set to the midpoint 50
                // instead of a value from output[1].
                mDJInfo.score = 50;
            }

            Log.i("DJ", "平滑后大类： " + mDJInfo._DJtype +
                    "平滑后分数：" + mDJInfo.score);
            if (mDJSession != null) {
                mDJSession.release();
                mDJSession = null;
            }
            mProcessingFlag = false;
        }else {
            Log.i("DJ","MNNNetInstance IS NULL");
            if (mDJSession != null) {
                mDJSession.release();
                mDJSession = null;
            }
        }
    }
}
