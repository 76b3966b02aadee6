package com.zaltatro.ktv.android.protocol.match;

import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

/**
 * Delivers an IsSuccessResponse on success, through the shared ProtocolCallback contract.
 */
public interface StartPkRemindProtocol$Callback extends ProtocolCallback<IsSuccessResponse> {
}
