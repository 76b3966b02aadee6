/*
 * ProtocolCallback that delivers an SGetOpusList_V2 result for the local opus list selection
 * request.
 */
package com.zaltatro.ktv.android.protocol.opus;

import com.zaltatro.dto.sing.opus.SGetOpusList_V2;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public abstract interface GetSelectLocalOpusListProtocol$Callback
  extends ProtocolCallback<SGetOpusList_V2>
{}
