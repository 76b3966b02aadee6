/*
 * ProtocolCallback that hands the caller an SOpusStatus when the status request succeeds.
 */
package com.zaltatro.ktv.android.protocol.opus;

import com.zaltatro.dto.sing.opus.SOpusStatus;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public abstract interface GetOpusStatusProtocol$Callback
  extends ProtocolCallback<SOpusStatus>
{}
