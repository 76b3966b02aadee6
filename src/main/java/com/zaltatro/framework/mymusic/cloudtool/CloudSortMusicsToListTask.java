/*
 * Pushes a new song order for one playlist to the cloud and clears the matching offline records.
 * The constructor drops songs whose hash is empty and records the current user, which
 * CloudSyncTask.run compares before calling doWork. When the network is up, doWork resolves the
 * playlist from the database, fills in its cloud position and track count, sends file id and
 * weight pairs through CloudMusicSortFileRequestor, and on a 0x90 reply deletes the offline rows,
 * then compares the server's base version with the local one to decide whether a full refresh is
 * needed. Paths that reach the end of doWork clear CloudFavManager's sort-in-progress flag.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistOfflineDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.mymusic.playlist.protocol.CloudMusicSortFileRequestor;
import com.zaltatro.framework.mymusic.playlist.protocol.SetLMRequestData;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;
import java.util.List;

import app.context2.AppState;
import app.logging.Logger2;
import app.download.db.ThirdSongHashDao;
import app.user.CommonEnvManager;

public class CloudSortMusicsToListTask extends CloudSyncTask {
    private final List<KGPlaylistMusic> musics;
    private final Context context;
    private Playlist playlist;

    public CloudSortMusicsToListTask(List<KGPlaylistMusic> musics, Playlist playlist) {
        this.musics = musics;
        this.playlist = playlist;
        // Must be taken here, at creation, because run skips doWork when this differs from the
        // user signed in when the task finally runs.
        userId = CommonEnvManager.getUserId();
        context = AppState.getContext();
        // Entries are removed in place through the iterator, so the caller's list loses them as
        // well; null entries are left in the list.
        if (musics != null) {
            Iterator<KGPlaylistMusic> iterator = musics.iterator();
            while (iterator.hasNext()) {
                KGPlaylistMusic next = iterator.next();
                if (next != null && TextUtils.isEmpty(next.getKGMusic().getHashValue())) {
                    iterator.remove();
                    String message = "got empty hash value , " + next.getKGMusic().getDisplayName();
                    if (DebugLog.debugEnabled) {
                        DebugLog.logErrorPair(TAG, "got empty hash value, " + message);
                    }
                }
            }
        }
    }

    @Override
    public void doWork() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 315448168114213L).isSupported) {
            return;
        }
        // When offline nothing is sent and control falls through to clearing the sort flag.
        if (NetworkUtils.isConnectedNow(context)) {
            Logger2.info(TAG, "歌曲修改--数量:%d", musics.size());
            int count = musics.size();
            // Sids of every remaining song, used below as the keys for deleting their offline
            // records.
            long[] sidArray = new long[count];
            for (int i = 0; i < count; ++i) {
                sidArray[i] = musics.get(i).getKGMusic().getSid();
            }
            Playlist dbPlaylist = KGPlayListDao.getPlaylistById(playlist.getListId());
            // A playlist no longer in the database has nothing to sort remotely, so only its
            // offline records are dropped; this return skips the sort-flag reset at the end.
            if (dbPlaylist == null) {
                PlaylistOfflineDao.deleteSongs(-1, sidArray, playlist.getListId());
                return;
            }
            // When the stored position is 0, the position and track count from the caller's
            // Playlist are used instead; if the position is still 0 after that, the task stops
            // without a request.
            if (dbPlaylist.getPosition() == 0) {
                dbPlaylist.setPosition(playlist.getPosition());
                dbPlaylist.setTrackCount(playlist.getTrackCount());
            }

            if (dbPlaylist.getPosition() == 0) {
                return;
            }

            // The track count passed here is what the log below calls the local base version, the
            // value the reply's lmCount is compared with.
            CloudMusicSortFileRequestor client = new CloudMusicSortFileRequestor(
                    CommonEnvManager.getUserId(), dbPlaylist.getPosition(), dbPlaylist.getTrackCount(),
                    dbPlaylist.getOwnerType());
            int length = musics.size();
            for (int i = 0; i < length; ++i) {
                KGMusic mus = musics.get(i).getKGMusic();
                // Songs rejected by SystemUtils.isSupportedAudioFormat for "mp3" are left out of
                // the request entirely.
                if (!SystemUtils.isSupportedAudioFormat("mp3", mus.getHashValue())) {
                    continue;
                }
                // Songs CloudFavManager allows are sent; other songs with neither a new nor an old
                // hash mapping in ThirdSongHashDao are instead flagged locally with 1 at their
                // weight, with a trace event and a setting update; songs that do have a mapping
                // are still sent.
                if (CloudFavManager.canSyncToCloud(dbPlaylist, mus)) {
                    // The file id is cast to int, so only its low 32 bits reach the request.
                    client.addSortItem(
                            (int) musics.get(i).getFileId(),
                            musics.get(i).getWeight());
                } else if (TextUtils.isEmpty(ThirdSongHashDao.findNewHash(mus.getHashValue())) &&
                        TextUtils.isEmpty(ThirdSongHashDao.findOldHash(mus.getHashValue()))) {
                    BackgroundServiceUtil.reportTask(new WidgetTraceTask(context, EasyTraceEvent.FL));
                    PlaylistSongDao.updateLocalFlag(dbPlaylist.getListId(), mus.getSid(), 1, musics.get(i).getWeight());
                    SettingPrefs.getInstance().setMiguWhichFlag(dbPlaylist.getPlaylistName(), dbPlaylist.getListName());
                } else {
                    client.addSortItem(
                            (int) musics.get(i).getFileId(),
                            musics.get(i).getWeight());
                }
            }

            // With nothing to send, the offline records are cleared without contacting the server.
            if (client.getCount() <= 0) {
                PlaylistOfflineDao.deleteSongs(-1, sidArray, dbPlaylist.getListId());
            } else {
                SetLMRequestData response = client.sendRequest();
                // A missing reply or any command other than 0x90 is only logged, and the offline
                // records are kept.
                if (response == null || response.getCmd() != 0x90) {
                    DebugLog.logErrorPair(
                            TAG,
                            "CloudSortMusicsToList failed" + ((response != null) ? response.getCmd() : " null ")
                    );
                } else {
                    PlaylistOfflineDao.deleteSongs(-1, sidArray, dbPlaylist.getListId());

                    // A mismatch between local track count and server lmCount forces a full sync,
                    // except local 1 against server 0, which is accepted: local 5 and server 7
                    // refreshes, local 1 and server 0 does not, and local 3 and server 3 goes on
                    // to the version update.
                    if (dbPlaylist.getTrackCount() != response.getLmCount() &&
                            (response.getLmCount() != 0 || dbPlaylist.getTrackCount() != 1)) {
                        DebugLog.logErrorPair(
                                "BLUE",
                                "cloud sort musics thread version mismatch, local base version is " +
                                        dbPlaylist.getTrackCount() + ", server base version is " + response.getLmCount()
                        );
                        refreshCloudSync();
                    } else {
                        // A reply count of 0 or less resets the stored cloud music count to 0 and
                        // requests a sync.
                        if (response.getCount() <= 0) {
                            CommonSettingPrefs.getInstance().setCloudMusicCount(0);
                            refreshCloudSync();
                        }

                        // The playlist version is taken from the reply only while syncing is
                        // enabled.
                        if (syncEnabled) {
                            KGPlayListDao.updateVersion(dbPlaylist.getListId(), response.getLmVersion());
                        }

                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair(
                                    TAG,
                                    "歌曲重新排序同步收藏列表成功:" + dbPlaylist.getTrackCount());
                        }
                    }
                }
            }
        }
        CloudFavManager.getInstance().setSortInProgress(false);
    }

    private static final String TAG = "CloudSortMusicsToListThread";
}
