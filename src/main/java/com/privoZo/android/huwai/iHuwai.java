/*
 * Classifies camera frames with an MNN model whose output is a vector of class scores. initNet
 * loads the model from the path fixed by the constructor. Each HuwaiClyerInference call shrinks an
 * RGBA frame into a normalized 224x224 RGB float buffer and runs doInfer. doInfer takes the
 * highest-scoring class, maps it to a two-way type, smooths that type against the last two results
 * and computes a score. All results go into one shared HuwaiInfo that getResults hands back.
 * HuwaiClyerDeinit releases the native objects, and initNet must run again before inference works.
 */
package com.privoZo.android.huwai;

import android.content.ContextWrapper;
import android.graphics.Matrix;
import android.util.Log;

import com.privoZo.android.aicore.AIReport;
import com.privoZo.android.engine.MNNForwardType;
import com.privoZo.android.engine.MNNImageProcess;
import com.privoZo.android.engine.MNNNetInstance;
import com.privoZo.android.utils.Common;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps state between frames (smoothing history, a processing flag, the shared result object) with
 * no locking, so one instance should be driven from one thread.
 */
public class iHuwai {

    private boolean mInit;

    private int inferenceCnt = 0;
    private final String TAG = "Huwai";
    private String mHuwaiModelPath;
    private String Model_Version;
    private String SDK_Version;

    /**
     * Both configs are filled in by initNet and reused for every session and buffer conversion.
     */
    private final MNNNetInstance.Config mConfig = new MNNNetInstance.Config();
    private final MNNImageProcess.Config mImgProcConfig = new MNNImageProcess.Config();
    private MNNNetInstance mHuwaiNetInstance;
    private MNNNetInstance.Session mHuwaiSession;
    private MNNNetInstance.Session.Tensor mHuwaiInputTensor;

    private final int mHuwaiInputWidth = 224;
    private final int mHuwaiInputHeight = 224;


    private int dh = 0;
    private int dw = 0;
    private int mframes = 1;

    /**
     * Holds 224*224*3 interleaved RGB floats; initNet allocates it and each inference call
     * overwrites it.
     */
    private float[] mImgData;
    private final int mbuffsize = 150528;

    private int mIndex;
    private float mConfidence;
    private int mType;
    /**
     * Set while doInfer runs; HuwaiClyerInference skips inference while it is true.
     */
    private boolean mProcessingFlag;

    private long gTimeTag;
    /**
     * A single object reused for every frame, so callers that keep it see later inferences
     * overwrite its fields.
     */
    private HuwaiInfo mHuwaiInfo = new HuwaiInfo();
    /**
     * Static, so it counts inference calls across every instance; clearCounter resets it.
     */
    private static AtomicLong counter = new AtomicLong(0);

    private final String HuwaiModelFileName = "Scene_Recog.KGmodel";

    /**
     * The type ordinals of the two previous frames, oldest first, used to smooth the reported
     * type.
     */
    private int[] returnVals = {0,0};


    //Scene_Recog
    private float[] Huwai_meanVals = {121.890f,115.515f,109.395f};
    /**
     * For each channel, the mean is subtracted from the 0-255 byte value and the result is
     * multiplied by the matching factor here.
     */
    private float[] Huwai_normalVals = {0.016408237f,0.016830767f,0.016687525f};

    private AtomicBoolean mLockDancePicCopy = new AtomicBoolean(false);
    private ContextWrapper mContextWrapper = null;

    public int mInferSuccess;

    private AIReport.AIReporter mUploadSDKCount = null;
    /**
     * Milliseconds between uploads of the request counter; setTimeInterval changes it.
     */
    private long mTimeTnterval = 1000;
    private long mLastTimeTag;

    /**
     * Goes 1 and 2 on the first two inferences, then stays at 3; it tells doInfer whether the
     * history in returnVals is full.
     */
    private int firstDoInfer = 0;
    public iHuwai(ContextWrapper contextWrapper){
        mContextWrapper = contextWrapper;
        prepareModels();
    }
    public iHuwai(ContextWrapper contextWrapper, String modelpath){
        mContextWrapper = contextWrapper;
        prepareModels(modelpath);

    }

