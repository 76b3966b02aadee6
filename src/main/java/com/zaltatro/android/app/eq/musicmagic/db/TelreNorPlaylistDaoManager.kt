/*
 * Process-wide registry that passes playlist change notifications to registered listeners. Code
 * registers a listener once, and every later notifyInsertOrUpdate call hands each listener, in
 * registration order, the change type and the global collection id. Errors raised while
 * registering, removing or notifying are logged and swallowed, never rethrown to the caller.
 */
package com.zaltatro.android.app.eq.musicmagic.db

import kotlin.lazy
import com.zaltatro.common.utils.DebugLog
import java.util.ArrayList
import java.util.Collections

class TelreNorPlaylistDaoManager private constructor() {
    private val listeners: MutableList<TelreNorPlaylistDaoListener?> = Collections.synchronizedList(ArrayList())

    fun notifyInsertOrUpdate(changeType: Int, globalCollectionId: String?) {
        try {
            // An exception from one listener ends the loop, so listeners after it miss that
            // change; the error is only logged.
            for (listener in listeners) {
                listener?.onPlaylistChanged(changeType, globalCollectionId)
            }
        } catch (e: Exception) {
            DebugLog.logErrorPair("AI_MAGIC_DaoManager", "notifyInsertOrUpdate: e $e")
        }
    }

    fun registerListener(listener: TelreNorPlaylistDaoListener?) {
        if (listener == null) return
        try {
            // The contains check keeps each listener at most once, so registering it twice still
            // gives one callback per change.
            if (!listeners.contains(listener)) listeners.add(listener)
        } catch (e: Exception) {
            DebugLog.logErrorPair("AI_MAGIC_DaoManager", "notifyDelete: e $e")
        }
    }

    fun unregisterListener(listener: TelreNorPlaylistDaoListener?) {
        if (listener == null) return
        try {
            listeners.remove(listener)
        } catch (e: Exception) {
            DebugLog.logErrorPair("AI_MAGIC_DaoManager", "notifyDelete: e $e")
        }
    }

    interface TelreNorPlaylistDaoListener {
        fun onPlaylistChanged(changeType: Int, globalCollectionId: String?)
    }

    companion object {
        @get:JvmStatic
        val instance: TelreNorPlaylistDaoManager by lazy {
            TelreNorPlaylistDaoManager()
        }
    }
}
