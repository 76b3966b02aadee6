package com.zaltatro.ktv.android.protocol.player;

import com.zaltatro.dto.sing.player.OpusPraiseList;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

/**
 * Delivers an OpusPraiseList on success, or status and error on failure.
 */
public interface GetPraiseListProtocol$Callback extends ProtocolCallback<OpusPraiseList> {}
