/*
 * Holds one user's KTV membership state parsed from the vip response; isSingVip and isSuperVip are
 * true only when status or svip equals exactly 1.
 */
package com.zaltatro.ktv.android.common.vip

import com.zaltatro.common.base.INoProguard

class KtvUserInfo : INoProguard {

    /**
     * 唱K会员状态,0：非，1：是
     */
    var status: Int = 0

    /**
     * 唱K会员等级
     */
    var vipLevel: Int = 0

    /**
     * 唱K会员过期时间
     */
    var expireTime: String = ""

    /**
     * 是否是 超级唱K会员 ,0：非，1：是
     */
    var svip: Int = 0

    val isSingVip: Boolean
        get() = status == 1

    val isSuperVip: Boolean
        get() = svip == 1
}
