/*
 * Describes a reward card with its texts, a page URL, a display index and a list of RewardTaskInfo
 * items. It uses the same getter pattern as the other reward classes: a supported SwordProxy
 * result overrides the stored value. The items list defaults to empty rather than null, so callers
 * of items() can iterate without a null check.
 */
package com.zaltatro.android.app.player.protocol

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class RewardCardInfo(
    private val title: String? = null,
    private val subTitle: String? = null,
    private val content: String? = null,
    private val pageUrl: String? = null,
    private val actionText: String? = null,
    private val dismissText: String? = null,
    private val showIndex: Int? = null,
    private val items: List<RewardTaskInfo> = emptyList()
) {
    fun actionText(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146793392893969L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return actionText
    }

    fun dismissText(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146797687861266L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return dismissText
    }

    /**
     * A null proxy value throws. A non-null one is only checked to be a List, so a wrong element
     * type fails later, when an item is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun items(): List<RewardTaskInfo> {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146806277795860L)
            if (result.isSupported) {
                return result.result as List<RewardTaskInfo>
            }
        }
        return items
    }

    fun showIndex(): Int? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146801982828563L)
            if (result.isSupported) {
                return result.result as Int?
            }
        }
        return showIndex
    }

    fun title(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146776213024277L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return title
    }

    /** 是否恰好包含 4 个条目 */
    val hasFourItems: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146810572763157L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // This counts the stored items field, not items(), so a proxied items() list does not
            // change the answer. Exactly four items give true; three or five give false.
            return items.size == 4
        }
}
