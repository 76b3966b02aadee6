/*
 * Mutable holder for ad jump details, with every field defaulting to zero or null until a caller
 * sets it.
 */
package com.norratra.ad.tmead.nativead.widget

import com.norratra.ad.annotation.Keep2
import java.util.HashMap

/**
 * 广告跳转详细信息
 */
@Keep2
class AdJumpActionInfo {
    var status = 0
    var stayTime = 0L
    var token: String? = null
    var posId: String? = null
    var jumpType = 0
    /**
     * Stays null unless assigned, so readers must null-check before use.
     */
    var extParam: HashMap<String, Any>? = null
}
