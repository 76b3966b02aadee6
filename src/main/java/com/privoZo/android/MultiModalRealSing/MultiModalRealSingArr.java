/*
 * Groups plain data holders for multimodal real-singing detection. These are the face landmarks
 * and microphone audio bundled into one per-call info object, the thresholds and switches given to
 * init, and the result that getResult returns. None of them checks or copies its values, so arrays
 * stay shared with whoever set them.
 */
package com.privoZo.android.MultiModalRealSing;

import com.privoZo.android.aicore.AIReqID;

public class MultiModalRealSingArr {
    public static class LandMarkData
    {
        public float[] tFaceRoi = null;
        public int tFaceRoilen = 0;
        public int tFaceCount = 0;
        public int tW = 0;
        public int tH = 0;
    }

    public static class AudioFormatDataAndroid
    {
        public byte[] pPureVoice = null;
        public int totalLen = 0;
        public int samplerate = 0;
        public int channel = 0;
        public int bitsPerSample = 0;
    }

    public static class MultiModalRealsingInfoAndroid
    {
        /**
         * Both parts start null and liveType starts at -1, so a default instance carries no audio
         * or landmark data.
         */
        public AudioFormatDataAndroid micAudio = null;
        public LandMarkData landMark = null;
        public boolean inferAudioFlag = false;
        public int accomFlag = 0;
        public int liveType = -1;
        public int songLen = 0;
        public int pos = 0;
    }

    public static class MultiModalRealSingInitInfo
    {
        /**
         * The picture and audio thresholds both default to 0.6, and both switches start on.
         */
        public float _picture_threshold = (float)0.6;
        public float _audio_threshold = (float)0.6;
        public boolean _picture_model_switch = true;
        public boolean _smooth_flag = true;
        /**
         * Same default as ChinaStyleInitInfo.reqID; MultiModalRealSingDetection.init uses this
         * value as the key for its counter.
         */
        public int reqID = AIReqID.REQ_OF_NATIONAL_STYLE_RECOGNITION.reqID;
    }

    public static class MultiModalRealsingResultInfo
    {
        public int errCode;
        public boolean isRealSinging;
        public float[] conf;
        public boolean isReturnFlag;
        public boolean isOrigRealSinging;
        public String scoreInfo;
        /**
         * conf and scoreInfo are stored by reference, not copied.
         */
        public MultiModalRealsingResultInfo(int errCode, boolean isRealSinging, float[] conf, boolean isReturnFlag, boolean isOrigRealSinging, String scoreInfo)
        {
            this.errCode = errCode;
            this.isRealSinging = isRealSinging;
            this.conf = conf;
            this.isReturnFlag = isReturnFlag;
            this.isOrigRealSinging = isOrigRealSinging;
            this.scoreInfo = scoreInfo;
        }
    }
}
