/*
 * ProtocolCallback that delivers a Boolean result for deleting a forwarded opus.
 */
package com.zaltatro.ktv.android.protocol.opus;

import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public abstract interface DeleteForwardOpusProtocol$DeleteForwardOpusCallback
  extends ProtocolCallback<Boolean>
{}
