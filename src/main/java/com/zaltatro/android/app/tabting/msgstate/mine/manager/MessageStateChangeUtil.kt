package com.zaltatro.android.app.tabting.msgstate.mine.manager

import android.content.Context
import com.zaltatro.common.msgcenter.MsgStore
import com.zaltatro.common.msgcenter.event.UpdateUnreadNumEvent
import de.greenrobot.event.EventBus

/**
 * Unread state of the message center for the mine tab: the unread message count (sum over the
 * message list entries) and the red-dot count (entries with unread messages).
 */
class MessageStateChangeUtil private constructor() {

    companion object {
        val instance: MessageStateChangeUtil by lazy { MessageStateChangeUtil() }
    }

    /** Announces the current unread state once the app is up; receivers read the counts. */
    fun setup(context: Context?) {
        EventBus.getDefault().post(UpdateUnreadNumEvent())
    }

    fun getUnreadCount(): Int {
        val list = MsgStore.loadMsgListDefault() ?: return 0
        var total = 0
        for (pair in list) {
            total += pair?.second ?: 0
        }
        return total
    }

    fun getRedDotCount(): Int {
        val list = MsgStore.loadMsgListDefault() ?: return 0
        var count = 0
        for (pair in list) {
            if ((pair?.second ?: 0) > 0) {
                count++
            }
        }
        return count
    }
}
