package com.zaltatro.framework.service.util;

import com.zaltatro.common.player.manager.KGPlayerSessionEntity;

/**
 * Told by MediaStateDispatcher of each change of the player session's state.
 */
public interface IMediaStateListener {
    void onMediaStateChange(KGPlayerSessionEntity entity);
}
