/*
 * Holds the speech detector's result type and its init settings, which start with the
 * speech-detect request ID and a sample rate of 8000.
 */
package com.privoZo.android.SpeechDetect;

import com.privoZo.android.aicore.AIReqID;

public class SpeechDetectResult {
    public static class Result {
        public Boolean isSpeech = false;
        public int errCode = 0;
        /**
         * Only an isSpeech value of exactly 1 means speech, so 0, -1 or 2 all give false.
         */
        public Result(int errCode, int isSpeech) {
            this.errCode = errCode;
            this.isSpeech = (isSpeech == 1);
        }
    }

    public static class SpeechDetectInitInfo {
        public int reqID = AIReqID.REQ_OF_SPEECH_DETECT.reqID;
        public int sampleRate = 8000;
        public SpeechDetectInitInfo(){}
    }

}
