package com.zaltatro.ktv.android.protocol.player;

import com.zaltatro.dto.sing.player.OpusFavoriteList;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

/**
 * Delivers an OpusFavoriteList on success, or status and error on failure.
 */
public interface NewGetFavoriteListProtocol$Callback extends ProtocolCallback<OpusFavoriteList> {}