    /**
     * The reporter is stored only after the model path is set, and mLastTimeTag starts now, so the
     * first upload comes at least one interval later.
     */
    public iHuwai(ContextWrapper mContextWrapper, String modelpath, AIReport.AIReporter mUploadSDKCount) {
        this.mContextWrapper = mContextWrapper;
        this.mUploadSDKCount = null;

        prepareModels(modelpath);
        this.mUploadSDKCount = mUploadSDKCount;
        mLastTimeTag = System.currentTimeMillis();
    }

    /**
     * Copies the bundled model asset into the cache location; any failure is rethrown unchecked,
     * so construction fails with it.
     */
    private void prepareModels() {
        mHuwaiModelPath = mContextWrapper.getCacheDir() + HuwaiModelFileName;
        try {
            Common.copyAssetResource2File(mContextWrapper.getBaseContext(), HuwaiModelFileName, mHuwaiModelPath);

        } catch (Throwable e){
            throw new RuntimeException(e);
        }
    }

    /**
     * The file name is appended directly to modelpath, so the caller's path must already end with
     * a separator.
     */
    private void prepareModels(String modelpath) {
        mHuwaiModelPath = modelpath + HuwaiModelFileName;
    }

    public static void clearCounter() {
            counter.set(0);
    }

    /**
     * Runs one forward pass on a prepared buffer and writes the type, scores and status into
     * mHuwaiInfo; it does nothing useful until initNet has created mHuwaiNetInstance.
     */
    private void doInfer(float[] buf){

        if(null != mHuwaiNetInstance) {
            Log.i(TAG, "Create Instance Successful!!");

            mProcessingFlag = true;
            if(firstDoInfer < 2) {
                ++ firstDoInfer;
            }else{
                firstDoInfer = 3;
            }

            // A new session is created for every frame and released at the end of the method, so
            // no session outlives a call.
            mHuwaiSession = mHuwaiNetInstance.createSession(mConfig);
            mHuwaiInputTensor = mHuwaiSession.getInput(null);


            String outputName = "output";
            Log.i(TAG, "Start Infer!!!!");

            Matrix pTransform = new Matrix();
            // Copies the normalized float buffer into the session's input tensor at the fixed
            // 224x224 model size.
            MNNImageProcess.convertBuffer_Huwai(buf, mHuwaiInputWidth, mHuwaiInputHeight, mHuwaiInputTensor, mImgProcConfig, pTransform);
            long startTime = System.nanoTime();

            try {
                if (mHuwaiSession == null){
                    return;
                }
                mHuwaiSession.run();
            } catch (Throwable e) {
                // On failure the session is released and the method returns, leaving mHuwaiInfo
                // with the previous frame's values.
                Log.i(TAG, "MNNNetSession Run Failed.");
                if (mHuwaiSession != null) {
                    mHuwaiSession.release();
                    mHuwaiSession = null;
                }
                return;
            }
            Log.i(TAG, "Time Cost:" + (System.nanoTime() - startTime)/1e6f + " ms.");

            MNNNetInstance.Session.Tensor tensor = mHuwaiSession.getOutput(outputName);
            float[] score = tensor.getFloatData();

            // Argmax over the output scores; on ties the earlier index wins because the comparison
            // is strict.
            int nlen = score.length;
            float maxscore = -1;
            int maxindex = 0;
            for (int i = 0; i < nlen; ++i) {
                float f = score[i];
                if (maxscore < f) {
                    Log.i(TAG, "Net output Score: " + score[i]);
                    maxscore = f;
                    maxindex = i;
                }
            }
            mType = maxindex;



            // Classes 0, 16 and 17 map to NOHUWAI and classes 1 to 15 map to HUWAI; an index of 18
            // or more matches no case and leaves the previous type in place.
            switch (mType){
                case 0:
                    mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_NOHUWAI;
                    mHuwaiInfo._subHuwaiType = 0;
                    mHuwaiInfo.sub_prob = score[0];
                    break;
                case 1:
                    mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI;
                    mHuwaiInfo._subHuwaiType = 1;
                    mHuwaiInfo.sub_prob = score[1];
                    break;
                case 2:
                    mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI;
                    mHuwaiInfo._subHuwaiType = 2;
                    mHuwaiInfo.sub_prob = score[2];
                    break;
                case 3:
                    mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI;
                    mHuwaiInfo._subHuwaiType = 3;
                    mHuwaiInfo.sub_prob = score[3];
                    break;
                case 4:
                    mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI;
                    mHuwaiInfo._subHuwaiType = 4;
                    mHuwaiInfo.sub_prob = score[4];
                    break;
                case 5:
                    mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI;
                    mHuwaiInfo._subHuwaiType = 5;
                    mHuwaiInfo.sub_prob = score[5];
                    break;
                case 6:
                    mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI;
                    mHuwaiInfo._subHuwaiType = 6;
                    mHuwaiInfo.sub_prob = score[6];
                    break;
                case 7:
                    mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI;
                    mHuwaiInfo._subHuwaiType = 7;
                    mHuwaiInfo.sub_prob = score[7];
                    break;
                case 8:
                    mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI;
                    mHuwaiInfo._subHuwaiType = 8;
                    mHuwaiInfo.sub_prob = score[8];
                    break;
                case 9:
                    mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI;
                    mHuwaiInfo._subHuwaiType = 9;
                    mHuwaiInfo.sub_prob = score[9];
                    break;
                case 10:
                    mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI;
                    mHuwaiInfo._subHuwaiType = 10;
                    mHuwaiInfo.sub_prob = score[10];
                    break;
                case 11:
                    mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI;
                    mHuwaiInfo._subHuwaiType = 11;
                    mHuwaiInfo.sub_prob = score[11];
                    break;
                case 12:
                    mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI;
                    mHuwaiInfo._subHuwaiType = 12;
                    mHuwaiInfo.sub_prob = score[12];
                    break;
                case 13:
                    mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI;
                    mHuwaiInfo._subHuwaiType = 13;
                    mHuwaiInfo.sub_prob = score[13];
                    break;
                case 14:
                    mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI;
                    mHuwaiInfo._subHuwaiType = 14;
                    mHuwaiInfo.sub_prob = score[14];
                    break;
                case 15:
                    mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI;
                    mHuwaiInfo._subHuwaiType = 15;
                    mHuwaiInfo.sub_prob = score[15];
                    break;
                case 16:
                    mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_NOHUWAI;
                    mHuwaiInfo._subHuwaiType = 16;
                    mHuwaiInfo.sub_prob = score[16];
                    break;
                case 17:
                    mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_NOHUWAI;
                    mHuwaiInfo._subHuwaiType = 17;
                    mHuwaiInfo.sub_prob = score[17];
                    break;
            }

            // The score is the summed probability of the NOHUWAI classes, or its complement, times
            // 100; for example, 0.1 + 0.05 + 0.05 = 0.2 gives a HUWAI score of 80.
            if(HuwaiInfo.HuwaiType.HUWAI_TYPE_NOHUWAI == mHuwaiInfo._huwaitype) {
                mHuwaiInfo.score = (score[0] + score[16] + score[17]) * 100;
            }

            if(HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI == mHuwaiInfo._huwaitype) {
                mHuwaiInfo.score = (1 - (score[0] + score[16] + score[17])) * 100;
            }

            if(HuwaiInfo.HuwaiType.HUWAI_TYPE_SKY_EARTH == mHuwaiInfo._huwaitype){
                mHuwaiInfo.score = (1 - (score[0] + score[16] + score[17])) * 100;
            }

            // Keeps the raw score and type before smoothing can change the reported values.
            mHuwaiInfo.origScore = mHuwaiInfo.score;
            mHuwaiInfo._origType = mHuwaiInfo._huwaitype.ordinal();
            mHuwaiInfo._origtype = mHuwaiInfo._huwaitype;
            int temptype;
            temptype = mHuwaiInfo._origType;

           // smooth the reported type over the last results
           if(1 == firstDoInfer){
               // The first two frames only fill the history; their raw type is reported unchanged.
               returnVals[0] = temptype;
            }
            if(2 == firstDoInfer){
               returnVals[1] = temptype;
           }

             // From the third frame on, the reported type is replaced only when both previous
             // frames agree with each other and differ from the current one. For example, history
             // [1,1] with current 0 reports 1. The history then shifts to hold the raw current
             // type, giving [1,0].
             if(firstDoInfer > 2) {
                 if((returnVals[0] != returnVals[1])&&(maxindex!=returnVals[1])) {
                    temptype = temptype;
                 }else if((returnVals[0] == returnVals[1]) && (returnVals[1]!=temptype)) {
                    temptype = returnVals[0];
                }else{
                    temptype = temptype;
                 }
                 returnVals[0] = returnVals[1];
                 returnVals[1] = mHuwaiInfo._origType;
             }
            // The code treats type ordinal 0 as NOHUWAI and ordinal 1 as HUWAI.
            if(0 == temptype) {
                mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_NOHUWAI;
                mHuwaiInfo.status = 0;
            }

            if(1 == temptype){
                mHuwaiInfo._huwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI;
                mHuwaiInfo.status = 1;
            }


            // _oldhuwaitype records the unsmoothed decision so it can be compared with the
            // smoothed one below.
            if(0 == mHuwaiInfo._origType)
                mHuwaiInfo._oldhuwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_NOHUWAI;
            else
                mHuwaiInfo._oldhuwaitype = HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI;


            if(HuwaiInfo.HuwaiType.HUWAI_TYPE_NOHUWAI == mHuwaiInfo._huwaitype) {
                mHuwaiInfo.score = (score[0]+score[16] + score[17]) * 100;
            }

            if(HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI == mHuwaiInfo._huwaitype) {
                mHuwaiInfo.score = (1 - (score[0]+score[16] + score[17])) * 100;
            }

            if(HuwaiInfo.HuwaiType.HUWAI_TYPE_SKY_EARTH == mHuwaiInfo._huwaitype){
                mHuwaiInfo.score = (1 - (score[0]+score[16] + score[17])) * 100;
            }

            // When smoothing overrode the raw decision, the score is set to a neutral 50 instead
            // of the recomputed value.
            if(mHuwaiInfo._oldhuwaitype != mHuwaiInfo._huwaitype){
                mHuwaiInfo.score = 50;
             }


            // Releases this frame's session before clearing the processing flag, so the next call
            // starts clean.
            if (mHuwaiSession != null) {
                mHuwaiSession.release();
                mHuwaiSession = null;
            }
            mProcessingFlag = false;

        }else{
            Log.i(TAG, "MNNNetInstance IS NULL");
            if (mHuwaiSession != null) {
                mHuwaiSession.release();
                mHuwaiSession = null;
            }
        }
    }


