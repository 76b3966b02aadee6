/*
 * Extends the base reporting record with only an exposure duration, which starts at 0. The seven
 * shared fields are copied once from a given base record, and Gson-based toJsonString includes
 * expo_dur as well.
 */
package com.zaltatro.ktv.android.oblerex.entity

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class CardRoomStayDurationBi constructor(infoBiV2: ObleRexInfoBiV2) : ObleRexInfoBiV2() {
    var expo_dur:Long = 0
    get() {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135471858932757L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return field
    }
    set(value) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135476153900054L).isSupported) {return};
        field = value }
    /**
     * The copy runs through the Sword-checked getters and setters, and it takes a snapshot rather
     * than a link to infoBiV2.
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
