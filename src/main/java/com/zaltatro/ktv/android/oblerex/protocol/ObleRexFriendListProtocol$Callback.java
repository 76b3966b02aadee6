package com.zaltatro.ktv.android.oblerex.protocol;

import com.zaltatro.ktv.android.oblerex.entity.ObleRexFriendList;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

/**
 * 获取好友列表
 */
public interface ObleRexFriendListProtocol$Callback extends ProtocolCallback<ObleRexFriendList> {
}
