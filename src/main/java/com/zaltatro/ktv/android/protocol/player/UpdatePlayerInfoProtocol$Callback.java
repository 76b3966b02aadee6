/*
 * Fixes the ProtocolCallback result type to Boolean for UpdatePlayerInfoProtocol listeners.
 */
package com.zaltatro.ktv.android.protocol.player;

import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface UpdatePlayerInfoProtocol$Callback extends ProtocolCallback<Boolean> {}
