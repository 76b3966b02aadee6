/*
 * Holds one avatar offset, fixed at class load as the second size step plus 14.
 */
package com.zaltatro.framework.avatar;

import com.zaltatro.android.app.player.data.PlayerCachePool;

public interface PlayerConstants {

    int avatarOffset = PlayerCachePool.sizeSteps[1] + 14;
}
