/*
 * ProtocolCallback that delivers a Boolean result for a video deletion request.
 */
package com.zaltatro.ktv.android.protocol.opus;

import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public abstract interface DelVideoProtocol$Callback
  extends ProtocolCallback<Boolean>
{}
