/*
 * Callback type that receives a SignFlowerResult on success through ProtocolCallback.
 */
package com.zaltatro.ktv.android.protocol.main;

import com.zaltatro.dto.sing.main.SignFlowerResult;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface SignTaskReceiveFlowerProtocol$Callback extends ProtocolCallback<SignFlowerResult> {
}
