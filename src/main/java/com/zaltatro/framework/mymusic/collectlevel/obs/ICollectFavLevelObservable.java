package com.zaltatro.framework.mymusic.collectlevel.obs;

/**
 * The side that tells CollectFavLevelObservers about a playlist's collect level changing:
 * a level added (observers get onFavLevelDown) or updated (observers get onFavLevelUp).
 */
public interface ICollectFavLevelObservable {
    void notifyFavLevelAdded(long collectId, int favLevel);

    void notifyFavLevelUpdated(long collectId, int favLevel);
}
