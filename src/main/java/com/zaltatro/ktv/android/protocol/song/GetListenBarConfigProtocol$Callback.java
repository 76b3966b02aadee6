/*
 * Binds ProtocolCallback to CoverBarConfig, so a successful request delivers that config object.
 */
package com.zaltatro.ktv.android.protocol.song;

import com.zaltatro.dto.sing.song.songs.CoverBarConfig;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface GetListenBarConfigProtocol$Callback extends ProtocolCallback<CoverBarConfig>
{
}
