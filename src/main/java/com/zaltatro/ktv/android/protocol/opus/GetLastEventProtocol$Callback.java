/*
 * ProtocolCallback that delivers a MyOpusNum, the same type GetMyOpusNumProtocol's callback
 * receives.
 */
package com.zaltatro.ktv.android.protocol.opus;

import com.zaltatro.dto.sing.opus.MyOpusNum;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public abstract interface GetLastEventProtocol$Callback
  extends ProtocolCallback<MyOpusNum>
{}
