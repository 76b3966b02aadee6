/*
 * Keeps album DAO listeners in a synchronized list inside a lazily created singleton and lets
 * callers remove them.
 */
package com.zaltatro.framework.database.audiobook.album

import com.zaltatro.common.utils.DebugLog
import java.util.Collections

class LBookAudioAlbumManager {
    /**
     * Each list call is synchronized, so removals from different threads do not corrupt the list.
     */
    private val listeners = Collections.synchronizedList(ArrayList<LBookAlbumDaoListener>())

    interface LBookAlbumDaoListener

    fun removeListener(listener: LBookAlbumDaoListener?) {
        // A null listener is ignored.
        listener ?: return
        try {
            // Removes the first equal entry only; a listener that is not present leaves the list
            // unchanged.
            listeners.remove(listener)
        } catch (e: Exception) {
            // Failures are logged rather than thrown to the caller.
            DebugLog.logErrorPair("xj_free_mode_DaoManager", "removeNotWeakListener: e $e")
        }
    }

    companion object {
        val instance: LBookAudioAlbumManager by lazy { LBookAudioAlbumManager() }
    }
}
