/*
 * ProtocolCallback that delivers an SGetAblum result for the opus album audio request.
 */
package com.zaltatro.ktv.android.protocol.opus;

import com.zaltatro.dto.sing.opus.SGetAblum;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public abstract interface GetOpusAlbumAudioProtocol$Callback
  extends ProtocolCallback<SGetAblum>
{}
