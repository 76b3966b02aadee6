/*
 * Holds one detection record: a type that starts as the NULL entry, plus status, return flag,
 * score and first and last frame tags, all zero after construction.
 */
package com.privoZo.android.yueqi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class YueqiInfo {
    public enum YueqiType {
        /**
         * NULL carries label 15, outside the 0 to 13 range of the named entries, while the last
         * three use 200 to 202.
         */
        AI_TYPE_YUEQI_NULL(15),
        AI_TYPE_YUEQI_PIANO( 0),
        AI_TYPE_YUEQI_GITAR( 1),
        AI_TYPE_YUEQI_SAXOPHONE(2),
        AI_TYPE_YUEQI_FLUTE( 3),
        AI_TYPE_YUEQI_CUCURBIT( 4),
        AI_TYPE_YUEQI_DRUM( 5),
        AI_TYPE_YUEQI_GUZHENG( 6),
        AI_TYPE_YUEQI_ERHU( 7),
        AI_TYPE_YUEQI_PIPA( 8),
        AI_TYPE_YUEQI_SURNAY( 9),
        AI_TYPE_YUEQI_CLARINET( 10),
        AI_TYPE_YUEQI_VIOLIN( 11),
        AI_TYPE_YUEQI_OCARINA( 12),
        AI_TYPE_YUEQI_DULCIMER( 13),
        AI_TYPE_YUEQI_200( 200),
        AI_TYPE_YUEQI_201( 201),
        AI_TYPE_YUEQI_202( 202);

        public int label;

        private YueqiType(int label){
            this.label = label;
        }
    }

    public YueqiType _yueqitype = YueqiType.AI_TYPE_YUEQI_NULL;
    public int status;
    public int returnFlag;
    public float score;
    public long firstFrameTag;
    public long lastFrameTag;

    public YueqiInfo() {
        this.status = 0;
        this.returnFlag = 0;
        this.score = 0;
        this.firstFrameTag = 0;
        this.lastFrameTag = 0;
    }

    public void clear() {
        // Unless the proxy hook handles the call, only returnFlag is reset; the type, status,
        // score and frame tags keep their values.
        if (SwordSwitches.switches7 == null || !(SwordProxy.proxy0Arg(this, 630471134460472L).isSupported)) {
            this.returnFlag = 0;
        }
    }
}
