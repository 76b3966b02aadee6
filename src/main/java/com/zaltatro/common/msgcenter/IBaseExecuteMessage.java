/*
 * Receives the results of message loading: either a page of MsgEntity items with a more flag and
 * cached and new counts, or a MsgMultiListEntity.
 */
package com.zaltatro.common.msgcenter;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgMultiListEntity;

public interface IBaseExecuteMessage {

    void onMessagesLoaded(MsgEntity[] msgEntities, boolean hasMore, int cachedMsgsCount, int newMsgsCount);

    void onMultiListLoaded(MsgMultiListEntity msgMultiListEntity);

}
