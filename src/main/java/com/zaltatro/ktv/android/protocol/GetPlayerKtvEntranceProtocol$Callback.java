/*
 * Declares a ProtocolCallback whose successful result is a Boolean value.
 */
package com.zaltatro.ktv.android.protocol;

import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface GetPlayerKtvEntranceProtocol$Callback extends ProtocolCallback<Boolean> {
	
}
