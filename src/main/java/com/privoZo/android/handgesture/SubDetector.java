/*
 * Runs a 96x96 detection network on a camera frame buffer and reports the highest-scoring box as a
 * Rect in frame pixels. A constructor fixes the model path, either by copying an asset into the
 * cache directory or by joining it to a given directory. initNet then loads the model and opens a
 * session, forward runs it, and deinitNet releases it. forward returns -1 unless initNet has run
 * since the last deinitNet. Both forward overloads share the session, input tensor, image config
 * and mResults, so calls on one instance affect each other. Every method except the constructors
 * first calls SwordProxy and returns that result instead whenever isSupported is set.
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

public class SubDetector {
    private final String TAG = "SubDetector";
    private ContextWrapper mContextWrapper;
    private float[] curFeatureTensor = new float[3*4*192];
    float[] curFeature_for_similarity = new float[576];
    public float similarity;
    private float lastTensorval;
    private float curTensorval;

    private final String DetectModelFileName = "T_v3.1.1.KGmodel";

    private MNNNetInstance mDetectNetInstance;
    private MNNNetInstance.Session mDetectSession;
    private MNNNetInstance.Session.Tensor mDetectInputTensor;
    private boolean mInit = false;

    private final MNNNetInstance.Config mConfig = new
            MNNNetInstance.Config();
    private final MNNImageProcess.Config mImgProcConfig = new
            MNNImageProcess.Config();
    private String mDetectModelPath;
    private final int mDetectInputWidth = 96;
    private final int mDetectInputHeight = 96;
    /**
     * One Rect is reused by both forward overloads and returned by getmResults. It is only written
     * when a box is found, so after a return of 0 or less it still holds the previous result.
     */
    private Rect mResults = new Rect();


    /**
     * Used here only for its non-maximum suppression helpers.
     */
    KCFTracker mTrack =  new KCFTracker();


    public SubDetector(ContextWrapper contextWrapper) {
        mContextWrapper = contextWrapper;
        // copy resource
        prepareModels();
    }

    private void prepareModels() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 630166191777849L).isSupported) {
            return;
        }
        // The cache directory and the file name are concatenated as strings to give the
        // destination of the asset copy.
        mDetectModelPath = mContextWrapper.getCacheDir() + DetectModelFileName;
        try {
            Common.copyAssetResource2File(mContextWrapper.getBaseContext(),
                    DetectModelFileName, mDetectModelPath);
        } catch (Throwable e) {
            // Any copy failure escapes the constructor as an unchecked exception, so no instance
            // is created without the model file.
            throw new RuntimeException(e);
        }
    }

    /**
     * Feeds the whole frame to the network and scales the chosen box by the frame size. It returns
     * -1 when uninitialised or when buffer is null, 0 when no box survives, and otherwise the
     * number of kept boxes.
     */
    public int forward(byte[] buffer, int iptWidth, int iptHeight, int cameraOrientation) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(buffer, iptWidth, iptHeight, Integer.valueOf(cameraOrientation), this, 630183371647037L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (buffer == null || mDetectSession == null || !mInit) return -1;

        // The matrix is never given a transform, so it stays the identity when passed to
        // convertBuffer.
        Matrix matrix = new Matrix();
        matrix.invert(matrix);

        MNNImageProcess.convertBuffer(buffer, iptWidth,
                iptHeight, mDetectInputTensor, mImgProcConfig, matrix);

        mDetectSession.run();

        MNNNetInstance.Session.Tensor outputTensor_cls =
                mDetectSession.getOutput("scores");
        float[] scores = outputTensor_cls.getFloatData();

        MNNNetInstance.Session.Tensor outputTensor_reg =
                mDetectSession.getOutput("boxes");
        float[] boxes = outputTensor_reg.getFloatData();

        MNNNetInstance.Session.Tensor outputTensor_features =
                mDetectSession.getOutput("features");
        float[] featues = outputTensor_features.getFloatData();

        // Suppression writes the kept boxes back into boxes. The loop below reads each kept box as
        // five floats: left, right, top, bottom, score.
        int numBox = mTrack.doNMS(boxes, scores, boxes);
        int selectIndex = 0;
        if (numBox > 0) {
            // The floor starts just above zero; if no score exceeds it, selectIndex stays 0 and
            // the first kept box is used.
            float maxScore = 1e-5f;

            // Only the first six kept boxes are compared, even when numBox is larger.
            for (int i = 0; i < numBox && i < 6; i++) {
                if (boxes[i * 5 + 4] > maxScore) {
                    maxScore = boxes[i * 5 + 4];
                    selectIndex = i;
                }
            }

            // Turns the box number into its array offset, e.g. box 2 starts at float 10.
            selectIndex *= 5;
            // Coordinates are fractions of the frame. For example, a width of 640 and a value of
            // 0.25 give 0.25*640+1 = 161. The +1 and -1 pull each edge one pixel inward.
            mResults.left = (int)(boxes[selectIndex] * iptWidth + 1);
            mResults.right = (int)(boxes[selectIndex + 1] * iptWidth - 1);
            mResults.top = (int)(boxes[selectIndex + 2] * iptHeight + 1);
            mResults.bottom = (int)(boxes[selectIndex + 3] * iptHeight - 1);
        } else {
            return 0;
        }

        return numBox;
    }

    /**
     * Same as initNet() but takes thread count and forward type from the caller's config through
     * setConfig.
     */
    public void initNet(MNNNetInstance.Config config) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(config, this, 630174781712443L).isSupported) {
            return;
        }
        // An existing session and net are released before new ones are created, so repeated calls
        // replace rather than stack them.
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
        mDetectInputTensor = mDetectSession.getInput(null);
        int[] dims = mDetectInputTensor.getDimensions();
        // Forces a batch size of 1. The tensor is reshaped first and then the session, so the
        // session's buffers follow the new shape.
        dims[0] = 1;
        mDetectInputTensor.reshape(dims);
        mDetectSession.reshape();

        // Subtracting 127 with scale 1 maps pixel 255 to 128 and 0 to -127. Converting RGBA to RGB
        // drops the alpha channel.
        mImgProcConfig.mean = new float[]{127.f, 127.f, 127.f};
        mImgProcConfig.normal = new float[]{1f, 1f, 1f};
        mImgProcConfig.source = MNNImageProcess.Format.RGBA;
        mImgProcConfig.dest = MNNImageProcess.Format.RGB;

        mInit = true;
    }

    /**
     * No asset is copied here; the model must already exist at path + file name, so path should
     * end with a separator.
     */
    private void prepareModels(String path) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(path, this, 630170486745146L).isSupported) {
            return;
        }
        mDetectModelPath = path + DetectModelFileName;
    }

    public SubDetector(ContextWrapper contextWrapper, String path) {
        mContextWrapper = contextWrapper;
        prepareModels(path);
    }

    /**
     * Same setup as initNet(config) but fixed to one thread on the CPU.
     */
    public void initNet() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 630179076679740L).isSupported) {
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

        mConfig.numThread = 1;
        mConfig.forwardType = MNNForwardType.FORWARD_CPU.type;
        mDetectNetInstance = MNNNetInstance.createFromFile(mDetectModelPath);
        mDetectSession = mDetectNetInstance.createSession(mConfig);
        mDetectInputTensor = mDetectSession.getInput(null);
        int[] dims = mDetectInputTensor.getDimensions();
        dims[0] = 1;
        mDetectInputTensor.reshape(dims);
        mDetectSession.reshape();

        mImgProcConfig.mean = new float[]{127.f, 127.f, 127.f};
        mImgProcConfig.normal = new float[]{1f, 1f, 1f};
        mImgProcConfig.source = MNNImageProcess.Format.RGBA;
        mImgProcConfig.dest = MNNImageProcess.Format.RGB;

        mInit = true;
    }

    /**
     * Runs the network on the frame region [left, right) x [top, bottom) only, and maps the chosen
     * box back to frame pixels. It returns -1 when uninitialised, -2 when the region leaves the
     * frame, 0 when no box survives, else the kept count.
     */
    public int forward(byte[] buffer, int iptWidth, int iptHeight, int left, int top, int right, int bottom) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy7Arg(buffer, Integer.valueOf(iptWidth), Integer.valueOf(iptHeight), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), this, 630187666614334L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (buffer == null || mDetectSession == null || !mInit) {
            return -1;
        }
        // right and bottom are exclusive, so they may equal the frame width and height.
        if (left < 0 || top < 0 || right > iptWidth || bottom > iptHeight) {
            return -2;
        }
        // map the given rect of the frame onto the network input
        float[] scrPoints = {left, top, left, bottom - 1, right - 1, top, right - 1, bottom - 1};
        float[] dstPoints = {0, 0, 0, mDetectInputHeight - 1, mDetectInputWidth - 1, 0, mDetectInputWidth - 1, mDetectInputHeight - 1};
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(scrPoints, 0, dstPoints, 0, 4);
        // The inverse maps tensor positions back to frame positions, which is the form
        // convertBuffer receives here.
        matrix.invert(matrix);

        MNNImageProcess.convertBuffer(buffer, iptWidth,
                iptHeight, mDetectInputTensor, mImgProcConfig, matrix);

        mDetectSession.run();

        MNNNetInstance.Session.Tensor outputTensor_cls =
                mDetectSession.getOutput("scores");
        float[] scores = outputTensor_cls.getFloatData();

        MNNNetInstance.Session.Tensor outputTensor_reg =
                mDetectSession.getOutput("boxes");
        float[] boxes = outputTensor_reg.getFloatData();

        Long tsLong = System.nanoTime();

        Long tsLong1 = System.nanoTime();
        float[] boxes_out = new float[5*6];
        // boxes_out has room for six boxes of five floats, matching the six-box cap in the
        // selection loop.
        int numBox = mTrack.doNMS_new(boxes, scores, boxes_out, 0.5f, 0.3f);
        int selectIndex = 0;
        if (numBox > 0) {
            float maxScore = 1e-5f;

            for (int i = 0; i < numBox && i < 6; i++) {
                if (boxes_out[i * 5 + 4] > maxScore) {
                    maxScore = boxes_out[i * 5 + 4];
                    selectIndex = i;
                }
            }

            selectIndex *= 5;

            int rectWidth = right - left;
            // Box values are fractions of the region. For example, left=100 and right=196 give
            // rectWidth 96; a value of 0.5 gives 48+100 = 148 for left, and 0.75 gives 72+100-1 =
            // 171 for right.
            mResults.left  = (int)(boxes_out[selectIndex    ] * rectWidth + left);
            mResults.right = (int)(boxes_out[selectIndex + 1] * rectWidth + left -1);

            int rectHeight = bottom - top;
            mResults.top    = (int)(boxes_out[selectIndex + 2] * rectHeight + top);
            mResults.bottom = (int)(boxes_out[selectIndex + 3] * rectHeight + top -1);
        } else {
            return 0;
        }
        return numBox;
    }

    /**
     * Only numThread and forwardType are copied; other fields of mConfig keep their values.
     */
    private void setConfig(MNNNetInstance.Config cfg) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(cfg, this, 630161896810552L).isSupported) {
            return;
        }
        mConfig.numThread = cfg.numThread;
        mConfig.forwardType = cfg.forwardType;
    }

    /**
     * After this, forward returns -1 until initNet is called again.
     */
    public void deinitNet() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 630191961581631L).isSupported) {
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
     * Fixed at 96, the side the network input is built for.
     */
    public int getmDetectInputHeight() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 630204846484026L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return mDetectInputHeight;
    }

    public int getmDetectInputWidth() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 630200551516729L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return mDetectInputWidth;
    }

    /**
     * Returns the shared Rect itself, which the next successful forward overwrites.
     */
    public Rect getmResults() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 630196256549432L);
            if (proxyResult.isSupported) {
                return (Rect) proxyResult.result;
            }
        }
        return mResults;
    }
}
