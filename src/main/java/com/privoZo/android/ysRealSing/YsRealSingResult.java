/*
 * Holds the settings passed to init, defaulting to an 8000 sample rate, and the result type built
 * from an error code, a speech flag and a confidence.
 */
package com.privoZo.android.ysRealSing;

import com.privoZo.android.aicore.AIReqID;

public class YsRealSingResult {
    public static class YsRealSingInitInfo {
        //算法模型类型
        public int reqID = AIReqID.REQ_OF_YS_REALSING.reqID;
        //采样率
        public int sampleRate = 8000;
    }

    public static class Result{
        //错误码，如果为0则代表计算成功，其他则参考 AIErrorCode中定义的错误码
        public int errCode;
        /*
        * ysRealSing算法结果，取值范围0-1，数值越大概率越高
        */
        public float conf;

        /*
        * true: 人声
        * false：BGM
        * */
        public Boolean isSpeech = false;

        /**
         * Only isSpeech == 1 sets the flag; 0 or any other value keeps the default false.
         */
        public Result(int errCode , int isSpeech, float conf) {
            this.errCode = errCode;
            this.conf = conf;
            if (isSpeech == 1) {
                this.isSpeech = true;
            }
        }

    }
}
