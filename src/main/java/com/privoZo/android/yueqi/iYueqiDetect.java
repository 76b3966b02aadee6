/*
 * Runs per-class detection on RGBA frames with a model loaded through the MNN engine wrappers. A
 * constructor fixes the model path, and initNet loads the model and checks its version. Each
 * YueqiDetectClyerInference call downsamples a frame into a normalized 320x320 RGB float buffer.
 * doInfer then builds a session, runs it, thresholds the cls_scores output into the 0/1 flags in
 * mDetRes and frees the session. mInit gates inference, and YueqiDetectClyerDeinit clears it. Each
 * method first defers to the proxy hook, returning its value when the switch table is non-null and
 * the hook reports the call supported.
 */
package com.privoZo.android.yueqi;

import android.content.ContextWrapper;
import android.graphics.Matrix;
import android.util.Log;

import com.privoZo.android.engine.MNNForwardType;
import com.privoZo.android.engine.MNNImageProcess;
import com.privoZo.android.engine.MNNNetInstance;
import com.privoZo.android.utils.Common;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicBoolean;

public class iYueqiDetect {
    private final int mbuffsize = 320 * 320 * 3 ;

    //计数器
    private int inferenceCnt = 0;

    private final String TAG = "YueqiDetect";
    private MNNNetInstance mYueqiDetectNetInstance;
    private ContextWrapper mContextWrapper;

    private final MNNNetInstance.Config mConfig = new MNNNetInstance.Config();
    private final MNNImageProcess.Config mImgProcConfig = new MNNImageProcess.Config();

    private String Model_Version;

    private final int mYueqiDetectInputWidth = 320;
    private final int mYueqiDetectInputHeight = 320;

    private MNNNetInstance.Session mYueqiDetectSession;
    private MNNNetInstance.Session.Tensor mYueqiDetectInputTensor;

    /**
     * initNet sizes it to 320*320*3 = 307200 floats, stored as interleaved R, G, B per pixel.
     */
    private float[] mImgData;	// 送入网络进行物体检测的最终数据

    /**
     * Target height and width for the resize step; initNet sets both to 320.
     */
    private int dh = 0, dw = 0;

    private String SDK_Version;
    private int mframes = 1;
    private AtomicBoolean mLockDancePicCopy = new AtomicBoolean(false);

    /**
     * Per-class flags from the last completed inference, 1.0 where a score beat 0.15, else 0.0;
     * the constructors size it to 22 entries, overwritten in place each run.
     */
    public float[] mDetRes;
    /**
     * Set to the frame count before it is incremented, so it holds the zero-based index of the
     * latest accepted frame.
     */
    private int mIndex = 0;
    private float mConfidence = 0.0f;
    private int mType = 0;

    private boolean mProcessingFlag = false;

    public int mInferSuccess = 0;
    private long gTimeTag = 0;

    private final String YueqiDetectModelFileName ="VolNet_Recog_Detect.KGModel";
    private String mYueqiDetectModelPath;

    /**
     * Set by a successful initNet and cleared by deinit or a failed model load; inference returns
     * -1 while it is false.
     */
    private boolean mInit = false;

    /**
     * Per-channel R, G, B means subtracted before the scale factors below multiply each value.
     */
    private float[] YueqiDetect_meanVals = {124, 116, 104};
    private float[] YueqiDetect_normalVals = {0.017123288f, 0.017513135f, 0.017421603f};

    /**
     * Uses the packaged model: prepareModels copies it from the assets, so a copy failure surfaces
     * here as a RuntimeException.
     */
    public iYueqiDetect(ContextWrapper contextWrapper) {
        mDetRes = new float[]{(float)0,(float)0, (float)0, (float)0, (float)0, (float)0,
        (float)0,(float)0,(float)0,(float)0,
        (float)0,(float)0,(float)0,(float)0,(float)0,
        (float)0,(float)0,(float)0,(float)0,(float)0, (float)0, (float)0};

        this.mContextWrapper = contextWrapper;
        prepareModels();
    }

    private void prepareModels() {
        if (SwordSwitches.switches7 == null || !(SwordProxy.proxy0Arg(this, 630531264003134L).isSupported)) {
            mYueqiDetectModelPath = mContextWrapper.getCacheDir() + YueqiDetectModelFileName;
            try {
                Common.copyAssetResource2File(mContextWrapper.getBaseContext(), YueqiDetectModelFileName, mYueqiDetectModelPath);
            } catch (Throwable tr) {
                throw new RuntimeException(tr);
            }
        }
    }

    private void prepareModels(String modelPath) {
        if (SwordSwitches.switches7 == null || !(SwordProxy.proxy1Arg(modelPath, this, 630535558970431L).isSupported)) {
            // Only records the path and copies nothing, so the file must already exist at
            // ModelPath followed by the model file name when initNet loads it.
            mYueqiDetectModelPath = modelPath + YueqiDetectModelFileName;
        }
    }


