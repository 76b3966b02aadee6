/*
 * Receives, on the host side, each list of PrivacyInfo records the SDK reports.
 */
package com.norratra.ad.privacyreport

import com.norratra.ad.annotation.Keep2

/**
 * 宿主注册的隐私上报回调：SDK每次读取隐私信息后，把本次用到的信息交给宿主上报
 */
@Keep2
interface PrivacyCallback {
    fun onPrivacyReport(privacyInfoList: List<PrivacyInfo>)
}
