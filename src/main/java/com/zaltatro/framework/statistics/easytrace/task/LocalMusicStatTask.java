/*
 * Sends a snapshot of the user's library as a LOCAL_MUSIC_STAT trace. Nothing is captured at
 * construction: every count is queried from the playlist, song, download and offline stores and
 * the local music manager when assembleKeyValueList runs, so the figures describe the moment of
 * assembly.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;

import com.zaltatro.android.common.entity.LetterIndexedList;
import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.download.OfflineManager;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import java.util.List;

public class LocalMusicStatTask extends FunctionTraceTask {

    public LocalMusicStatTask(Context context) {
        super(context, EasyTraceEvent.LOCAL_MUSIC_STAT);
        setSyncTrace();
    }

    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();
        // Elapsed milliseconds between now and the timestamp held in the preference read by
        // MusicFileQualityUtils.getStoredLongPref.
        mKeyValueList.putLong("wt", System.currentTimeMillis() - MusicFileQualityUtils.getStoredLongPref());
        mKeyValueList.putInt("ivar2", KGPlayListDao.countCreatedPlaylists());
        mKeyValueList.putInt("ivar3", PlaylistSongDao.countAllSongs());
        mKeyValueList.putInt("ivar4", KGPlayListDao.countFavPlaylists());
        mKeyValueList.putInt("ivar5", KGPlayListDao.getOwnPlaylistsSongTotal());

        LetterIndexedList<SongClassification> folderList = MyLocalMusicManager.folderList;
        // The shared folder list can be null, in which case 0 is reported instead of dereferencing
        // it.
        mKeyValueList.putInt("ivar6", (folderList != null) ? folderList.getSongs().size() : 0);
        // The same count method is called with arguments 1 and 3 to fill two separate fields.
        mKeyValueList.putInt("ivar7", PlaylistSongDao.getPlaylistMusicCount(1));
        mKeyValueList.putInt("ivar8", PlaylistSongDao.getPlaylistMusicCount(3));

        // Both download queries pass 0; a null list of finished tasks is reported as 0 rather than
        // failing.
        mKeyValueList.putInt("ivar9", DownloadTaskDao.countUnfinishedTasks(0));
        List<DownloadTask> finishedTasks = DownloadTaskDao.getFinishedLocalTasks(0);
        mKeyValueList.putInt("ivar10", (finishedTasks != null) ? finishedTasks.size() : 0);
        mKeyValueList.putInt("ivar11", KGPlayListDao.countActivePlaylists());
        mKeyValueList.putInt("ivar12", OfflineManager.countAllOfflineSongs());
    }
}
