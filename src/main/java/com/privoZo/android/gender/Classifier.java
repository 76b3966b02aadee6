/*
 * Runs a gender classifier network on face boxes in an RGBA frame. initNet sets a single-thread
 * CPU config and calls createNetInstance, which loads the model and fixes the input batch to one
 * image. It then sets the preprocessing and sets mInit, without which forward and genderClassify
 * only report failure. forward crops an enlarged face region into the 128x128 input tensor, runs
 * the session and leaves its answer in mClsName and mClsConf, which callers read right after each
 * call. deinitNet releases the session and network and clears mInit.
 */
package com.privoZo.android.gender;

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

public class Classifier {
    private final String TAG = "Classifier";
    private final String ClsfyModelFileName = "Gender_v1.0.1.KGmodel";
    private String mClsfyModelPath;
    private ContextWrapper mContextWrapper;

    /**
     * Set true only by initNet once a network exists; forward and genderClassify return their
     * failure value while it is false.
     */
    private boolean mInit = false;
    private MNNNetInstance mClsNetInstance;
    private MNNNetInstance.Session mClsSession;
    private MNNNetInstance.Session.Tensor mClsInputTensor;

    private final MNNNetInstance.Config mConfig = new MNNNetInstance.Config();
    private final MNNImageProcess.Config mImgProcConfig = new MNNImageProcess.Config();
    /**
     * forward uses the literal 127 as the last pixel of this 128x128 input rather than reading
     * these fields.
     */
    private final int mClsfyInputWidth = 128;
    private final int mClsfyInputHeight = 128;
    /**
     * Output of the most recent forward call, read directly by package callers right after it; a
     * failed call resets them to NULL and 0.
     */
    protected GenderInfo.GenderType mClsName;
    protected float mClsConf = 0.f;

