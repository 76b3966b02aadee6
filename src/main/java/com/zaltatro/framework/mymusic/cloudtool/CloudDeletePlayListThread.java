/*
 * Deletes a playlist locally and then on the cloud server. deleteFromDb removes the playlist and
 * its songs from the database, records network playlists (type 2) in PlaylistOfflineDao under kind
 * 5, and hands the removed songs to MusicTaskRunner. doWork sends the delete request with the
 * current cloud total version and, on success, drops the kind 5 record for that playlist id and
 * then either stores the new version or refreshes the sync. Both methods act on the playlist given
 * to the constructor.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import android.content.Context;

import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.download.OfflineManager;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistOfflineDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.mymusic.LoseMusicStatisticsUtils;
import com.zaltatro.framework.mymusic.playlist.protocol.CloudListDeleteRequestor;
import com.zaltatro.framework.mymusic.playlist.protocol.SetLMResponseData;
import app.logging.Logger2;
import app.context2.AppState;
import app.user.CommonEnvManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class CloudDeletePlayListThread extends CloudSyncTask {
    private Playlist playlist;
    private Context context = AppState.getContext();

    public CloudDeletePlayListThread(Playlist playlist) {
        this.playlist = playlist;
        this.userId = CommonEnvManager.getUserId();
    }

    @Override
    public void doWork() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 315413808375333L).isSupported) {
            return;
        }
        // The version sent with the request is the one compared with the response below.
        int oliVer = CommonSettingPrefs.getInstance().getCloudTotalVersion();
        Object[] objArr = new Object[1];

        String sb = "id:" + playlist.getListId() + ",listId:" + playlist.getPosition() + ",name:" + playlist.getPlaylistName() + ",oldVer:" + oliVer;
        objArr[0] = sb;
        Logger2.info("CloudDeletePlayListThread", "start to del playlist from server,%s", objArr);
        SetLMResponseData listData = new CloudListDeleteRequestor(CommonEnvManager.getUserId(), oliVer, playlist).execute();
        // Only a response with command 144 counts as success; anything else, including null, is
        // logged and leaves the kind 5 record and the stored version untouched.
        if (listData != null && listData.getCmd() == 144) {
            PlaylistOfflineDao.deletePlaylist(playlist.getListId(), 5);
            Logger2.info("CloudDeletePlayListThread", "del playlist rsp from server success, version:%d -> %d", oliVer, listData.getBaseLMVersion());
            // When nothing changed in between, the server's base version equals ours and the new
            // one is stored directly; otherwise refreshCloudSync is called. Example: old 10, base
            // 10, new 11 stores 11, while base 12 triggers a refresh.
            if (oliVer == listData.getBaseLMVersion()) {
                CommonSettingPrefs.getInstance().setCloudTotalVersion(listData.getLmVersion());
            } else {
                refreshCloudSync();
            }

        } else {
            Logger2.error("CloudDeletePlayListThread", "del playlist rsp from server failed");
        }
    }


    public boolean deleteFromDb(Initiator initiator) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(initiator, this, 315418103342630L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean delRet = false;
        if (this.playlist != null) {
            // Songs are read before the delete because they would be gone afterwards, and the task
            // queued below needs them.
            List<KGPlaylistMusic> musics = PlaylistSongDao.getPlaylistSongs(this.playlist.getListId(), "");
            int queryStatus = KGPlayListDao.deletePlaylistAndSongs(this.playlist.getListId());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("jdoe_fav", "count : " + queryStatus);
            }
            DebugLog.logInfoWithStack("CloudDeletePlayListThread", "删除歌单 从数据库删除--id:" + this.playlist.getListId() + ",listId:" + this.playlist.getPosition());
            StringBuilder append = new StringBuilder().append("id:").append(this.playlist.getListId()).append(",listId:")
                    .append(this.playlist.getPosition()).append(",name:").append(this.playlist.getPlaylistName()).append(",playlistType:");
            String logMsg = this.playlist.getType() == 2 ? "NET" : "LOCAL";
            Logger2.info("CloudDeletePlayListThread", "del playlist from DB,count:%d,%s", queryStatus, append.append(logMsg).toString());
            // Only network playlists get the kind 5 record that doWork clears after the server
            // confirms the delete.
            if (this.playlist.getType() == 2) {
                PlaylistOfflineDao.insertPlaylist(5, this.playlist);
                LoseMusicStatisticsUtils.saveMyFavNumAsync(LoseMusicStatisticsUtils.TYPE_FAV_PREF);
            }
            // Playlists with level 1 are also removed from OfflineManager by id.
            if (this.playlist != null && this.playlist.getLevel() == 1) {
                OfflineManager.getInstance().removePlaylist(this.playlist.getListId());
            }
            // queryStatus is the row count from deletePlaylistAndSongs; at zero no task runs and
            // false is returned, and a null playlist also gives false.
            if (queryStatus > 0) {
                MusicTaskRunner.runTask(new MusicTaskRunner.PlaylistAddTask(initiator, 1, this.playlist, musics));
            }
            if (queryStatus > 0) {
                delRet = true;
            }
        }
        return delRet;
    }
}
