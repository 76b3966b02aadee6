/*
 * Delivers the room list and also reports when a refresh ends, flagging a missing network.
 */
package com.zaltatro.ktv.android.oblerex.protocol;

import com.zaltatro.ktv.android.oblerex.entity.RoomList;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

/**
 * 首页直播间列表
 */
public interface GetRoomListProtocol$Callback extends ProtocolCallback<RoomList> {

    void onRefreshFinished(boolean hasNoNetwork);
}
