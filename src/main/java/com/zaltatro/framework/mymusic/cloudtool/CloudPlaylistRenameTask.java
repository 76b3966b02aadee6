/*
 * Pushes one playlist's rename to the cloud and, on a success response, brings local state in line
 * with the server's list version. doWork reads the stored list version and sends the tag, name and
 * icon path. It then either applies the change locally or asks for a full resync.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistOfflineDao;
import com.zaltatro.framework.mymusic.playlist.protocol.CloudMusicSetLMRenameRequestor;
import com.zaltatro.framework.mymusic.playlist.protocol.SetLMResponseData;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.logging.Logger2;
import app.user.CommonEnvManager;

public class CloudPlaylistRenameTask extends CloudSyncTask {
    private Playlist playlist;

    public CloudPlaylistRenameTask(Playlist playlist) {
        this.playlist = playlist;
        // Captures the user id at construction time, so the task carries whichever user was
        // current when it was created.
        this.userId = CommonEnvManager.getUserId();
    }

    @Override
    public void doWork() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 317179039960608L).isSupported) {
            return;
        }
        if (playlist != null) {
            int oldVersion = CommonSettingPrefs.getInstance().getLmVersion();
            Logger2.info("CloudPlayListChangePerThread", "oldVersion:%d", oldVersion);
            CloudMusicSetLMRenameRequestor cloudMusicSetLMRenameRequestor = new CloudMusicSetLMRenameRequestor(oldVersion, playlist);
            SetLMResponseData resData = cloudMusicSetLMRenameRequestor.modifyList(playlist.getTag(),
                    playlist.getPlaylistName(), playlist.getListIconPath());
            // Only a non-null response whose command equals 0x90 takes the success path; anything
            // else is logged and leaves local data untouched.
            if (resData != null && resData.getCmd() == 0x90) {
                PlaylistOfflineDao.deletePlaylist(playlist.getListId(), 8);
                // Equal versions mean the server's base matches the version held locally, so the
                // playlist row is written and the new version stored; a mismatch calls
                // refreshCloudSync instead of updating locally.
                if (oldVersion == resData.getBaseLMVersion()) {
                    KGPlayListDao.updatePlaylist(playlist);
                    CommonSettingPrefs.getInstance().setLmVersion(resData.getLmVersion());
                } else {
                    refreshCloudSync();
                }
            } else {
                Logger2.error("CloudPlayListChangePerThread", "CloudPlaylistRename failed");
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("BLUE", "CloudPlaylistRename failed");
                }
            }
        }
    }
}
