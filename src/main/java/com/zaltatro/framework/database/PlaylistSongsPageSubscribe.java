/*
 * Loads one page of a playlist's songs when an Rx subscriber subscribes, then emits it once and
 * completes. The playlist, name, enabled flag, page and page size are stored at construction and
 * passed unchanged to PlaylistSongDao.queryPlaylistMusicsForUi. The page's list is wrapped in a
 * SparseArray keyed by its page number, so SparseListMerger can put pages from several such
 * sources back in order.
 */
package com.zaltatro.framework.database;

import android.util.SparseArray;

import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class PlaylistSongsPageSubscribe implements Observable.OnSubscribe<SparseArray<List<KGMusicForUI>>> {

    final Playlist playlist;
    final String name;
    final boolean enabled;
    final int page;
    final int pageSize;

    PlaylistSongsPageSubscribe(Playlist playlist, String name, boolean enabled, int page, int pageSize) {
        this.playlist = playlist;
        this.name = name;
        this.enabled = enabled;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void call(Subscriber<? super SparseArray<List<KGMusicForUI>>> subscriber) {
        List<KGMusicForUI> musicForUIS;
        // The query runs on the subscribing thread, and the playlist's own list id is passed as a
        // separate argument.
        musicForUIS = PlaylistSongDao.queryPlaylistMusicsForUi(playlist, null, playlist.getListId(), name, enabled, page, pageSize);

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("PlaylistSongDao: call Thread = " + Thread.currentThread().getName() + " ,page = " + page + ",fist song name = " + ListUtil.getListItem(musicForUIS, 0).getDisplayName() + " , size = " + ListUtil.sizeOf(musicForUIS));
        }
        SparseArray<List<KGMusicForUI>> array = new SparseArray<>();
        // The page number is the key, so a merger can place this page no matter which source
        // emitted it.
        array.put(page, musicForUIS);

        subscriber.onNext(array);
        subscriber.onCompleted();
    }
}
