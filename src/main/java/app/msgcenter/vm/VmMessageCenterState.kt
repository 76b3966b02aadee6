/*
 * Immutable message-center snapshot holding ordinary, official-entry and system-entry lists,
 * paging flags, and a pushVersion value that defaults to 0.
 */
package app.msgcenter.vm

import app.msgcenter4.MsgCenterEntity

data class VmMessageCenterState(
    val ordinaryList: List<MsgCenterEntity> = emptyList(),
    val officialEntryList: List<MsgCenterEntity> = emptyList(),
    val systemEntryList: List<MsgCenterEntity> = emptyList(),
    val hasMore: Boolean = true,
    val isLoadingMore: Boolean = false,
    val pushVersion: Long = 0
)
