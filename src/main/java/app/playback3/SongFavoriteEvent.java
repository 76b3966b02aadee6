/*
 * Immutable event that pairs a mixId with a favorite flag. The dispatcher sets favorite true for
 * bundle type 20 and false for type 21.
 */
package app.playback3;

/**
 * 全局歌曲收藏状态变更事件。
 * 由 {@link FavoriteEventDispatcher#dispatchFavoriteBundle} 发布。
 */
public final class SongFavoriteEvent {
    public final String mixId;
    public final boolean favorite;
    public SongFavoriteEvent(String mixId, boolean favorite) {
        this.mixId = mixId;
        this.favorite = favorite;
    }
}
