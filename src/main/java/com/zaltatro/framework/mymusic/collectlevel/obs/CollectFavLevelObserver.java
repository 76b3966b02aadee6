/*
 * Callback contract for reporting that a playlist's collect level has risen or fallen, passing the
 * playlist id with the old level on a rise and the new level on a fall.
 */
package com.zaltatro.framework.mymusic.collectlevel.obs;

import androidx.annotation.IntRange;

import com.zaltatro.framework.mymusic.collectlevel.CollectIconDelegate;

public interface CollectFavLevelObserver {
    /**
     * 收藏等级升级
     */
    void onFavLevelUp(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long playListId,
            @CollectIconDelegate.CollectLevel int oldCollectLevel);

    /**
     * 收藏等级降级
     */
    void onFavLevelDown(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long playListId,
            @CollectIconDelegate.CollectLevel int newCollectLevel);
}
