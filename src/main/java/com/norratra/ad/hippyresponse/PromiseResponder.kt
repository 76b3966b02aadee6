package com.norratra.ad.hippyresponse

import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.norratra.ad.core.constant.LoginType

/**
 * Answers the script side's ad promises with a map carrying "ret" and, when given, "msg" and the
 * reward details; also turns the script's login type number into the SDK's login type name.
 */
object PromiseResponder {

    /**
     * Resolves the promise (nothing when it is null) with ret and every detail that is not null,
     * each under its parameter name.
     */
    @JvmStatic
    fun respond(
        retCode: Int,
        msg: String? = null,
        promise: Promise?,
        customRspJson: String? = null,
        extParams: String? = null,
        vipGold: Int? = null,
        adInfoJson: String? = null,
        subAdCount: Int? = null,
        subAdInfo: String? = null
    ) {
        if (promise == null) return
        val map = HippyMap()
        map.pushInt("ret", retCode)
        msg?.let { map.pushString("msg", it) }
        customRspJson?.let { map.pushString("customRspJson", it) }
        extParams?.let { map.pushString("extParams", it) }
        vipGold?.let { map.pushInt("vipGold", it) }
        adInfoJson?.let { map.pushString("adInfoJson", it) }
        subAdCount?.let { map.pushInt("subAdCount", it) }
        subAdInfo?.let { map.pushString("subAdInfo", it) }
        promise.resolve(map)
    }

    /**
     * The script's login type number as a [LoginType] name: 1 qq, 2 weixin (the numbers
     * ActiveTaskRequests sends for them); any other number gives "" so callers fall back to the
     * SDK's own login type.
     */
    @JvmStatic
    fun toLoginType(type: Int): String = when (type) {
        1 -> LoginType.QQ
        2 -> LoginType.WEIXIN
        else -> ""
    }
}
