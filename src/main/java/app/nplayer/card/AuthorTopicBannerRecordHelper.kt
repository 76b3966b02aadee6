/*
 * Keeps a persisted record of mix ids whose author topic banner has already been shown, stored in
 * CylevelPrefs as one comma-separated string under a fixed key. hasShown and markShown both reject
 * non-positive ids and then reload the whole set through getShownMixIds, so every call reads
 * preferences afresh and the object holds no state. markShown updates the set, caps it at 500 ids
 * by dropping the oldest, and writes it back. Each method first consults SwordProxy and returns
 * early when it reports the call as supported.
 */
package app.nplayer.card

import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.setting.operator.CylevelPrefs
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object AuthorTopicBannerRecordHelper {

    /** Reads the stored comma-separated list of mix ids whose banner was already shown. */
    @Suppress("UNCHECKED_CAST")
    private fun getShownMixIds(): LinkedHashSet<Long> {
        // When switches1 is set and the proxy reports support, its result replaces the stored
        // lookup entirely.
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 6635724571144L)
            if (proxyResult.isSupported) {
                return proxyResult.result as LinkedHashSet<Long>
            }
        }
        val result = linkedSetOf<Long>()
        CylevelPrefs.instance
            .getString("AUTHOR_TOPIC_BANNER_SHOWN_MIX_IDS", null)
            .orEmpty()
            .split(",")
            .mapNotNull { raw -> raw.trim().toLongOrNull()?.takeIf { it > 0L } }
            .forEach { result += it }
        if (DebugLog.anyLogEnabled) {
            val LOG = "AuthorTopicBannerRecordHelper.getShownMixIds count=".plus(result.size)
            LOG?.let {
                DebugLog.logDebugPair("lsl_player", it)
            }
        }
        return result
    }

    fun hasShown(mixId: Long): Boolean {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(mixId, this, 6627134636046L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Ids of zero or below are never recorded, so this returns false without reading
        // preferences.
        if (mixId <= 0L) {
            if (DebugLog.anyLogEnabled) {
                val LOG = "AuthorTopicBannerRecordHelper.hasShown invalid mixId=".plus(mixId)
                LOG?.let {
                    DebugLog.logDebugPair("lsl_player", it)
                }
            }
            return false
        }
        val result = getShownMixIds().contains(mixId)
        if (DebugLog.anyLogEnabled) {
            val LOG = "AuthorTopicBannerRecordHelper.hasShown mixId=".plus(mixId)
                .plus(" result=")
                .plus(result)
            LOG?.let {
                DebugLog.logDebugPair("lsl_player", it)
            }
        }
        return result
    }

    fun markShown(mixId: Long) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(mixId, this, 6631429603343L).isSupported) {
            return
        }
        if (mixId <= 0L) {
            if (DebugLog.anyLogEnabled) {
                val LOG = "AuthorTopicBannerRecordHelper.markShown invalid mixId=".plus(mixId)
                LOG?.let {
                    DebugLog.logDebugPair("lsl_player", it)
                }
            }
            return
        }
        val result = getShownMixIds()
        // Move the id to the end so the oldest entries are dropped first.
        result.remove(mixId)
        result += mixId
        // With 500 stored ids plus a new one, the size reaches 501 and one pass drops the
        // first-inserted id, leaving 500.
        while (result.size > 500) {
            val iterator = result.iterator()
            if (iterator.hasNext()) {
                iterator.next()
                iterator.remove()
                continue
            }
            break
        }
        // Joins the ids in insertion order, which getShownMixIds rebuilds on the next read, so the
        // oldest-first order survives between calls.
        CylevelPrefs.instance.putString(
            "AUTHOR_TOPIC_BANNER_SHOWN_MIX_IDS",
            result.joinToString(",")
        )
        if (DebugLog.anyLogEnabled) {
            val LOG = "AuthorTopicBannerRecordHelper.markShown mixId=".plus(mixId)
                .plus(" count=")
                .plus(result.size)
            LOG?.let {
                DebugLog.logDebugPair("lsl_player", it)
            }
        }
    }
}
