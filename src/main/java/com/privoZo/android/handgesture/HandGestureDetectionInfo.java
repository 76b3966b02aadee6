/*
 * Holds one gesture result (type, box, confidence and whether it came from tracking), plus the
 * enum of gesture types with their integer labels. clear and setOthers first defer to SwordProxy
 * when SwordSwitches.switches7 is non-null and it reports support.
 */
package com.privoZo.android.handgesture;

import android.graphics.Rect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HandGestureDetectionInfo {
    public HandGestureType handtype = HandGestureType.HAND_GESTURE_TYPE_NULL;        // 手势的类型
    public Rect rect = new Rect(0, 0, 0, 0);          // 手势的Rect
    public float score = 0.0f;                       // 手势的置信度
    public boolean isTrack = false;                  // 手势是否来自track

    /**
     * Resets the fields in place and keeps the same Rect object, so anything holding this rect
     * sees it zeroed.
     */
    public void clear() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 630153306875454L).isSupported) {
            return;
        }
        this.handtype = HandGestureType.HAND_GESTURE_TYPE_NULL;
        this.rect.left = 0;

        this.rect.right = 0;
        this.rect.top = 0;
        this.rect.bottom = 0;
        this.score = 0.0f;
        this.isTrack = false;
    }

    /**
     * Changes only the type to OTHERS; box, score and tracking flag stay as they were.
     */
    public void setOthers() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 630157601842751L).isSupported) {
            return;
        }
        this.handtype = HandGestureType.HAND_GESTURE_TYPE_OTHERS;
    }

    public enum HandGestureType {
        HAND_GESTURE_TYPE_NULL(0),                  // 无手势
        HAND_GESTURE_TYPE_FINGER_HEART_ONE_HAND(1),       // 指尖爱心 （单手）
        HAND_GESTURE_TYPE_FINGER_HEART_TWO_HAND(2),       // 指尖爱心 （双手）
        HAND_GESTURE_TYPE_INDEX_FINGER_UP(3),     // 食指向上
        HAND_GESTURE_TYPE_CONGRATS(4),            // 抱拳
        HAND_GESTURE_TYPE_OTHERS(5);                // 其它

        /**
         * Integer code of each type, from 0 for NULL up to 5 for OTHERS, in declaration order.
         */
        public int label;

        HandGestureType(int nLabel) {
            this.label = nLabel;
        }
    }
}