    public iYueqiDetect(ContextWrapper contextWrapper , String ModelPath){
        mDetRes = new float[]{(float)0,(float)0, (float)0, (float)0, (float)0, (float)0,
                (float)0,(float)0,(float)0,(float)0,
                (float)0,(float)0,(float)0,(float)0,(float)0,
                (float)0,(float)0,(float)0,(float)0,(float)0, (float)0, (float)0};
        this.mContextWrapper= contextWrapper;
        prepareModels(ModelPath);
    }

    /**
     * Runs one forward pass on the prepared float buffer with a fresh session, leaving per-class
     * flags in mDetRes.
     */
    private void doInfer(float[] data) {
        if (SwordSwitches.switches7 == null || !(SwordProxy.proxy1Arg(data, this, 630544148905529L).isSupported)) {
            if (mYueqiDetectNetInstance != null) {
                Log.i("YueqiDetect", "Create Instance Successful!!");
            } else {
                Log.i("YueqiDetect", "MNNNetInstance IS NULL");
                // Without a net there is nothing to run; a leftover session is freed so none
                // outlives the instance.
                if (mYueqiDetectSession != null) {
                    mYueqiDetectSession.release();
                    mYueqiDetectSession = null;
                }

                return;
            }

            //已经开始处理标志
            mProcessingFlag = true;

            //初始化一个session
            mYueqiDetectSession = mYueqiDetectNetInstance.createSession(mConfig);

            mYueqiDetectInputTensor = mYueqiDetectSession.getInput(null);

            Log.i(TAG, "Start Infer!!!!");

            Matrix matrix = new Matrix();

            // The buffer goes to the input tensor with its 320x320 size and a fresh, identity
            // Matrix.
            MNNImageProcess.convertBuffer_YueqiDet(data,
                    mYueqiDetectInputHeight, mYueqiDetectInputWidth, mYueqiDetectInputTensor, mImgProcConfig, matrix);
            // Only the run call is timed, logged in milliseconds by dividing nanoseconds by
            // 1,000,000.
            long start = System.nanoTime();

            try {
                if (mYueqiDetectSession == null) {
                    return;
                }

                mYueqiDetectSession.run();
            } catch (Throwable e) {
                Log.i(TAG, "MNNNetSession Run Failed.");
                // On a run failure the session is dropped and mDetRes keeps the previous results.
                if (mYueqiDetectSession != null) {
                    mYueqiDetectSession.release();
                    mYueqiDetectSession = null;
                }

                return;
            }

            long cost_time = System.nanoTime() - start;
            Log.i(TAG, "Time Cost:" + cost_time / 1000000.0f + " ms." );

            float[] seagate_scores = mYueqiDetectSession.getOutput("cls_scores").getFloatData();
            int Class_NUM = seagate_scores.length;


            Log.i(TAG, "Class_NUM:" + Class_NUM);

            for (int i = 0; i < Class_NUM; i++) {
                // Strict threshold: a score of 0.2 gives 1.0, while 0.1 gives 0.0.
                if (seagate_scores[i] > 0.15) {
                   mDetRes[i] = 1.0f; //type
                } else {
                    mDetRes[i] = 0.0f; //type
                }
            }

            // Each run gets its own session, released here, so no session is held between frames.
            if (mYueqiDetectSession != null) {
                mYueqiDetectSession.release();
                mYueqiDetectSession = null;
            }
            mProcessingFlag = false;
        }
    }

