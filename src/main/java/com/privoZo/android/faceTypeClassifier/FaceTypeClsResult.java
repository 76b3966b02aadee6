/*
 * Holds the data types for face-type classification: the init options passed to
 * FaceTypeClassifier.init, a per-face result pairing a FaceType with a score, and the FaceType
 * enum mapping each kind of face to an integer code.
 */
package com.privoZo.android.faceTypeClassifier;

import com.privoZo.android.aicore.AIReqID;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FaceTypeClsResult
{
     public static class FaceTypeClsInitInfo {
        /**
         * The default request ID is the key under which FaceTypeClassifier.init registers its
         * counter.
         */
        public int reqID = AIReqID.REQ_OF_FACE_TYPE_CLASSIFIER.reqID;
        public boolean needInitFaceDet = true;
    }

    public static class Result{
        /**
         * A default-constructed Result reports no face with a score of 0.
         */
        public FaceType faceType = FaceType.Face_TYPE_NO_FACE;
        public float score = 0.0f;

        public Result(){};

        public Result(int type, float score){
            this.faceType.setType(type);
            this.score = score;
        }
    }

    public enum FaceType {
        /**
         * Codes run 0, 1 and 2 in declaration order.
         */
        Face_TYPE_REAL(0),
        Face_TYPE_ANIME(1),
        Face_TYPE_NO_FACE(2);
        private int type;

        FaceType(int type){
            this.type = type;
        }

        /**
         * Returns the proxy's value instead of the stored code when SwordProxy supports the call.
         */
        public int getType(){
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 629706630270014L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return type;
        }

        /**
         * When the proxy reports support, the stored code is left unchanged.
         */
        public void setType(int type){
            if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(type, this, 629702335302717L).isSupported) {
                return;
            }
            this.type = type;
        }
    }
}
