/*
 * Extends the base reporting record with an opus id and an exposure duration. The constructor
 * takes an existing base record and snapshots its seven shared fields. Because the base
 * toJsonString serializes the runtime object through Gson, opus_id and expo_dur also appear in the
 * JSON output.
 */
package com.zaltatro.ktv.android.oblerex.entity

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class CardOpusStayDurationBi constructor(infoBiV2: ObleRexInfoBiV2):ObleRexInfoBiV2() {
    /**
     * Stays 0 until a caller assigns it; the constructor does not fill it.
     */
    var opus_id:Long = 0
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 135081016903186L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return field
        }
        set(value) { if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135085311870483L)
                .isSupported) {return};field = value }
    /**
     * Stays 0 until a caller sets the duration.
     */
    var expo_dur:Long = 0
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 135089606837780L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return field
        }
        set(value) { if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135093901805077L)
                .isSupported) {return};field = value }
    /**
     * Runs after the base constructor and after the two initializers above. Each copy goes through
     * the source's getter and this object's setter, so either side's Sword patch can affect the
     * copied value. Later changes to infoBiV2 are not reflected here.
     */
    init {
        this.room_id = infoBiV2.room_id
        this.listpg_type = infoBiV2.listpg_type
        this.cid = infoBiV2.cid
        this.rm_index = infoBiV2.rm_index
        this.left_tag = infoBiV2.left_tag
        this.card_type = infoBiV2.card_type
        this.business_type = infoBiV2.business_type

    }
}
