/*
 * Carries one classification result as public fields that iDJ fills and hands out; DJType gives
 * each class an integer label, though iDJ indexes classes by their ordinal.
 */
package com.privoZo.android.dj;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DJInfo {
    public enum DJType {
        DJ_TYPE_NO (0), DJ_TYPE_YES(1), DJ_TYPE_NULL(200); ;
        public int label;

        DJType(int label) {
            this.label = label;
        }
    };

    public DJType _DJtype;
    public DJType _oldDJtype;
    public DJType _origtype;
    public int  _subDJType = 0;
    public float sub_prob = 0.0f;
    public int status = 0; //Flag for DJ
    public int returnFlag = 0;
    public float score = 0.0f;
    public int _origType = 0;
    public float origScore = 0.0f;

    /**
     * Resets only the type to DJ_TYPE_NULL and status, returnFlag and score to zero; the other
     * fields keep their values.
     */
    public void clear(){
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy0Arg(this, 629470407065151L).isSupported) {
            _DJtype = DJType.DJ_TYPE_NULL;
            status = 0; //Flag for DJ
            returnFlag = 0;
            score = 0.0f;
        }
    }
};
