package com.zaltatro.android.app;

/**
 * description: 队列加载完成回调
 */
public interface SchemeFavSongController$onFirstSongQueueReloadedListener {
    /**
     * 队列加载完成
     */
	void onFirstSongQueueReloaded();
}
