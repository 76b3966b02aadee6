package com.zaltatro.ktv.android.oblerex.looplive.protocol;

import com.zaltatro.ktv.android.oblerex.entity.RoomStatus;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

/**
 * 快速加入房间
 */
public interface ObleRexQuicklyJoinRoomProtocol$Callback extends ProtocolCallback<RoomStatus> {
}
