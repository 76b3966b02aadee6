/*
 * Runs a 96x96 MNN image-classification model that labels a hand crop as one of a few gestures. A
 * constructor fixes the model path, either by copying the asset into the cache directory or by
 * taking a given directory. initNet then builds the net, session and input tensor. forward
 * converts a frame region into that tensor, runs the session, and keeps the arg-max class and its
 * probability. The getters read the state left by the last eight-argument forward, which must
 * follow initNet. deinitNet releases the native objects.
 */
package com.privoZo.android.handgesture;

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

import java.util.List;

// 分类模型

public class Classifier {
    private final String TAG = "Classifier";

    private final String ClsfyWordsFileName = "kugouGestureDict15.txt";
    private final String ClsfyModelFileName = "R_v3.1.1.KGmodel";

    private boolean mInit = false;

    private final MNNNetInstance.Config mConfig = new MNNNetInstance.Config();
    private final MNNImageProcess.Config mImgProcConfig = new MNNImageProcess.Config();

    private final int mClsfyInputWidth = 96;
    private final int mClsfyInputHeight = 96;

    private float mClsConf = 0;
    /**
     * Stays null until an eight-argument forward either classifies a crop or rejects one.
     */
    private HandGestureDetectionInfo.HandGestureType mClsName;
    private boolean mIsSupported = false;

    /**
     * Only used to log a warning when the output is longer than this; the arg-max loop still scans
     * every entry.
     */
    private final int MAX_CLZ_SIZE = 14;

    private MNNNetInstance.Session.Tensor mClsInputTensor;

    private MNNNetInstance mClsNetInstance;
    private MNNNetInstance.Session mClsSession;

    private ContextWrapper mContextWrapper;

    private List<String> mClsfyTaiWords;

    private String mClsfyModelPath;

    public Classifier(ContextWrapper contextWrapper) {
        mContextWrapper = contextWrapper;
        prepareModels();
    }

    public Classifier(ContextWrapper contextWrapper, String dir) {
        mContextWrapper = contextWrapper;
        prepareModels(dir);
    }

    private void prepareModels() {
        // Every method in this class starts with this hook: when the proxy reports isSupported,
        // its result is returned and the body is skipped.
        if (SwordSwitches.switches7!=null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 629985803148351L);
            if (proxyResult.isSupported){
                return;
            }
        }
        // The cache directory's path is joined straight to the file name. The asset is copied to
        // that path, and any failure is rethrown unchecked, so the constructor fails.
        mClsfyModelPath = mContextWrapper.getCacheDir() + ClsfyModelFileName;
        try {
            Common.copyAssetResource2File(mContextWrapper.getBaseContext(), ClsfyModelFileName, mClsfyModelPath);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    private void prepareModels(String sdcardModel) {
        if (SwordSwitches.switches7!=null){
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sdcardModel, this, 629990098116152L);
            if (proxyResult.isSupported){
                return;
            }
        }
        // The file name is appended with no separator, so sdcardModel must end with one. Nothing
        // is copied or checked here.
        mClsfyModelPath = sdcardModel + ClsfyModelFileName;
    }

