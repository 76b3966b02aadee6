/*
 * ProtocolCallback that delivers a Boolean result to DeleteOpusFeedProtocol callers.
 */
package com.zaltatro.ktv.android.protocol.opus;

import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public abstract interface DeleteOpusFeedProtocol$DeleteOpusFeedCallback
  extends ProtocolCallback<Boolean>
{}
