/*
 * Opens a rank page on a given tab, and hands the request to the page either through its first URL
 * or as an event. openRank builds an event and stores it as the latest event. It also stores it as
 * either the initial event, which buildInitialUrl uses once to append parameters, or the pending
 * event, which takePendingEvent or an EventBus post delivers. The three volatile fields are shared
 * state, and each one is cleared when its event is consumed. Switching the tab waits for a top
 * fragment, and is deferred to an idle callback while none exists.
 */
package com.zaltatro.android.aik.rank

import android.text.TextUtils
import com.zaltatro.android.aik.utils.AikCommonUtil
import com.zaltatro.android.app.NavigationUtils
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.msgcenter.entity.MsgCotent
import com.zaltatro.common.msgcenter.entity.MsgEntity
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.fanxing.pro.base.JsonUtils2
import de.greenrobot.event.EventBus
import org.json.JSONObject

object AikRankNavigator {
    @Volatile
    @JvmStatic
    private var pendingEvent: AikRankOpenEvent? = null

    @Volatile
    @JvmStatic
    private var initialEvent: AikRankOpenEvent? = null

    @Volatile
    @JvmStatic
    private var latestEvent: AikRankOpenEvent? = null

    @JvmStatic
    fun clearPendingEvent(event: AikRankOpenEvent?) {
        // Uses data-class equality, so the field is reset only if it still holds an equal event; a
        // newer, different request stays stored.
        if (pendingEvent == event) {
            pendingEvent = null
        }
    }

    @JvmStatic
    fun clearLatestEvent(event: AikRankOpenEvent?) {
        if (latestEvent == event) {
            latestEvent = null
        }
    }

    @JvmStatic
    fun buildInitialUrl(tabId: Int, defaultUrl: String): String {
        // The initial event is consumed once and only by a matching tab. For example, with a
        // stored event for tab 100, buildInitialUrl(0, url) normalizes 0 to 100, appends rank_id,
        // volid and from, and clears the field. With tabId 5 it returns url unchanged and keeps
        // the event.
        val event = initialEvent ?: return defaultUrl
        if (!event.matchesTab(tabId)) {
            return defaultUrl
        }

        initialEvent = null
        return AikCommonUtil.appendRankParams(defaultUrl, event.rankId, event.volid, event.from)
    }

    @JvmStatic
    fun getDefaultPendingEvent(): AikRankOpenEvent? {
        return takePendingEvent(100)
    }

    @JvmStatic
    fun takePendingEvent(tabId: Int): AikRankOpenEvent? {
        val event = pendingEvent
        // A pending event for another tab is left in place for that tab's own page to take.
        if (event == null || !event.matchesTab(tabId)) {
            return null
        }

        pendingEvent = null
        return event
    }

    @JvmStatic
    fun takeLatestEvent(): AikRankOpenEvent? {
        // Returns the value read before the field is reset, so each stored event is handed out at
        // most once.
        return latestEvent.also {
            latestEvent = null
        }
    }

    private fun dispatchEvent(event: AikRankOpenEvent, useInitialUrl: Boolean) {
        val currentFragment = TopFragmentProvider.getCurrentFragment()
        // If there is still no top fragment here, nothing is switched or posted; the stored
        // initial or pending event is only picked up by later take or build calls.
        if (currentFragment == null) return

        NavigationUtils.openInspireTabByIndex(2)
        // In initial-URL mode nothing is posted, because the page reads the request through
        // buildInitialUrl instead.
        if (!useInitialUrl) {
            EventBus.getDefault().post(event)
        }
    }

    @JvmStatic
    fun openRankFromPush(msgEntity: MsgEntity?, useInitialUrl: Boolean) {
        if (msgEntity == null || TextUtils.isEmpty(msgEntity.message)) return

        // A failed parse ends the call silently, the same as a null or empty message.
        val msgContent = JsonUtils2.fromJson(msgEntity.message, MsgCotent::class.java) ?: return
        openRank(msgContent.rank_id, msgContent.volid, "push", useInitialUrl, msgContent.tabid)
    }

    private fun openRankWhenReady(event: AikRankOpenEvent, useInitialUrl: Boolean) {
        val currentFragment = TopFragmentProvider.getCurrentFragment()
        if (currentFragment == null) {
            // The deferred dispatch checks for a top fragment again when it runs.
            ThreadUtils2.runWhenIdle {
                dispatchEvent(event, useInitialUrl)
            }
            return
        }

        dispatchEvent(event, useInitialUrl)
    }

    @JvmStatic
    fun normalizeTabId(tabId: Int): Int {
        // Zero and negative ids map to 100; for example, -1 gives 100 and 3 stays 3.
        return if (tabId > 0) tabId else 100
    }

    @JvmStatic
    @JvmOverloads
    fun openRank(rankId: String?, volid: String?, from: String, useInitialUrl: Boolean,  tabId: Int = 100) {
        val event = AikRankOpenEvent(
            tabId = normalizeTabId(tabId),
            rankId = rankId ?: "",
            volid = volid ?: "",
            from = from
        )
        // The fields are set before dispatching, so a page created by the tab switch, or one
        // receiving the posted event, can already find them.
        latestEvent = event
        if (useInitialUrl) {
            initialEvent = event
        } else {
            pendingEvent = event
        }
        openRankWhenReady(event, useInitialUrl)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("AikRankJump", "openRank useInitialUrl=$useInitialUrl, event=$event")
        }
    }

    data class AikRankOpenEvent(
        val tabId: Int,
        val rankId: String,
        val volid: String,
        val from: String
    ) {
        fun isDefaultTab(): Boolean {
            return tabId == 100
        }

        fun matchesTab(targetTabId: Int): Boolean {
            // Only the argument is normalized here; tabId is assumed to be normalized already by
            // openRank.
            return tabId == normalizeTabId(targetTabId)
        }

        /**
         * tabId is not part of the JSON, which has only the three string keys.
         */
        fun toJsonString(): String {
            return JSONObject().apply {
                put("rank_id", rankId)
                put("volid", volid)
                put("from", from)
            }.toString()
        }
    }
}
