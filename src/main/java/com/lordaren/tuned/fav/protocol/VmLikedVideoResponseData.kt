/*
 * Pairs a count with a nullable list of item objects.
 */
package com.lordaren.tuned.fav.protocol

import com.zaltatro.common.base.INoProguard

class VmLikedVideoResponseData : INoProguard {
    var total: Int = 0
    var list: List<VmLikedVideoResponseItem>? = null
}
