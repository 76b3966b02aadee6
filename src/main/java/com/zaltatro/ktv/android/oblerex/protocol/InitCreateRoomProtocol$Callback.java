package com.zaltatro.ktv.android.oblerex.protocol;

import com.zaltatro.ktv.android.oblerex.entity.RoomStatus;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

/**
 * 初始化创建KTV房间配置，在创建KTV房间前调用
 */
public interface InitCreateRoomProtocol$Callback extends ProtocolCallback<RoomStatus> {
}
