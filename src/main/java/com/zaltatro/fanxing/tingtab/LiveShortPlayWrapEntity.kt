/*
 * Response wrapper that pairs code and msg with a short-play page.
 */
package com.zaltatro.fanxing.tingtab

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

class LiveShortPlayWrapEntity : PtcBaseEntity {
    var code: Int = 0
    var msg: String? = ""
    val data = LiveShortPlayEntity()
}
