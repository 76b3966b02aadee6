/*
 * Extends the base reporting record with an is_auto flag that starts at 0. The constructor copies
 * the seven shared fields from a given base record, and the Gson-based toJsonString also emits
 * is_auto.
 */
package com.zaltatro.ktv.android.oblerex.entity

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class ObleRexInfoEnterBi constructor(infoBiV2: ObleRexInfoBiV2):ObleRexInfoBiV2() {
    /**
     * An Int rather than a Boolean, so it carries the value 0 until a caller sets it.
     */
    var is_auto:Int = 0
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 135338714944534L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) { if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135343009911831L)
                .isSupported) {return};field = value }
    /**
     * Copies the fields once through the Sword-checked accessors, so later edits to infoBiV2 are
     * not seen here.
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
