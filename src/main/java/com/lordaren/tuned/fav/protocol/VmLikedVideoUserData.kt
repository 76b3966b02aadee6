/*
 * Maps four nullable user strings from JSON keys, where avatar needs no annotation because its key
 * matches the property name.
 */
package com.lordaren.tuned.fav.protocol

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class VmLikedVideoUserData : INoProguard {
    @SerializedName("kugou_id")
    var kugouId: String? = null

    @SerializedName("venus_id")
    var venusId: String? = null

    @SerializedName("user_name")
    var userName: String? = null

    var avatar: String? = null
}
