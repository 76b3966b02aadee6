/*
 * Collects playlists, sends their order to the cloud, and on success clears the matching offline
 * records and updates the stored list version. addPlaylists must be called before doWork, because
 * doWork only reads the list gathered there. In mode 2, addPlaylists also stores the lists offline
 * under code 3, the same code doWork deletes on success.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistOfflineDao;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistSortRequestor;
import com.zaltatro.framework.mymusic.playlist.protocol.SortResponseData;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;
import app.logging.Logger2;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.List;

public class CloudPlaylistSortTask extends CloudSyncTask {

    /**
     * Grows with each addPlaylists call; duplicates are kept because addAll appends.
     */
    private List<Playlist> playlists = new ArrayList<Playlist>();
    private int mode;
    private int favoriteListId;


    @Override
    public void doWork() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 317363723556899L).isSupported) {
            return;
        }
        log("realRun");
        // An empty list, which is the state if addPlaylists was never given a non-null list, means
        // no request is made.
        if (playlists != null && playlists.size() > 0) {
            int oldVersion = CommonSettingPrefs.getInstance().getLmVersion();
            PlaylistSortRequestor reqs = new PlaylistSortRequestor(oldVersion);
            Logger2.info("CloudPlayListSortThread", "oldVersion:%d,size:%d", oldVersion, playlists.size());
            for (Playlist playlist : playlists) {
                // Lists with position 0 or less are left out of the request, and if none remain
                // the method returns before any network call.
                if (playlist.getPosition() > 0) {
                    reqs.addPlaylist(playlist);
                }
            }
            if (reqs.getEntryCount() == 0) {
                return;
            }
            SortResponseData resp = reqs.fetchSortData();
            // On success the offline sort records are removed and weights reset before the
            // broadcast is sent; the version check then compares preTotalVer with the stored
            // version, the same way the rename task does.
            if (resp != null && resp.getCmd() == 0x90) {
                PlaylistOfflineDao.deletePlaylists(playlists, 3);
                KGPlayListDao.resetWeights(playlists);
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.myplaylist_sort_success"));
                if (oldVersion == resp.getPreTotalVer()) {
                    CommonSettingPrefs.getInstance().setLmVersion(resp.getTotalVer());
                } else {
                    refreshCloudSync();
                }
            } else {
                Logger2.error("CloudPlayListSortThread", "CloudPlaylistRename failed");
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("BLUE", "CloudPlaylistRename failed");
                }
            }
        }
    }

    void log(String info) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(info, this, 317359428589602L).isSupported) {
            return;
        }
        // Output appears only when debug logging is enabled.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("devCloudSync", "CloudPlayListSortThread-->log," + info);
        }
    }

    public CloudPlaylistSortTask(int mode) {
        this.mode = mode;
        // The user id is read once here, when the task is built.
        this.userId = CommonEnvManager.getUserId();
    }

    public void addPlaylists(List<Playlist> playlists) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(playlists, this, 317368018524196L).isSupported) {
            return;
        }
        // A null argument is ignored; otherwise weights are reset across the whole accumulated
        // list, not only the new entries.
        if (playlists != null) {
            this.playlists.addAll(playlists);
            KGPlayListDao.resetWeights(this.playlists);
            for (Playlist playlist : this.playlists) {
                if (playlist.getCount() == 2) {
                    favoriteListId = playlist.getListId();
                }
            }
            // In mode 2 the whole accumulated list is inserted again, so earlier entries are
            // inserted again on every call; other modes store nothing offline.
            if (this.mode == 2) {
                PlaylistOfflineDao.insertPlaylists(3, this.playlists);
            }
        }
    }
}
