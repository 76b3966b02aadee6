/*
 * Runs a hand-detection network on RGBA frames and turns its best candidate into a pixel
 * rectangle. A constructor fixes the model path, and an initNet overload then builds the network,
 * session and input tensor. forward scales each frame into the 120x160 input and runs the session.
 * It then filters the outputs through mTrack.doNMS2 and stores the chosen box in mResults for
 * getmResults. Every public method returns early, or returns the proxy's result, when the proxy
 * switch is set and the proxy reports the call as supported.
 */
package com.privoZo.android.handgesture;

import android.content.ContextWrapper;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.privoZo.android.engine.MNNForwardType;
import com.privoZo.android.engine.MNNImageProcess;
import com.privoZo.android.engine.MNNNetInstance;
import com.privoZo.android.utils.Common;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Detector {

    private final String TAG = "Detector";
    private final String DetectModelFileName = "D_v3.1.1.2.KGmodel";
    /**
     * Set only at the end of an initNet overload and cleared by deinitNet; forward refuses to run
     * while it is false.
     */
    private boolean mInit = false;
    private MNNNetInstance mDetectNetInstance;
    private MNNNetInstance.Session mDetectSession;
    private MNNNetInstance.Session.Tensor mDetectInputTensor;
    private final MNNNetInstance.Config mConfig = new MNNNetInstance.Config();
    private final MNNImageProcess.Config mImgProcConfig = new MNNImageProcess.Config();

    private ContextWrapper mContextWrapper;
    private String mDetectModelPath;
    /**
     * Every frame is scaled to this width and height, whatever its own aspect ratio.
     */
    private final int mDetectInputWidth = 120;
    private final int mDetectInputHeight = 160;
    /**
     * The same Rect is reused for every frame; forward writes it only when a candidate is found,
     * so after a result of 0 or -1 it still holds the previous box.
     */
    private Rect mResults = new Rect();


    KCFTracker mTrack = new KCFTracker();

    /**
     *
     * @param contextWrapper ContextWrapper
     */
    public Detector(ContextWrapper contextWrapper) {
        mContextWrapper = contextWrapper;
        // The model must be copied here, before any initNet call loads it from mDetectModelPath.
        prepareModels();
    }

    /**
     * 拷贝模型
     */
    private void prepareModels() {
        // SwordProxy 接管时直接返回
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 630033047789626L).isSupported) {
            return;
        }
        mDetectModelPath = mContextWrapper.getCacheDir() + DetectModelFileName;
        try {
            Common.copyAssetResource2File(mContextWrapper.getBaseContext(), DetectModelFileName, mDetectModelPath);
        } catch (Throwable e) {
            // A failed copy is rethrown unchecked, so the constructor itself fails.
            throw new RuntimeException(e);
        }
    }

    /**
     * 初始化模型 并且创建sess
     * @param config 线程数与推理类型配置
     */
    public void initNet(MNNNetInstance.Config config) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(config, this, 630041637724220L).isSupported) {
            return;
        }

        // Releasing the old session and network first lets initNet run again, for example with a
        // new config.
        if (mDetectSession != null) {
            mDetectSession.release();
            mDetectSession = null;
        }
        if (mDetectNetInstance != null) {
            mDetectNetInstance.release();
            mDetectNetInstance = null;
        }

        setConfig(config);

        mDetectNetInstance = MNNNetInstance.createFromFile(mDetectModelPath);
        mDetectSession = mDetectNetInstance.createSession(mConfig);

        // The batch dimension is forced to 1 and the session reshaped, so the session's buffers
        // hold exactly one frame.
        mDetectInputTensor = mDetectSession.getInput(null);
        int[] shape = mDetectInputTensor.getDimensions();
        shape[0] = 1;
        mDetectInputTensor.reshape(shape);
        mDetectSession.reshape();

        // Each RGB channel has 127 subtracted and is scaled by 1, so byte values 0..255 reach the
        // network as -127..128, and the alpha channel is dropped.
        mImgProcConfig.mean = new float[]{127.0f, 127.0f, 127.0f};
        mImgProcConfig.normal = new float[]{1.0f, 1.0f, 1.0f};
        mImgProcConfig.source = MNNImageProcess.Format.RGBA;
        mImgProcConfig.dest = MNNImageProcess.Format.RGB;
        mInit = true;

    }

    /**
     * 设置模型路径
     * @param modelPath
     */
    private void prepareModels(String modelPath) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(modelPath, this, 630037342756923L).isSupported) {
            return;
        }
        // The directory string is joined to the file name as is, so modelPath needs its own
        // trailing separator.
        mDetectModelPath = modelPath+DetectModelFileName;
    }

    /**
     *
     * @param contextWrapper ContextWrapper
     * @param modelPath 模型存储路径
     */
    public Detector(ContextWrapper contextWrapper,String modelPath) {
        mContextWrapper = contextWrapper;
        prepareModels(modelPath);
    }

    /**
     * 初始化模型 并且创建sess
     */
    public void initNet() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 630045932691517L).isSupported) {
            return;
        }

        if (mDetectSession != null) {
            mDetectSession.release();
            mDetectSession = null;
        }
        if (mDetectNetInstance != null) {
            mDetectNetInstance.release();
            mDetectNetInstance = null;
        }

        // Unlike the other overload, this one always runs on the CPU with four threads.
        mConfig.numThread = 4;
        mConfig.forwardType = MNNForwardType.FORWARD_CPU.type;

        mDetectNetInstance = MNNNetInstance.createFromFile(mDetectModelPath);
        mDetectSession = mDetectNetInstance.createSession(mConfig);

        mDetectInputTensor = mDetectSession.getInput(null);
        int[] shape = mDetectInputTensor.getDimensions();
        shape[0] = 1;
        mDetectInputTensor.reshape(shape);
        mDetectSession.reshape();

        mImgProcConfig.mean = new float[]{127.0f, 127.0f, 127.0f};
        mImgProcConfig.normal = new float[]{1.0f, 1.0f, 1.0f};
        mImgProcConfig.source = MNNImageProcess.Format.RGBA;
        mImgProcConfig.dest = MNNImageProcess.Format.RGB;
        mInit = true;

    }


    private void setConfig(MNNNetInstance.Config config) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(config, this, 630028752822329L).isSupported) {
            return;
        }
        // Only the thread count and forward type are copied into mConfig, which createSession
        // reads next.
        mConfig.numThread = config.numThread;
        mConfig.forwardType = config.forwardType;
    }

    public void deinitNet() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 630054522626111L).isSupported) {
            return;
        }

        if (mDetectSession != null) {
            mDetectSession.release();
            mDetectSession = null;
        }
        if (mDetectNetInstance != null) {
            mDetectNetInstance.release();
        }

        mInit = false;
    }

    /**
     * 模型推理
     * @param data byte[]模型输入数据
     * @param width int输入宽度
     * @param height int输入高度
     * @param rotate int 未参与计算
     */
    public int forward(byte[] data, int width, int height, int rotate) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(data, width, height, rotate, this, 630050227658814L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Returns -1 for null data, or when no initNet has completed since construction or since
        // deinitNet.
        if (data == null || mDetectSession == null || !mInit)
            return -1;

        // postScale maps frame pixels to input pixels, and invert turns this into the
        // input-to-frame mapping used for sampling; for a 480x640 frame both scales are 0.25 and
        // the inverse is 4, so each input pixel reads every fourth frame pixel.
        Matrix matrix = new Matrix();
        matrix.postScale((float) mDetectInputWidth/width, (float) mDetectInputHeight/height);
        matrix.invert(matrix);
        MNNImageProcess.convertBuffer(data, width, height, mDetectInputTensor, mImgProcConfig, matrix);
        mDetectSession.run();

        float[] scores = mDetectSession.getOutput("scores").getFloatData();
        int scores_n = scores.length;
        float[] boxes = mDetectSession.getOutput("boxes").getFloatData();
        int boxes_n = boxes.length;
        // Room for six candidates of five floats each, read below as x1, x2, y1, y2, score.
        float[] candiStack = new float[30];

        int n_candidate = mTrack.doNMS2(boxes, scores, candiStack);

        if (n_candidate > 0) {
            // A candidate must score above this floor to be chosen; if none does, candidate 0 is
            // kept. Example: scores 0.4, 0.9, 0.7 pick candidate 1.
            float maxSorce = 1e-5f;
            int currId = 0;
            float x1, y1, x2, y2;
            // 取前 6 个候选中得分最高的一个
            for (int k = 0; k < n_candidate && k < 6; k++) {
                float currSorce = candiStack[5 * k + 4];
                if (currSorce > maxSorce) {
                    currId = k;
                    maxSorce = currSorce;
                }
            }
            x1 = candiStack[5 * currId + 0];
            x2 = candiStack[5 * currId + 1];
            y1 = candiStack[5 * currId + 2];
            y2 = candiStack[5 * currId + 3];

            // Coordinates are fractions of the frame, scaled to pixels with one pixel trimmed from
            // each side; only left and top are clamped at 0. Example: x1 0.1 and x2 0.5 on a
            // 480-wide frame give left 49 and right 239.
            mResults.left = Math.max(0, (int) (x1 * width + 1));
            mResults.right = (int) (x2 * width - 1);
            mResults.top = Math.max(0, (int) (y1 * height + 1));
            mResults.bottom = (int) (y2 * height - 1);
            // Returns the candidate count from doNMS2, not the index of the chosen box.
            return n_candidate;
        }

        return 0;
    }

    public int getmDetectInputHeight() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 630067407528506L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mDetectInputHeight;
    }

    public int getmDetectInputWidth() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 630063112561209L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mDetectInputWidth;
    }

    public Rect getmResults() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 630058817593912L);
            if (result.isSupported) {
                return (Rect) result.result;
            }
        }
        // Returns the shared Rect itself, so a caller holding it sees it change on the next
        // successful forward.
        return mResults;
    }
}
