/*
 * Holds one face's gender result: the class, its score and the face's index among the input
 * rectangles; a new or cleared instance means no result (NULL, 0, 0).
 */
package com.privoZo.android.gender;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GenderInfo {
    public GenderType gendertype;
    public float score;
    public int faceID;

    public enum GenderType {
        GENDER_TYPE_NULL(0),
        GENDER_TYPE_MALE(1),
        GENDER_TYPE_FEMALE(2);

        public int label;

        private GenderType(int label) {
            this.label = label;
        }
    }

    public GenderInfo() {
        this.gendertype = GenderType.GENDER_TYPE_NULL;
        this.score = 0.0f;
        this.faceID = 0;
    }

    /**
     * Restores the constructor defaults so an instance can be reused.
     */
    public void clear() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 629925673605689L).isSupported) {
            return;
        }
        this.gendertype = GenderType.GENDER_TYPE_NULL;
        this.score = 0.0f;
        this.faceID = 0;
    }
}