    public static AtomicLong getCounter() {
        return counter;
    }

    /**
     * Nearest-neighbour resize from a w x h image with channels bytes per pixel into width x
     * height RGB floats. Only the first three bytes of each pixel are read, so a fourth (alpha)
     * byte is skipped. It returns -1 for a zero target size, -2 when rgba is shorter than
     * w*h*channels, and 0 otherwise.
     */
    private int resizeRgba2RGBWith_Mean_NORMAL(byte[] rgba, int w, int h, final int channels, float[] buffer, int width, int height, int size) {
            if (width == 0 || height == 0) {
                return -1;
            }

            if (rgba.length < w * h * channels) {
                return -2;   //buffer不够大
            }

            // Source pixels per target pixel; for example, w = 1920 and width = 224 give kw ≈
            // 8.571, so target column 10 reads source column 85.
            final float kw = w / (float) width;
            final float kh = h / (float) height;

            final int strides = w * channels;
            int k = 0;
            for (int i = 0; i < height; i++) {
                final int bh = (int) (i * kh);
                final int baseh = bh * strides;
                for (int j = 0; j < width; j++) {
                    // The source column index is truncated toward zero and multiplied by channels
                    // to reach the pixel's first byte in the row.
                    final int offset = baseh + (int) (j * kw) * channels;
                    buffer[k] = (((rgba[offset] & 0xff) - Huwai_meanVals[0]) * Huwai_normalVals[0]);
                    buffer[k+1] = (((rgba[offset +1] & 0xff) - Huwai_meanVals[1]) *Huwai_normalVals[1]);
                    buffer[k+2] = (((rgba[offset +2] & 0xff) - Huwai_meanVals[2]) *Huwai_normalVals[2]);
                    // size is the output stride per pixel; with 3, the three channel values sit
                    // next to each other in the buffer.
                    k += size;
                }
            }
            return 0;
    }

