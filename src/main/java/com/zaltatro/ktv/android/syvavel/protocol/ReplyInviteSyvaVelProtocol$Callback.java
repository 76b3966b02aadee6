/*
 * Callback type binding ProtocolCallback to IsSuccessResponse, so replies arrive as that type.
 */
package com.zaltatro.ktv.android.syvavel.protocol;

import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface ReplyInviteSyvaVelProtocol$Callback extends ProtocolCallback<IsSuccessResponse> {
}
