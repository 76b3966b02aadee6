package com.norratra.cylevel.video.player.feed

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

/**
 * 用户信息
 */
class CylevelVideoUserData : INoProguard {
    /** * 酷狗头像 */
    var avatar: String? = null
    /** * 酷狗id */
    @SerializedName(value = "kugou_id")
    var kugouId: String? = null
    /** * 对应填写酷狗用户名 */
    @SerializedName(value = "user_name")
    var userName: String? = null
    /** * venus_id */
    @SerializedName(value = "venus_id")
    var venusId: String? = null
    /** * is_vip */
    @SerializedName(value = "is_vip")
    var isVip = 0 //数据可能为null，这种情况目前默认为0
}