    /**
     * Uploads any pending request count before releasing, then clears mInit so inference returns
     * -1 until initNet succeeds again.
     */
    public int HuwaiClyerDeinit(){
        if (mUploadSDKCount != null) {
            mUploadSDKCount.uploadCallback(AIReport.getReqCounterAndClear());
        }

        if(null != mHuwaiNetInstance){
            mHuwaiNetInstance.release();
        }
        if (mHuwaiSession != null) {
            mHuwaiSession.release();
            mHuwaiSession = null;
        }
        mInit = false;

        return 0;
    }

    /**
     * Returns 0 after any call with a valid buffer on an initialized net, even when inference was
     * skipped; callers learn whether a result is new from getResults.
     */
    public int HuwaiClyerInference(byte[] buffer, int width, int height, long gTimeTag){
        counter.incrementAndGet();
        if (mUploadSDKCount != null) {
            long curTime = System.currentTimeMillis();
            // Uploads the request counter at most once per mTimeTnterval milliseconds, measured
            // from the last upload.
            if (curTime - mLastTimeTag > mTimeTnterval) {
                mLastTimeTag = curTime;
                mUploadSDKCount.uploadCallback(AIReport.getReqCounterAndClear());
            }
        }

        // A null frame or an uninitialized net tears everything down, not just this call.
        if (null == buffer || !mInit) {
            HuwaiClyerDeinit();
            return -1;
        }

        this.gTimeTag = gTimeTag;

        // Always resizes to dw x dh, which initNet sets to 224x224; the width and height arguments
        // describe the source frame.
        resizeRgba2RGBWith_Mean_NORMAL(buffer, width, height, 4, mImgData, dw, dh, 3);
        mIndex = inferenceCnt;

        // The frame is resized but not classified while an earlier inference is still marked as
        // running.
        if (!mProcessingFlag) {
            if (mHuwaiNetInstance != null) {
                doInfer(mImgData);
                mInferSuccess = 1;
                mHuwaiInfo.returnFlag = 1;
            }
        }

        ++inferenceCnt;
        return 0;
    }

