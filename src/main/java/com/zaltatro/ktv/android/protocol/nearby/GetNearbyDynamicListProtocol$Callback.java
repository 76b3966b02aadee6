package com.zaltatro.ktv.android.protocol.nearby;

import com.zaltatro.dto.sing.nearby.NearbyDynamicEntity;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

import java.util.List;

/**
 * Delivers a list of NearbyDynamicEntity on success, through ProtocolCallback.
 */
public interface GetNearbyDynamicListProtocol$Callback extends ProtocolCallback<List<NearbyDynamicEntity>> {
}
