/*
 * Reads room types from the kg_follow_listen_preference store through CachedSharedPreferences,
 * using one key for the BOTH case and one for the MULTI case. Each read is logged in debug builds.
 */
package app.dalrebex

import android.annotation.SuppressLint
import com.zaltatro.common.preferences.CachedSharedPreferences
import com.zaltatro.common.utils.DebugLog

/**
 * 一起听本地配置
 */
@SuppressLint("StaticFieldLeak")
object WelbeRexPrefs : CachedSharedPreferences("kg_follow_listen_preference") {

    const val KEY_FOLLOW_LISTEN_ROOM_TYPE_FOR_BOTH = "key_follow_listen_room_type_for_both"


    const val KEY_FOLLOW_LISTEN_ROOM_TYPE_FOR_MULTI = "key_follow_listen_room_type_for_multi"

    fun getRoomTypeForBoth(): Int {
        // Returns 1 when the key was never written; the MULTI getter defaults to 2 instead, so an
        // empty store yields different types for the two cases.
        val type = getInt(KEY_FOLLOW_LISTEN_ROOM_TYPE_FOR_BOTH, 1)
        if (DebugLog.isDebug()) {
            BiReporter.logWithTag("roomStatus", "getWelbeRexRoomTypeForBoth: $type")
        }
        return type
    }

    fun getRoomTypeForMulti(): Int {
        val type = getInt(KEY_FOLLOW_LISTEN_ROOM_TYPE_FOR_MULTI, 2)
        if (DebugLog.isDebug()) {
            BiReporter.logWithTag("roomStatus", "getWelbeRexRoomTypeForMulti: $type")
        }
        return type
    }
}
