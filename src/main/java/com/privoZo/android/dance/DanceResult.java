/*
 * Deprecated types for dance recognition: runtime delay settings, init options with frame and
 * smoothing settings and a request id, and a result record. The record's clear is routed through
 * SwordProxy first.
 */
package com.privoZo.android.dance;

import com.privoZo.android.aicore.AIReqID;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@Deprecated
public class DanceResult {
    public static class DanceRuntimeInfo {
        public int delayDown = 0;
        /**
         * Defaults are 0 for delayDown and 4500 for delayUp. timeTag starts at 0.
         */
        public int delayUp = 4500;
        public long timeTag;
    }

    public static class DanceInitInfo {
        public String SDKVersion = "";
        public String ModelVersion = "";

        /**
         * Defaults are 8 for framesSet and 5 for smoothLen. The SDK and model version strings
         * start empty.
         */
        public int framesSet = 8;
        public int smoothLen = 5;
        int reqID = AIReqID.REQ_OF_DANCE_RECOGNITION.reqID;
    }

    public static class result {
        public int danceType = 0;
        public int status = 0;
        public int returnFlag = 0;
        public float score = 0;
        public long firstFrameTag = 0;
        public long lastFrameTag = 0;

        public int _subType = 0;
        public int _origType = 0;
        public float _origScore = 0;
        public float _subScore = 0;

        public result() {
        }

        /**
         * Every field is set from its parameter. danceType is assigned last, which has no effect
         * on the result.
         */
        public result(int danceType, int status, int returnFlag, float score, long firstFrameTag, long lastFrameTag,
                      int subType, int origType, float origScore, float subScore) {
            this.status = status;
            this.returnFlag = returnFlag;
            this.score = score;
            this.firstFrameTag = firstFrameTag;
            this.lastFrameTag = lastFrameTag;
            this._subType = subType;
            this._origType = origType;
            this._origScore = origScore;
            this._subScore = subScore;
            this.danceType = danceType;
        }

        /**
         * Only returnFlag is reset, so type, score and frame tags survive a clear.
         */
        public void clear() {
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 629401687587391L);
                if (proxyResult.isSupported) {
                    return;
                }
            }

            returnFlag = 0;
        }
    }
}
