/*
 * Binds ProtocolCallback to GuideForceInstallConfig, so a successful request delivers that parsed
 * config object.
 */
package com.zaltatro.ktv.android.protocol.song;

import com.zaltatro.dto.sing.song.songs.GuideForceInstallConfig;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface GetListenForceInstallConfigProtocol$Callback extends ProtocolCallback<GuideForceInstallConfig>
{
}
