/*
 * Data types for the gender recognition API: init settings with a default request ID, a gender
 * enum carrying an integer type, and a per-face result that holds a face rectangle and face-type
 * fields beside the gender and its score.
 */
package com.privoZo.android.gender;

import com.privoZo.android.aicore.AIReqID;
import com.privoZo.android.faceTypeClassifier.FaceTypeClsResult;
import com.privoZo.android.facedetect.FaceAttribute;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GenderResult {

    public static class GenderInitInfo {
        public int reqID;

        public GenderInitInfo() {
            // GenderRecognition registers its call counter under whatever value this holds when
            // init runs.
            this.reqID = AIReqID.REQ_OF_GENDER_RECOGNITION.reqID;
        }
    }

    public enum GenderType {
        GENDER_TYPE_NULL(0),
        GENDER_TYPE_MALE(1),
        GENDER_TYPE_FEMALE(2);

        /**
         * Starts as 0, 1 or 2; setType changes it on the enum constant itself, and since each
         * constant is one shared object the change is seen wherever that constant is used.
         */
        private int type;

        public int getType() {
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 629968623279163L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.type;
        }

        public void setType(int type) {
            if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(type, this, 629964328311866L).isSupported) {
                return;
            }
            this.type = type;
        }

        private GenderType(int type) {
            this.type = type;
        }
    }

    public static class Result {
        public int ID;
        public GenderType genderType;
        public FaceTypeClsResult.FaceType faceType;
        public float score;
        public FaceAttribute.FaceRect faceRect;
        public float faceTypeScore;

        /**
         * Describes an empty result: zero rectangle, NULL gender, no-face type and zero scores.
         */
        public Result() {
            this.ID = 0;
            this.faceRect = new FaceAttribute.FaceRect(0, 0, 0, 0);
            this.genderType = GenderType.GENDER_TYPE_NULL;
            this.score = 0.0f;
            this.faceType = FaceTypeClsResult.FaceType.Face_TYPE_NO_FACE;
            this.faceTypeScore = 0.0f;
        }

        /**
         * Starts from the same defaults, then takes ID, faceRect and both scores from the
         * arguments; faceRect is stored by reference, not copied.
         */
        public Result(int resultID, FaceAttribute.FaceRect faceRect, int genderType, float score, int faceType, float faceTypeScore) {
            this.ID = 0;
            this.faceRect = new FaceAttribute.FaceRect(0, 0, 0, 0);
            this.genderType = GenderType.GENDER_TYPE_NULL;
            this.score = 0.0f;
            this.faceType = FaceTypeClsResult.FaceType.Face_TYPE_NO_FACE;
            this.faceTypeScore = 0.0f;
            this.ID = resultID;
            this.faceRect = faceRect;
            this.genderType.setType(genderType);
            this.score = score;
            this.faceType.setType(faceType);
            this.faceTypeScore = faceTypeScore;
        }
    }
}