    public Classifier(ContextWrapper contextWrapper) {
        mContextWrapper = contextWrapper;
        // The bundled model asset is copied to a file so it can be loaded by path; any copy
        // failure becomes an unchecked RuntimeException, so construction fails instead of yielding
        // a classifier without a model.
        mClsfyModelPath = mContextWrapper.getCacheDir() + ClsfyModelFileName;
        try {
            Common.copyAssetResource2File(mContextWrapper.getBaseContext(), ClsfyModelFileName, mClsfyModelPath);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    public Classifier(ContextWrapper contextWrapper, String modelDir) {
        mContextWrapper = contextWrapper;
        // No asset copy here; modelDir is joined to the file name with no separator added, so it
        // must end with one.
        mClsfyModelPath = modelDir + ClsfyModelFileName;
    }

    private void setConfig(MNNNetInstance.Config config) {
        // Every guarded method first asks the SwordProxy hook: when SwordSwitches.switches7 is set
        // and the proxy reports isSupported, the method returns at once, with the proxy's result
        // where it returns a value, and skips the body.
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(config, this, 629856954127929L).isSupported) {
            return;
        }
        // initNet overwrites both fields with one thread and CPU, so values set here last only
        // until the next initNet.
        mConfig.numThread = config.numThread;
        mConfig.forwardType = config.forwardType;
    }

    public void createNetInstance() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 629874133997117L).isSupported) {
            return;
        }
        if (mClsSession != null) {
            mClsSession.release();
            mClsSession = null;
        }
        if (mClsNetInstance != null) {
            mClsNetInstance.release();
            mClsNetInstance = null;
        }
        MNNNetInstance.Session session;
        try {
            mClsNetInstance = MNNNetInstance.createFromFile(mClsfyModelPath);
            // A null network leaves no session or input tensor; initNet sees the null and leaves
            // mInit false.
            if (mClsNetInstance == null) {
                return;
            }
            session = mClsSession = mClsNetInstance.createSession(mConfig);
        } catch (Throwable th) {
            throw new RuntimeException(th);
        }
        // Forcing dimension 0 to 1 makes each run take one image; the session must be reshaped
        // afterwards so its buffers match the new input shape.
        mClsInputTensor = session.getInput(null);
        int[] dimension = mClsInputTensor.getDimensions();
        dimension[0] = 1;
        mClsInputTensor.reshape(dimension);
        mClsSession.reshape();
    }

    public void deinitNet() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 629882723931711L).isSupported) {
            return;
        }
        destroyNetInstance();
        // Clearing mInit after release makes later forward and genderClassify calls fail fast;
        // destroyNetInstance alone leaves mInit unchanged.
        this.mInit = false;
    }

    public void destroyNetInstance() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 629878428964414L).isSupported) {
            return;
        }
        if (mClsSession != null) {
            mClsSession.release();
            mClsSession = null;
        }
        if (mClsNetInstance != null) {
            mClsNetInstance.release();
            mClsNetInstance = null;
        }
    }

    /**
     * Returns 1 and sets mClsName and mClsConf on success. It returns -1 and resets them to NULL
     * and 0 when the box leaves the image, the image size is not positive, or initNet has not
     * succeeded. bbox_id is not read.
     */
    public int forward(byte[] inputImg, int imgWidth, int imgHeight, int bbox_left, int bbox_top, int bbox_right, int bbox_bottom, int bbox_id) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{inputImg, imgWidth, imgHeight, bbox_left, bbox_top, bbox_right, bbox_bottom, bbox_id}, this,
                    629869839029820L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int cls_code = -1;
        if (bbox_left >= 0 && bbox_top >= 0 && bbox_right <= imgWidth && bbox_bottom <= imgHeight && imgWidth > 0 && imgHeight > 0 && this.mInit) {
            float left_lower_x = (float) bbox_left;
            float left_lower_y = (float) bbox_bottom;
            float right_upper_x = (float) bbox_right;
            float right_upper_y = (float) bbox_top;
            float face_width = right_upper_x - left_lower_x;
            float face_height = left_lower_y - right_upper_y;
            // Widens the box by 30% of its width on each side and 40% of its height above and
            // below, clamped to the image, minus 1 at right and bottom. Example: 640x480 image,
            // box (100,50)-(200,150) gives x 70..229, y 10..189.
            float new_left_lower_x = Math.max(0.f, left_lower_x - (0.3f * face_width));
            float new_left_lower_y = Math.min((float) imgHeight, left_lower_y + (0.4f * face_height)) - 1.0f;
            float new_right_upper_x = Math.min((float) imgWidth, right_upper_x + (0.3f * face_width)) - 1.0f;
            float new_right_upper_y = Math.max(0.f, right_upper_y - (0.4f * face_height));
            // (x,y) pairs in order top-left, bottom-left, top-right, bottom-right, matched one to
            // one with the tensor corners below.
            float[] faceRectDst_12p = {new_left_lower_x, new_right_upper_y, new_left_lower_x, new_left_lower_y, new_right_upper_x, new_right_upper_y, new_right_upper_x, new_left_lower_y};
            float[] faceRectSrc_12p = {0.f, 0.f, 0.f, 127.f, 127.f, 0.f, 127.f, 127.f};
            Matrix xform012 = new Matrix();
            // The four-point map sends the crop onto the tensor square; inverting it in place
            // gives the tensor-to-image mapping handed to convertBuffer.
            xform012.setPolyToPoly(faceRectDst_12p, 0, faceRectSrc_12p, 0, 4);
            xform012.invert(xform012);
            MNNImageProcess.convertBuffer(inputImg, imgWidth, imgHeight, this.mClsInputTensor, this.mImgProcConfig, xform012);
            this.mClsSession.run();
            float[] cls_scores = this.mClsSession.getOutput("output").getFloatData();
            // Argmax over the "output" scores; only a score above 1e-6 can win, so if none does
            // cls_code stays -1.
            float max_cls_score = 1.0E-6f;
            for (int i = 0; i < cls_scores.length; i++) {
                if (cls_scores[i] > max_cls_score) {
                    max_cls_score = cls_scores[i];
                    cls_code = i;
                }
            }
            // Index 0 gives MALE; any other index, including -1, gives FEMALE.
            if (cls_code == 0) {
                this.mClsName = GenderInfo.GenderType.GENDER_TYPE_MALE;
            } else {
                this.mClsName = GenderInfo.GenderType.GENDER_TYPE_FEMALE;
            }
            this.mClsConf = max_cls_score;
            return 1;
        }
        this.mClsName = GenderInfo.GenderType.GENDER_TYPE_NULL;
        this.mClsConf = 0.f;
        return -1;
    }

    /**
     * Returns one GenderInfo per rectangle with faceID set to its index, or null for an empty
     * array or an uninitialised classifier; faces whose forward fails keep the defaults NULL and
     * 0.
     */
    public GenderInfo[] genderClassify(byte[] imgData, int imgWidth, int imgHeight, Rect[] faceRects) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(imgData, imgWidth, imgHeight, faceRects, this, 629865544062523L);
            if (result.isSupported) {
                return (GenderInfo[]) result.result;
            }
        }
        int faceNum = faceRects.length;
        if (faceNum <= 0 || !this.mInit) {
            return null;
        }
        GenderInfo[] genderInfoArr = new GenderInfo[faceNum];
        for (int i = 0; i < faceNum; i++) {
            genderInfoArr[i] = new GenderInfo();
            int nCode = forward(imgData, imgWidth, imgHeight, faceRects[i].left, faceRects[i].top, faceRects[i].right, faceRects[i].bottom, 0);
            genderInfoArr[i].faceID = i;
            if (nCode == 1) {
                genderInfoArr[i].gendertype = this.mClsName;
                genderInfoArr[i].score = this.mClsConf;
            }
        }
        return genderInfoArr;
    }

    public float getmClsConf() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629887018899512L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return this.mClsConf;
    }

    public void initNet() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 629861249095226L).isSupported) {
            return;
        }
        if (this.mClsSession != null) {
            this.mClsSession.release();
            this.mClsSession = null;
        }
        if (this.mClsNetInstance != null) {
            this.mClsNetInstance.release();
            this.mClsNetInstance = null;
        }
        // Set before createNetInstance because the session is built from mConfig.
        this.mConfig.numThread = 1;
        this.mConfig.forwardType = MNNForwardType.FORWARD_CPU.type;
        try {
            createNetInstance();
        } catch (Exception e) {
            this.mInit = false;
            return;
        }
        if (this.mClsNetInstance != null) {
            // Zero mean and a 1/255 scale map bytes 0..255 to 0..1; buffers are read as RGBA and
            // written to the tensor as RGB.
            this.mImgProcConfig.mean = new float[]{0.0f, 0.0f, 0.0f};
            this.mImgProcConfig.normal = new float[]{0.00392157f, 0.00392157f, 0.00392157f};
            this.mImgProcConfig.source = MNNImageProcess.Format.RGBA;
            this.mImgProcConfig.dest = MNNImageProcess.Format.RGB;
            this.mInit = true;
        }
    }
}
