/*
 * Declares the callback type whose results arrive as ResponseResult values through
 * ProtocolCallback.
 */
package com.zaltatro.ktv.android.protocol;

import com.zaltatro.dto.sing.accompany.ResponseResult;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface GetMicrophoneKNumProtocol$Callback extends ProtocolCallback<ResponseResult> {
	
}
