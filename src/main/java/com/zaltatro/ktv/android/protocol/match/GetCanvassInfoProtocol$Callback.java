/*
 * Callback type that receives a CanvassInfoList on success through ProtocolCallback.
 */
package com.zaltatro.ktv.android.protocol.match;

import com.zaltatro.dto.sing.match.CanvassInfoList;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface GetCanvassInfoProtocol$Callback extends ProtocolCallback<CanvassInfoList> {
}
