package com.norratra.ad.privacyreport

import com.norratra.ad.annotation.Keep2

/**
 * 一条隐私信息使用记录：[type] 信息类别（如309设备标识、226广告位），[code] 场景码，[value] 使用的值
 */
@Keep2
data class PrivacyInfo(val type: Int, val code: Int = 0, val value: String? = null)
