/*
 * ProtocolCallback that delivers a Boolean result to DeleteTalkProtocol callers.
 */
package com.zaltatro.ktv.android.protocol.opus;

import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public abstract interface DeleteTalkProtocol$DeleteOpusFeedCallback
  extends ProtocolCallback<Boolean>
{}
