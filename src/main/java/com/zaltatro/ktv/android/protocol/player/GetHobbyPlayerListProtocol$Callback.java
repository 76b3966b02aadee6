/*
 * Fixes the ProtocolCallback result type to DynamicRecommendList for GetHobbyPlayerListProtocol
 * listeners.
 */
package com.zaltatro.ktv.android.protocol.player;

import com.zaltatro.dto.sing.event.DynamicRecommendList;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface GetHobbyPlayerListProtocol$Callback extends ProtocolCallback<DynamicRecommendList> {}
