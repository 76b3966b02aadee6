/*
 * Defines the settings, run values and result types for ChinaStyle detection, plus the ClOTHTYPE
 * enum that tags a result. A result carries the final decision (type, status, score, first and
 * last frame tags) next to the raw detection and sub-model values, and clear resets only its
 * return flag between reads. ClOTHTYPE constants hold a mutable int code, and the full result
 * constructor writes its type code into a constant instead of choosing one.
 */
package com.privoZo.android.ChinaStyle;

import com.privoZo.android.aicore.AIReqID;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ChinaStyleAttribute {
    public static class ChinaStyleInitInfo {
        public String SDKVersion = "";           // SDK 版本
        public String ModelVersion = "";        // 模型版本
        public int backend = 0;                 // 计算单元类型
        public int max_save_lens = 10;
        /**
         * Public and preset, unlike the enhance settings, so callers can change the key that
         * ChinaStyle.init registers its counter under.
         */
        public int reqID = AIReqID.REQ_OF_NATIONAL_STYLE_RECOGNITION.reqID;                    // 上报请求ID
    }

    public static class ChinaStyleRunInfo {
        public int delayDown = 6000;
        public int delayUp = 100000;
        public long start;
    }

    public static class result {
        public ClOTHTYPE _type;

        public int status; //当前状态
        public int returnFlag; //本次是否返回
        public float score; //本次的得分
        public long firstFrameTag; //第一次hit的帧标记
        public long lastFrameTag; //最后一次hit的帧标记
        public int _subType; // 子类型
        public int _origType; // 原始类型（检测结果）
        public float _origScore; // 原始检测得分
        public float _subScore; // 子模型得分

        /**
         * Starts with the NOT constant and all numbers zero.
         */
        public result() {
            this._type = ClOTHTYPE.AI_TYPE_CHINA_CLOTH_NOT;

            this.status = 0;
            this.returnFlag = 0;
            this.score = 0;
            this.firstFrameTag = 0;
            this.lastFrameTag = 0;

            this._subType = 0; // 子类型
            this._origType = 0; // 原始类型（检测结果）
            this._origScore = 0; // 原始检测得分
            this._subScore = 0; // 子模型得分
        }


        /**
         * _type always refers to AI_TYPE_CHINA_CLOTH_NOT, and the given code is written into that
         * constant. For example, result(1, ...) leaves _type as the NOT constant while its
         * getType() returns 1.
         */
        public result(int type, int status, int flag, float score, long ff, long lf, int sub, int orgType, float orgScore, float subScore) {
            this._type = ClOTHTYPE.AI_TYPE_CHINA_CLOTH_NOT;
            this._type.setType(type);
            this.status = status;
            this.returnFlag = flag;
            this.score = score;
            this.firstFrameTag = ff;
            this.lastFrameTag = lf;

            this._subType = sub;
            this._origType = orgType;
            this._origScore = orgScore;
            this._subScore = subScore;
        }

        /**
         * Only returnFlag is reset, so type, status, scores and frame tags keep their values; the
         * proxy can take the call and leave even that unchanged.
         */
        public void clear() {
            if (SwordSwitches.switches7 != null) {
                if (SwordProxy.proxy0Arg(this, 629165464383032L).isSupported) {
                    return;
                }
            }
            this.returnFlag = 0;
        }
    }

    public enum ClOTHTYPE {
        AI_TYPE_CHINA_CLOTH_NOT(0),
        AI_TYPE_CHINA_CLOTH_YES(1);


        /**
         * Not final, so after setType runs it can differ from the value given in the constant
         * list, 0 or 1.
         */
        private int type;

        ClOTHTYPE(int type) {
            this.type = type;
        }

        public int getType() {
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 629161169415231L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }
            return type;
        }

        /**
         * Enum constants are single shared instances, so this changes what getType returns for
         * every reference to this constant, including those held by other result objects.
         */
        public void setType(int type) {
            if (SwordSwitches.switches7 != null) {
                if (SwordProxy.proxy1Arg(type, this, 629156874447934L).isSupported) {
                    return;
                }
            }
            this.type = type;
        }
    }
}
