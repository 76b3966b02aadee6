package com.zaltatro.framework.mymusic.collectlevel.obs;

/**
 * The source of collect-level changes that CollectFavLevelObserver instances listen to
 * (CollectFavLevelNotifier): a level added (a fall passes the new level) or updated (a rise passes
 * the level before it) for a collect id.
 */
public interface ICollectFavLevelObservable {
    void notifyFavLevelAdded(long collectId, int favLevel);

    void notifyFavLevelUpdated(long collectId, int favLevel);
}
