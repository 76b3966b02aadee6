/*
 * Declares a ProtocolCallback specialised to deliver PlayerIp results to its listener.
 */
package com.zaltatro.ktv.android.protocol;

import com.zaltatro.dto.sing.player.PlayerIp;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface GetPlayerIpProtocol$Callback extends ProtocolCallback<PlayerIp> {
	
}
