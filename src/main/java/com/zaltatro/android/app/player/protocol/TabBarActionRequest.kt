/*
 * Holds the fields of one tab-bar action report and exposes them through getters, each of which
 * SwordProxy may answer before the stored value is returned. isValid gates
 * ReportTabBarActionProtocol.reportTabBarAction: it needs a positive id, three non-empty strings,
 * and an action that isClickBadge accepts. The action defaults to click_badge, so a request built
 * without one passes that last check.
 */
package com.zaltatro.android.app.player.protocol

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Data class equals, hashCode and copy cover all five constructor fields, private ones included.
 */
data class VmReportTabBarActionRequest(
    private val kugouId: Long,
    private val campaignId: String,
    private val serviceKey: String,
    private val tabKey: String,
    private val action: String = "click_badge"
) {
    fun getAction(): String {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult0 =
                SwordProxy.proxy0Arg(this, 146664543873043L)
            if (swordProxyResult0.isSupported) {
                return swordProxyResult0.result as String
            }
        }
        return action
    }

    fun getCampaignId(): String {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult0 =
                SwordProxy.proxy0Arg(this, 146651658971152L)
            if (swordProxyResult0.isSupported) {
                return swordProxyResult0.result as String
            }
        }
        return campaignId
    }

    fun getKugouId(): Long {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult0 =
                SwordProxy.proxy0Arg(this, 146647364003351L)
            if (swordProxyResult0.isSupported) {
                return swordProxyResult0.result as Long
            }
        }
        return kugouId
    }

    fun getServiceKey(): String {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult0 =
                SwordProxy.proxy0Arg(this, 146655953938449L)
            if (swordProxyResult0.isSupported) {
                return swordProxyResult0.result as String
            }
        }
        return serviceKey
    }

    fun getTabKey(): String {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult0 =
                SwordProxy.proxy0Arg(this, 146660248905746L)
            if (swordProxyResult0.isSupported) {
                return swordProxyResult0.result as String
            }
        }
        return tabKey
    }

    fun isValid(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult0 =
                SwordProxy.proxy0Arg(this, 146668838840340L)
            if (swordProxyResult0.isSupported) {
                return swordProxyResult0.result as Boolean
            }
        }
        // The checks short-circuit left to right, so isClickBadge runs only after the others pass.
        // Example: kugouId 0 or a tabKey of "" makes this false, while a whitespace-only string
        // still counts as non-empty.
        return kugouId > 0L &&
            campaignId.isNotEmpty() &&
            serviceKey.isNotEmpty() &&
            tabKey.isNotEmpty() &&
            ReportTabBarActionProtocol.isClickBadge(action)
    }
}