    public String getModel_version() {
        return Model_Version;
    }


    /**
     * Returns the shared HuwaiInfo. A new result is signalled once, through mInferSuccess, and a
     * second call without a new inference sets returnFlag to 0.
     */
    public HuwaiInfo getResults(){

        // Reading a new result consumes the flag and recomputes status from the smoothed type.
        if(mInferSuccess == 1) {
            mInferSuccess = 0;

            if((HuwaiInfo.HuwaiType.HUWAI_TYPE_HUWAI == mHuwaiInfo._huwaitype) || (HuwaiInfo.HuwaiType.HUWAI_TYPE_SKY_EARTH == mHuwaiInfo._huwaitype)){
                mHuwaiInfo.status = 1;
            }else{
                mHuwaiInfo.status = 0;
            }
            return mHuwaiInfo;
        }else{
            // Fields keep the last frame's values; only returnFlag marks them as stale.
            mHuwaiInfo.returnFlag = 0;
            return mHuwaiInfo;
        }
    }

    public String getSDKVersion() {
        return SDK_Version;
    }

    /**
     * Sets the input size to 224x224, allocates the image buffer and releases any earlier session
     * and net, so it can be called again to reinitialize. It returns -1 and leaves mInit false
     * when the model file cannot be loaded.
     */
    public int initNet(int numThread, int i_width, int i_height, int frams, String path) {

        dw = mHuwaiInputWidth;
        dh = mHuwaiInputHeight;
        mImgData = new float[dw * dh * 3];
        if(mHuwaiSession != null) {
            mHuwaiSession.release();
            mHuwaiSession = null;
        }
        if(mHuwaiNetInstance != null){
            mHuwaiNetInstance.release();
            mHuwaiNetInstance = null;
        }

        mframes = frams;
        inferenceCnt = 0;
        SDK_Version = "V1.0.0";
        mConfig.numThread = numThread;
        mConfig.forwardType = MNNForwardType.FORWARD_CPU.type;
        try {
            // Loading uses the path fixed by the constructor; Model_Version comes from the loaded
            // net.
            mHuwaiNetInstance = MNNNetInstance.createFromFile(mHuwaiModelPath);
            Model_Version = mHuwaiNetInstance.getBizCode();
        }catch(Exception e){
            mInit = false;
            return -1;
        }

        mImgProcConfig.source = MNNImageProcess.Format.RGB;
        mImgProcConfig.dest = MNNImageProcess.Format.RGB;
        // Set only after the net and image configs are ready; HuwaiClyerInference refuses to run
        // until then.
        mInit = true;
        return 0;
    }

    public void setTimeInterval(long interval) {
        mTimeTnterval = interval;
    }
}
