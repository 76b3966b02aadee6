/*
 * Forwards host-side notifications to a cross-platform event channel through
 * FilePathWrapper.sendEvent. Two local broadcast actions (skin change and login success) and two
 * EventBus events (listen part and song favorite) each become a named event with a JSON payload.
 * The host context is fetched from contextGetter at each dispatch, so an event arriving while no
 * context exists is dropped. register() must run before anything is received, and unregister()
 * drops both the receiver and the EventBus subscription.
 */
package com.zaltatro.jalderel.android.module

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.broadcast.BroadcastUtils
import com.zaltatro.common.utils.DebugLog
import de.greenrobot.event.EventBus
import kuiklybridge.FilePathWrapper
import app.jalderel.module.CylevelModule
import org.json.JSONObject
import app.playback3.SongFavoriteEvent
import app.zenvizo.ListenPartEvent

class KKKgNotifyObserver(private val contextGetter: IKKKgNotifyContext) {
    // 1.主体皮肤变化
    // 2.帐号登录成功
    private val mReceiver = object : BroadcastReceiver() {
        // Only the two actions added to the filter in register() reach this receiver, and any
        // other action falls through the when without effect.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when (action) {
                "action.com.kugou.android.skin.changed" -> notifySkinChanged()
                "com.zaltatro.android.user_login_success" -> notifyUserLogin()
            }
        }
    }

    /**
     * The event's contents are never read; its arrival alone triggers a play bar height refresh
     * with an empty payload.
     */
    fun onEventMainThread(event: ListenPartEvent?) {
        val context = getContext() ?: return
        FilePathWrapper.sendEvent(
            context,
            "notifyUpdatePlayBarHeight",
            JSONObject()
        )
    }

    fun onEventMainThread(event: SongFavoriteEvent?) {
        val favoriteEvent = event ?: return
        val context = getContext()
        // Favorite changes are forwarded only when the context holder is a CylevelModule and a
        // context exists; any other holder just logs the event.
        val shouldNotify = contextGetter is CylevelModule && context != null
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(
                "lsl_song_favorite",
                "receive fav mixId=${favoriteEvent.mixId}, isFavorite=${favoriteEvent.favorite}, " +
                    "observer=${System.identityHashCode(this)}, module=${contextGetter::class.java.simpleName}@${System.identityHashCode(contextGetter)}, " +
                    "context=${context?.javaClass?.simpleName}@${System.identityHashCode(context)}, shouldNotify=$shouldNotify"
            )
        }
        // Context is checked again even though shouldNotify already covers it, so Kotlin
        // smart-casts it to non-null for sendEvent.
        if (!shouldNotify || context == null) return
        val payload = JSONObject()
        payload.put("mixId", favoriteEvent.mixId)
        payload.put("isFavorite", favoriteEvent.favorite)
        FilePathWrapper.sendEvent(
            context,
            "song_collect_change",
            payload
        )
    }

    private fun getContext(): Context? = contextGetter.getHostContext()

    private fun notifyUserLogin() {
        val context = getContext() ?: return
        FilePathWrapper.sendEvent(
            context,
            "user_login",
            JSONObject()
        )
    }

    private fun notifySkinChanged() {
        val context = getContext() ?: return
        FilePathWrapper.sendEvent(
            context,
            "notifyUpdateSkin",
            JSONObject()
        )
    }

    fun unregister() {
        BroadcastUtils.unregisterReceiver(mReceiver)
        EventBus.getDefault().unregister(this)
    }

    fun register() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("action.com.kugou.android.skin.changed")
        intentFilter.addAction("com.zaltatro.android.user_login_success")
        BroadcastUtils.registerLocalReceiver(mReceiver, intentFilter)
        // If EventBus registration throws, the error is only logged, and the broadcast receiver
        // registered above stays active.
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            DebugLog.logErrorPair("Jalderel", "register EventBus fail: $e")
        }
    }

}
