/*
 * Live selection payload read from JSON; the transient code, msg and adsId fields are set after
 * parsing.
 */
package com.zaltatro.fanxing.tingtab

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

class LiveSelectionEntity : PtcBaseEntity {
    @Transient
    var code: Int = 0
    @Transient
    var msg: String? = ""
    @Transient
    var adsId: Int = 0
    var style = 0
    var cid = 0
    var hasNextPage = 0
    /**
     * Only 1 means another page; 0 or any other value means none.
     */
    fun hasNextPage(): Boolean {
        return hasNextPage == 1
    }

    fun adjust() {}

    val isStyleValid: Boolean
        get() = style == 1
}
