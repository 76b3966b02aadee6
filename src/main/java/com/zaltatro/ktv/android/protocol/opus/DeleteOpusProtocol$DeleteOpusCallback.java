/*
 * ProtocolCallback that delivers a Boolean result to DeleteOpusProtocol callers.
 */
package com.zaltatro.ktv.android.protocol.opus;

import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public abstract interface DeleteOpusProtocol$DeleteOpusCallback
  extends ProtocolCallback<Boolean>
{}
