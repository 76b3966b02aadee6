/*
 * Immutable snapshot of one aggregate message page. Its defaults describe a page that is still
 * loading and expects more data.
 */
package app.msgcenter.vm

import app.msgcenter4.MsgCenterEntity

data class VmAggregateMessageState(
    val pageState: PageState = PageState.LOADING,
    val dataList: List<MsgCenterEntity> = emptyList(),
    val hasMore: Boolean = true,
    val isLoadingMore: Boolean = false,
    val appendTail: Boolean = false
)
