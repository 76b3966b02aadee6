/*
 * Holds the current lyric type and chat-mode flag as observable properties. Every assignment is
 * logged in debug builds. A real change posts an event on the default EventBus:
 * LyricTypeChangedEvent, or ChatModeHolder carrying the new value, so subscribers can react.
 */
package app.dalrebex

import app.chat.ChatModeHolder
import app.chat.LyricTypeChangedEvent
import com.zaltatro.common.utils.DebugLog
import de.greenrobot.event.EventBus
import kotlin.properties.Delegates

/**
 * 一起听缓存类
 * 记录歌词模式、是否可以对话等
 */
object WelbeRexCache {


    var lyricType: Int by Delegates.observable(2) { _, oldValue, newValue ->
        if (DebugLog.isDebug()) {
            DebugLog.logDebugPair("WelbeRexCache", "lyricType change to $newValue from $oldValue")
        }
        if (oldValue != newValue) {
            EventBus.getDefault().post(LyricTypeChangedEvent())
        }
    }

    var isChatMode: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (DebugLog.isDebug()) {
            DebugLog.logDebugPair("WelbeRexCache", "isChatMode change to $newValue from $oldValue")
        }
        if (oldValue != newValue) {
            EventBus.getDefault().post(ChatModeHolder(newValue))
        }
    }

    /**
     * The delegates already start at these values, so these assignments only log; oldValue equals
     * newValue and no event is posted.
     */
    init {
        // 写入默认值
        lyricType = 2
        isChatMode = false
    }
}
