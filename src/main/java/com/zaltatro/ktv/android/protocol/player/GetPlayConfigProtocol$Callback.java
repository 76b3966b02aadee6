/*
 * Fixes the ProtocolCallback result type to PlayConfig for GetPlayConfigProtocol listeners.
 */
package com.zaltatro.ktv.android.protocol.player;

import com.zaltatro.dto.sing.scommon.PlayConfig;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface GetPlayConfigProtocol$Callback extends ProtocolCallback<PlayConfig> {}
