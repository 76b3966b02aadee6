/*
 * Keeps a per-user list of up to 50 search hint actions, oldest first, and saves it as JSON in
 * preferences keyed by user id. loadCache fills the list once per user. addAction loads first,
 * then moves or adds the entry and writes the whole list back. clearIfUserChanged resets the
 * in-memory state when the current user id differs from the one last loaded.
 */
package com.zaltatro.android.recommend.searchhint

import android.text.TextUtils
import app.user.CommonEnvManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import prefs.PreferencesProvider
import java.util.ArrayList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object HintActionManager {

    data class HintAction(
        val type: String,
        val id: String,
        val name: String,
        val time: Long,
    ): PtcBaseEntity

    /**
     * Id of the user whose cache was last parsed; set only when loadCache gets through parsing
     * without an exception.
     */
    private var cachedKey = 0L //userId
    private var loaded = false
    private val actions = ArrayList<HintAction>()
    private val lock = ReentrantLock()

    /**
     * Runs outside lock; when the id differs, it forces the next loadCache to read preferences
     * again.
     */
    fun clearIfUserChanged() {
        val userId = CommonEnvManager.getUserId(); //userId
        if (userId != cachedKey) {
            loaded = false
            actions.clear()
        }
    }

    fun loadCache() {
        clearIfUserChanged()
        lock.withLock {
            if (loaded) {
                return
            }
            val userId = CommonEnvManager.getUserId() //userId
            var json = ""
            try {
                // A read failure leaves json empty, so the list is kept as it is and loading still
                // counts as done.
                json = PreferencesProvider.get("HintActionManager").getString("KEY_ACTION_CACHE$userId", "").toString()
            } catch (e: Exception) {
                DebugLog.reportException(e)
            }
            try {
                if (!TextUtils.isEmpty(json)) {
                    val cacheList = Gson().fromJson(json, object : TypeToken<List<HintAction>>() {}.type) as List<HintAction>
                    actions.clear()
                    actions.addAll(cacheList)
                }
                cachedKey = userId
            } catch (e: Exception) {
                DebugLog.reportException(e)
            }
            loaded = true
        }
    }

    fun addAction(type: String?, id: String?, name: String?) {
        if (type == null || id == null || name == null) {
            return
        }
        clearIfUserChanged()
        lock.withLock {
            // loadCache takes lock again, which a ReentrantLock allows from the same thread.
            loadCache()
            var found: HintAction? = null
            // If several entries share type and id, only the last one is removed; the new entry
            // always goes at the end with the current time.
            for (action in actions) {
                if (action.type == type && action.id == id) {
                    found = action
                }
            }
            if (found != null) {
                actions.remove(found)
            }
            actions.add(HintAction(type, id, name, System.currentTimeMillis()))

            //移除超过的最顶部数据
            val max = 50
            // The oldest entries sit at the front, so with 51 entries index 0 is dropped, leaving
            // 50.
            while (actions.size > max) {
                actions.removeAt(0)
            }
            try {
                val userId = CommonEnvManager.getUserId()
                val json = Gson().toJson(actions)
                PreferencesProvider.get("HintActionManager")
                    .putString("KEY_ACTION_CACHE$userId", json)
                    .apply()
            } catch (e: java.lang.Exception) {
                DebugLog.reportException(e)
            }
        }
    }
}
