/*
 * Carries the title, subtitle, introduction, button texts, jump URL and position of a reward card,
 * read only through getter methods. Every getter first checks SwordSwitches.switches2. If it is
 * non-null and SwordProxy.proxy0Arg, given this instance and a getter-specific constant, reports
 * isSupported, the proxy's value is returned in place of the stored field. All fields default to
 * null.
 */
package com.zaltatro.android.app.player.protocol

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 奖励卡片配置
 */
data class RewardCardConfig(
    private val title: String? = null,
    private val subTitle: String? = null,
    private val introduction: String? = null,
    private val closeButton: String? = null,
    private val jumpButton: String? = null,
    private val jumpUrl: String? = null,
    private val position: Long? = null
) {
    fun closeButton(): String? {
        if (SwordSwitches.switches2 != null) {
            // Every getter in this class passes a different constant, so a new getter needs its
            // own.
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146509925047831L)
            if (result.isSupported) {
                // The cast throws if the proxy supplies anything other than a String or null.
                return result.result as String?
            }
        }
        // This line runs when switches2 is null or the proxy result is not supported, and returns
        // the constructor value.
        return closeButton
    }

    fun introduction(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146505630080534L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return introduction
    }

    fun jumpButton(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146514220015632L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return jumpButton
    }

    fun jumpUrl(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146518514982929L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return jumpUrl
    }

    fun position(): Long? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146522809950226L)
            if (result.isSupported) {
                // This casts to Long? rather than converting, so a proxied Int would throw here.
                return result.result as Long?
            }
        }
        return position
    }

    fun subTitle(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146501335113237L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return subTitle
    }

    fun title(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 146497040145940L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return title
    }
}