    /*
     * 参数说明：
     * src: 没有去掉alpha通道的explicit rgba bitmap列表数据 , 也就是bitmap中的RGB模式；
     * srcWidth: 需要处理的图像的宽度；
     * srcHeight: 需要处理的图像的高度；
     * dst: 将bimap中的RGB模式图像转换为显式的RGB图像保存在这里；
     * dstWidth: 最终需要用于送入网络的图像宽度；要与网络的输入参数一致
     * dstHeight: 最终需要用于送入网络的图像高度；要与网络的输入参数一致
     * 返回值	0代表执行成功，-1代表目标尺寸为0，-2代表src数据长度不足
     * */
    private int resizeRgba2RGBWith_Mean_NORMAL(byte[] src, int srcWidth, int srcHeight, int srcChannl, float[] dst, int dstWidth, int dstHeight, int dstChannl) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{src, srcWidth, srcHeight, srcChannl, dst, dstWidth, dstHeight, dstChannl}, this, 630539853938232L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (dstHeight == 0 || dstWidth == 0) {
            return -1;
        }
        //src 数据长度不足
        if (src.length < srcWidth * srcHeight * srcChannl) {
            return -2;
        }
        // Ratios map each destination pixel to a source pixel by truncation: for a 640x480 source
        // into 320x320, x = 2.0 and y = 1.5, so destination row 3, column 5 reads source row 4
        // (from 4.5) and column 10.
        float x = (float) srcWidth / dstWidth;
        float y = (float) srcHeight / dstHeight;
        int srcWidthCh = srcWidth * srcChannl;
        int dstIndex = 0;
        for (int i = 0; i < dstHeight; i++) {
            int preIndexWidthCh = (int) (i * y) * srcWidthCh;
            for (int j = 0; j < dstWidth; j++) {
                // Only the first three bytes of each source pixel are read, so with four channels
                // the alpha byte is skipped.
                int currentIndex = preIndexWidthCh + (int) (j * x) * srcChannl;
                // Bytes are masked to 0..255, then mean-subtracted and scaled: red 255 becomes
                // (255 - 124) * 0.017123288, about 2.243, and red 0 about -2.123.
                dst[dstIndex] = ((src[currentIndex] & 0xff) - YueqiDetect_meanVals[0]) * YueqiDetect_normalVals[0];
                dst[dstIndex + 1] = ((src[currentIndex + 1] & 0xff) - YueqiDetect_meanVals[1]) * YueqiDetect_normalVals[1];
                dst[dstIndex + 2] = ((src[currentIndex + 2] & 0xff) - YueqiDetect_meanVals[2]) * YueqiDetect_normalVals[2];
                // Stepping by dstChannl keeps the output interleaved; dst must hold dstWidth *
                // dstHeight * dstChannl floats.
                dstIndex += dstChannl;
            }
        }
        return 0;
    }

    //释放NetSession和NetInstance
    public int YueqiDetectClyerDeinit() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 630552738840123L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Releases the loaded net and any live session; clearing mInit makes later inference calls
        // return -1 until initNet succeeds again.
        if (mYueqiDetectNetInstance != null) {
            mYueqiDetectNetInstance.release();
        }

        if (mYueqiDetectSession != null) {
            mYueqiDetectSession.release();
            mYueqiDetectSession = null;
        }

        mInit = false;

        return 0;
    }

    public int YueqiDetectClyerInference(final byte[] input, int fmWidth, int fmHeight, long tic)
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(input, fmWidth, fmHeight, tic, this, 630557033807420L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // A null frame or an uninitialized detector also tears down the net before -1 is reported.
        if (input == null || !mInit) {
            YueqiDetectClyerDeinit();
            return -1;
        }

        // After the timestamp is recorded, the frame is resized as 4-channel RGBA of fmWidth by
        // fmHeight into the 320x320, 3-channel buffer.
        gTimeTag = tic;

        //将RGBA data转成 RGB data,并且送入Net
        resizeRgba2RGBWith_Mean_NORMAL(input, fmWidth, fmHeight, 4, mImgData, dw, dh, 3);

        mIndex = inferenceCnt;

        // Inference is skipped while an earlier pass is still marked as processing or no net is
        // loaded; the frame still counts and 0 is returned.
        if (!mProcessingFlag && mYueqiDetectNetInstance != null) {
            doInfer(mImgData);
            // 推理成功
            mInferSuccess = 1;
        }
        inferenceCnt++;
        return 0;
    }

    public String getModel_version() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 630565623742014L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Model_Version;
    }

    public String getSDKVersion() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 630561328774717L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return SDK_Version;
    }

    /**
     * Loads the model from the path chosen at construction on the CPU with NUM_THREADS threads,
     * first releasing any earlier session and net. Returns 0 on success, -1 if loading throws, and
     * -2 when the model's biz code is not 1.0.0.
     */
    public int initNet(int NUM_THREADS , int forwardType1 ,int forwardType2 , int frames, String ModelPath ) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(NUM_THREADS, forwardType1, forwardType2, frames, ModelPath, this, 630548443872826L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        dh = mYueqiDetectInputWidth;
        dw = mYueqiDetectInputHeight;

        mImgData = new float[dh * dw * 3];

        if (mYueqiDetectSession != null) {
            mYueqiDetectSession.release();
            mYueqiDetectSession = null;
        }

        if (mYueqiDetectNetInstance != null) {
            mYueqiDetectNetInstance.release();
            mYueqiDetectNetInstance = null;
        }

        mframes = frames;

        //重置计数器
        inferenceCnt = 0;

        SDK_Version = "V1.0.0";

        mConfig.numThread = NUM_THREADS;
        mConfig.forwardType = MNNForwardType.FORWARD_CPU.type;

        try {
            //读取模型到内存
            mYueqiDetectNetInstance = MNNNetInstance.createFromFile(mYueqiDetectModelPath);
            Model_Version = mYueqiDetectNetInstance.getBizCode();
            // Any biz code other than 1.0.0 yields -2 before the image formats and mInit are set.
            if(!Model_Version.equals("1.0.0")){
                Log.i(TAG,"NONONO");
                return -2;
            }
        } catch (Exception e) {
            mInit = false;
            return -1;
        }

        // Both formats are RGB because the resize step has already dropped the alpha channel.
        mImgProcConfig.dest = MNNImageProcess.Format.RGB;
        mImgProcConfig.source = MNNImageProcess.Format.RGB;

        mInit = true;
        return 0;
    }


}
