/*
 * Callback type that receives a HomeFunEntranceList on success through ProtocolCallback.
 */
package com.zaltatro.ktv.android.protocol.main;

import com.zaltatro.dto.sing.main.HomeFunEntranceList;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface HomeFunEntranceProtocol$Callback extends ProtocolCallback<HomeFunEntranceList> {
}