    public int forward(
            byte[] input,
            int inputWidth, int inputHeight, int rotAngl) {

        if (SwordSwitches.switches7!=null){
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(input, inputWidth, inputHeight, rotAngl, this, 630002983018043L);
            if (proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }

        // Returns -1 when there is no input or when initNet has not yet built a session.
        if (input == null || mClsSession == null) {
            return -1;
        }

        // A new Matrix is the identity, and inverting it keeps it the identity, so the whole frame
        // is sampled with no crop or scaling. rotAngl is not used.
        Matrix matrix = new Matrix();
        matrix.invert(matrix);
        MNNImageProcess.convertBuffer(input, inputWidth, inputHeight, mClsInputTensor,
                mImgProcConfig, matrix);
        // The output is not read, so mClsName, mClsConf and mIsSupported keep their earlier
        // values, and the method returns 0.
        mClsSession.run();

        return 0;
    }

    public int forward(
            byte[] input,
            int inputWidth, int inputHeight,
            int left, int top, int right, int bottom, int rotAngl) {
        if (SwordSwitches.switches7!=null){
            SwordProxyResult proxyResult = SwordProxy.proxyALotArgs(new Object[]{input, inputWidth, inputHeight, left, top, right, bottom, rotAngl}, this, 630007277985340L);
            if (proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        // Rejects any crop reaching outside the frame: the class becomes NULL with zero
        // confidence, and mIsSupported keeps its previous value. rotAngl is not used.
        if (left < 0 || top < 0 || right > inputWidth || bottom > inputHeight) {
            mClsName = HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_NULL;
            mClsConf = 0;
            return -1;
        }

        // right and bottom are exclusive, hence the -1 on the last pixel. Each crop corner pairs,
        // in order, with a tensor corner in toPonitArray.
        float fromPonitArray[] = {
                left,           top,
                left,           bottom - 1.0f,
                right - 1.0f,   top,
                right - 1.0f,   bottom - 1.0f};
        float toPonitArray[] = {
                0,                      0,
                0,                      mClsfyInputHeight - 1.0f,
                mClsfyInputWidth - 1.0f,0,
                mClsfyInputWidth - 1.0f,mClsfyInputHeight - 1.0f};
        Matrix matrix = new Matrix();
        // The four point pairs give a matrix from crop to tensor. Inverting it maps tensor pixels
        // back into the frame, the direction convertBuffer samples in. Example: the crop
        // 100,50,196,146 is 96 by 96, so the map is a shift by (-100,-50), and the inverse adds
        // (100,50).
        matrix.setPolyToPoly(fromPonitArray, 0, toPonitArray, 0, 4);
        matrix.invert(matrix);

        MNNImageProcess.convertBuffer(input, inputWidth, inputHeight, mClsInputTensor,
                mImgProcConfig, matrix);
        mClsSession.run();

        float[] probs = mClsSession.getOutput("output").getFloatData();

        // get max value's index
        int cls = -1;
        // Because the floor is tiny rather than zero, if every probability is at or below
        // 0.000001, cls stays -1 and is labelled OTHERS, not NULL.
        mClsConf = 0.000001f;
        if (probs.length > MAX_CLZ_SIZE) {
            Log.w(TAG, "session result too big (" + probs.length + "), model incorrect ?");
        }
        for (int index = 0; index < probs.length; ++index) {
            if (probs[index] > mClsConf) {
                mClsConf = probs[index];
                cls = index;
            }
        }
        // Only indices 2, 4, 8 and 12 name a gesture and set mIsSupported. Index 0 means NULL, and
        // any other index, including -1, means OTHERS. Example: probs peaking at index 8 with 0.9
        // give INDEX_FINGER_UP, confidence 0.9, supported.
        if (cls == 2 || cls == 4 || cls == 8 || cls == 12) {
            switch (cls) {
                case 2:
                    mClsName = HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_FINGER_HEART_TWO_HAND;
                    break;
                case 4:
                    mClsName = HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_CONGRATS;
                    break;
                case 8:
                    mClsName = HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_INDEX_FINGER_UP;
                    break;
                case 12:
                    mClsName = HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_FINGER_HEART_ONE_HAND;
                    break;
            }
            mIsSupported = true;
        } else {
            if (cls == 0) {
                mClsName = HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_NULL;
            } else {
                mClsName = HandGestureDetectionInfo.HandGestureType.HAND_GESTURE_TYPE_OTHERS;
            }
            mIsSupported = false;
        }

        // 1 marks a completed classification, as opposed to -1 for a rejected crop.
        return 1;
    }

    public void initNet(MNNNetInstance.Config config) {
        if (SwordSwitches.switches7!=null){
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(config, this, 629994393083449L);
            if (proxyResult.isSupported){
                return;
            }
        }
        // The session is released before its net instance, and both are nulled, so initNet can be
        // called again to rebuild with new settings.
        if (mClsSession != null) {
            mClsSession.release();
            mClsSession = null;
        }

        if (mClsNetInstance != null) {
            mClsNetInstance.release();
            mClsNetInstance = null;
        }

        setConfig(config);
        // Loads from the path fixed by the constructor; only numThread and forwardType are taken
        // from the caller's config.
        mClsNetInstance = MNNNetInstance.createFromFile(mClsfyModelPath);
        mClsSession = mClsNetInstance.createSession(mConfig);
        mClsInputTensor = mClsSession.getInput(null);

        // Forces the batch dimension to 1. The session is reshaped after the tensor so its buffers
        // follow the new shape.
        int[] dims = mClsInputTensor.getDimensions();
        dims[0] = 1;
        mClsInputTensor.reshape(dims);
        mClsSession.reshape();

        // Each channel becomes (x - 127) * 0.0078125, i.e. divided by 128: 255 gives about 0.99,
        // 127 gives 0, and 0 gives about -0.99. A source format of RGB means 3-byte pixels are
        // expected.
        mImgProcConfig.mean = new float[] {127f, 127f, 127f};
        mImgProcConfig.normal = new float[] {0.0078125f, 0.0078125f, 0.0078125f};
        mImgProcConfig.source = MNNImageProcess.Format.RGB;
        mImgProcConfig.dest = MNNImageProcess.Format.RGB;

        mInit = true;
    }

    private void setConfig (MNNNetInstance.Config config) {
        if (SwordSwitches.switches7!=null){
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(config, this, 629981508181054L);
            if (proxyResult.isSupported){
                return;
            }
        }
        mConfig.numThread = config.numThread;
        mConfig.forwardType = config.forwardType;
    }

    public void initNet () {
        if (SwordSwitches.switches7!=null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 629998688050746L);
            if (proxyResult.isSupported){
                return;
            }
        }
        if (mClsSession != null) {
            mClsSession.release();
            mClsSession = null;
        }

        if (mClsNetInstance != null) {
            mClsNetInstance.release();
            mClsNetInstance = null;
        }

        // The no-argument overload fixes one thread on the CPU.
        mConfig.numThread = 1;
        mConfig.forwardType = MNNForwardType.FORWARD_CPU.type;
        mClsNetInstance = MNNNetInstance.createFromFile(mClsfyModelPath);
        mClsSession = mClsNetInstance.createSession(mConfig);
        mClsInputTensor = mClsSession.getInput(null);

        int[] dims = mClsInputTensor.getDimensions();
        dims[0] = 1;
        mClsInputTensor.reshape(dims);
        mClsSession.reshape();

        mImgProcConfig.mean = new float[] {127f, 127f, 127f};
        mImgProcConfig.normal = new float[] {0.0078125f, 0.0078125f, 0.0078125f};
        // Unlike the configured overload, this one expects 4-byte RGBA pixels, which are converted
        // into the RGB tensor.
        mImgProcConfig.source = MNNImageProcess.Format.RGBA;
        mImgProcConfig.dest = MNNImageProcess.Format.RGB;

        mInit = true;
    }

    public void deinitNet() {
        if (SwordSwitches.switches7!=null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 630011572952637L);
            if (proxyResult.isSupported){
                return;
            }
        }
        // Releases in the same order as initNet, session before net, then marks the classifier
        // uninitialised.
        if (mClsSession != null) {
            mClsSession.release();
            mClsSession = null;
        }

        if (mClsNetInstance != null) {
            mClsNetInstance.release();
        }

        mInit = false;
    }

    /**
     * False before any classification. A rejected crop leaves the value from the previous call.
     */
    public boolean getismIsSupported() {
        if (SwordSwitches.switches7!=null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 630024457855032L);
            if (proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }
        return mIsSupported;
    }

    /**
     * 0 before any classification and after a rejected crop. Otherwise it is the winning
     * probability, or 0.000001 when no entry exceeded that.
     */
    public float getmClsConf() {
        if (SwordSwitches.switches7!=null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 630020162887231L);
            if (proxyResult.isSupported){
                return (Float) proxyResult.result;
            }
        }
        return mClsConf;
    }

    /**
     * Null before any eight-argument forward, NULL after a rejected crop, and otherwise the label
     * chosen from the arg-max index.
     */
    public HandGestureDetectionInfo.HandGestureType getmClsName() {
        if (SwordSwitches.switches7!=null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 630015867919934L);
            if (proxyResult.isSupported){
                return (HandGestureDetectionInfo.HandGestureType) proxyResult.result;
            }
        }
        return mClsName;
    }
}
