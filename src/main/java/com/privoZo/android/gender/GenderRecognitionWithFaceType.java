/*
 * Runs gender recognition and face-type classification on the same frame and pairs their outputs
 * per face. init and forward run the gender step first and return its code if it is non-zero. Only
 * then do they run the face-type step and return its code, so 0 means both succeeded.
 * getResultArray zips the two result arrays by index, so the i-th entries of both must describe
 * the same face.
 */
package com.privoZo.android.gender;

import android.util.Log;

import com.privoZo.android.aicore.AIInference;
import com.privoZo.android.aicore.AIReport;
import com.privoZo.android.faceTypeClassifier.FaceTypeClassifier;
import com.privoZo.android.faceTypeClassifier.FaceTypeClsResult;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicLong;

public class GenderRecognitionWithFaceType extends AIInference {
    private static final String TAG = "GenderRecognitionWithFaceType";

    static private AtomicLong counter = new AtomicLong(0);

    private GenderRecognition mGenderRecognition;
    private FaceTypeClassifier mFaceTypeClassifier;

    /**
     * Bundles each step's init settings, prefilled with their defaults, so callers change only
     * what differs.
     */
    public static class InitInfo {
        public GenderResult.GenderInitInfo genderInitInfo;
        public FaceTypeClsResult.FaceTypeClsInitInfo faceTypeClsInitInfo;

        public InitInfo() {
            genderInitInfo = new GenderResult.GenderInitInfo();
            faceTypeClsInitInfo = new FaceTypeClsResult.FaceTypeClsInitInfo();
        }
    }

    /**
     * Pairs one face's gender result with its face-type result; getResultArray replaces both
     * default objects with the steps' own.
     */
    public static class Result {
        public GenderResult.Result genderResult;
        public FaceTypeClsResult.Result faceTypeResult;

        public Result () {
            genderResult = new GenderResult.Result();
            faceTypeResult = new FaceTypeClsResult.Result();
        }
    }

    public GenderRecognitionWithFaceType() {
        mGenderRecognition = new GenderRecognition();
        mFaceTypeClassifier = new FaceTypeClassifier();
    }

    @Override
    public Result[] getResultArray() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629951443409471L);
            if (result.isSupported) {
                return (Result[]) result.result;
            }
        }
        GenderResult.Result[] genderResultArray = mGenderRecognition.getResultArray();
        FaceTypeClsResult.Result[] faceTypeResultArray = mFaceTypeClassifier.getResultArray();
        // Output length follows the gender array; the face-type array must be at least as long, or
        // indexing past its end throws.
        Result[] resultArray = new Result[genderResultArray.length];
        for (int i = 0; i < genderResultArray.length; i++) {
            resultArray[i] = new Result();
            resultArray[i].genderResult = genderResultArray[i];
            resultArray[i].faceTypeResult = faceTypeResultArray[i];
        }
        return resultArray;
    }

    @Override
    public int forward(byte[] imgData, int imgWidth, int imgHeight, int imgFmt, Object param) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(imgData, imgWidth, imgHeight, imgFmt, param, this, 629947148442174L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The caller's param is not passed on; both steps receive null.
        int code = mGenderRecognition.forward(imgData, imgWidth, imgHeight, imgFmt, null);
        if (code != 0) {
            Log.e(TAG, "inference failed!! gender inference fialed ");
            return code;
        }
        int code2 = mFaceTypeClassifier.forward(imgData, imgWidth, imgHeight, imgFmt, null);
        if (code2 != 0) {
            Log.e(TAG, "inference failed!! face type inference fialed ");
        }
        return code2;
    }

    public int init(String modelDir, InitInfo initInfo, AIReport.AIReporter counterReport) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(modelDir, initInfo, counterReport, this, 629942853474877L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int code = mGenderRecognition.init(modelDir, initInfo.genderInitInfo, counterReport);
        if (code != 0) {
            Log.e(TAG, "init failed!! gender init fialed ");
            return code;
        }
        // Both steps load from the same modelDir and report through the same reporter.
        int code2 = mFaceTypeClassifier.init(modelDir, initInfo.faceTypeClsInitInfo, counterReport);
        if (code2 != 0) {
            Log.e(TAG, "init failed!! face type init fialed ");
        }
        return code2;
    }
}
