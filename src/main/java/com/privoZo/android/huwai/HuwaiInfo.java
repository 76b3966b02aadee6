/*
 * Holds one classification result as public fields: a type from HuwaiType, its earlier and
 * original values, a sub-type with probability, status and return flags, and scores. clear resets
 * only the current type, status, returnFlag and score.
 */
package com.privoZo.android.huwai;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HuwaiInfo {

    /**
     * Each constant carries a fixed integer label; SKY_NULL uses 200, apart from the 0–2 range.
     */
    public enum HuwaiType
    {
        HUWAI_TYPE_NOHUWAI( 0 ),
        HUWAI_TYPE_HUWAI( 1 ),
        HUWAI_TYPE_SKY_EARTH( 2 ),
        HUWAI_TYPE_SKY_NULL(200),
        ;
        public int label;

        private HuwaiType( int value )
        {
            label = value;
        }
    }

    public HuwaiType _origtype;
    public HuwaiType _oldhuwaitype;
    public HuwaiType _huwaitype;
    public int _subHuwaiType = 0;
    public float sub_prob = 0.f;
    public int status = 0;
    public int returnFlag = 0;
    public float score = 0.0f;

    public int _origType = 0;
    public float origScore = 0.0f;



    /**
     * Sets the current type to SKY_NULL and zeroes status, returnFlag and score; all other fields
     * keep their values.
     */
    public void clear(){
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 630217731385917L).isSupported) {
            return;
        }
        this._huwaitype = HuwaiType.HUWAI_TYPE_SKY_NULL;
        status = 0;
        returnFlag = 0;
        score = 0.0f;

    }
}
