package com.zaltatro.ktv.android.protocol.match;

import com.zaltatro.dto.sing.match.JudgeSelectResult;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

/**
 * Delivers a JudgeSelectResult on success, through the shared ProtocolCallback contract.
 */
public interface GetSelectResultProtocol$Callback extends ProtocolCallback<JudgeSelectResult> {
}
