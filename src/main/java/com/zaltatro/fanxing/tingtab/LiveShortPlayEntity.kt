/*
 * Page of short-play items with a next-page flag where only 1 means true.
 */
package com.zaltatro.fanxing.tingtab

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

class LiveShortPlayEntity : PtcBaseEntity {
    fun hasNextPage(): Boolean {
        return this.hasNextPage == 1
    }

    @Transient
    var code: Int = 0
    @Transient
    var msg: String? = ""
    var hasNextPage: Int = 0
    val list = mutableListOf<LiveShortPlayItemEntity>()
}
