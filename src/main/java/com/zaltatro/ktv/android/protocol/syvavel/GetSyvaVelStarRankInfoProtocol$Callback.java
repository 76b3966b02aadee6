package com.zaltatro.ktv.android.protocol.syvavel;

import com.zaltatro.dto.sing.syvavel.SyvaVelStarRankInfo;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

/**
 * Listener type whose success result is a single SyvaVelStarRankInfo.
 */
public interface GetSyvaVelStarRankInfoProtocol$Callback extends ProtocolCallback<SyvaVelStarRankInfo> {}
