package com.zaltatro.ktv.android.protocol;

import com.zaltatro.dto.sing.accompany.ResponseResult;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

/**
 * 获取麦序  红点数
 *
 */
public interface GetMicrophoneRedPointNumProtocol$Callback extends ProtocolCallback<ResponseResult> {
	
}
