/*
 * Pushes local scene playlist changes to the cloud by creating, deleting and reordering playlists
 * through requestor objects. When a response code equals 144 it stores the new lm version and
 * adjusts local ScenePlaylistTable rows; any other response or a null result returns false.
 * syncFavoritePlaylists drives the other three methods: it deletes inactive entries, creates new
 * ones, collects dirty entries and ends with a single sort request. Every request carries the
 * current lm version read from CommonSettingPrefs.
 */
package app.playlist2;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.entity.SceneFakePlayList;
import com.zaltatro.android.recommend.scene.enity.ScenePlaylist;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.framework.database.ScenePlaylistTable;
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncManager;
import com.zaltatro.framework.mymusic.playlist.protocol.CloudListAddRequestor;
import com.zaltatro.framework.mymusic.playlist.protocol.CloudListDeleteRequestor;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistInfo;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistSortRequestor;
import com.zaltatro.framework.mymusic.playlist.protocol.SetLMResponseData;
import com.zaltatro.framework.mymusic.playlist.protocol.SortResponseData;
import app.user.CommonEnvManager;
import app.broadcast.BroadcastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌单同步服务器相关类
 */
public final class PlaylistSync {

    /**
     * 新建歌单同步到服务器
     *
     * @param scenePlaylist 歌单
     * @param synPlist      为 false 时同时更新本地数据库
     */
    public static boolean createPlaylistOnServer(ScenePlaylist scenePlaylist,
                                                 boolean synPlist) {
        ErrorReporter.checkThread();
        Playlist fp = new SceneFakePlayList(scenePlaylist);
        // The stored lm version goes out with the request; after a 144 response it is replaced by
        // the response's getSubscribeCount() value.
        int lm = CommonSettingPrefs.getInstance().getLmVersion();
        PlaylistInfo result = new CloudListAddRequestor(CommonEnvManager.getUserId(), lm, fp).execute();
        if (result != null && result.getType() == 144) {
            CommonSettingPrefs.getInstance().setLmVersion(result.getSubscribeCount());
            // With synPlist false, the getStatus() value is set as the service id and the local
            // row is replaced by a delete followed by insert4, then its flags are updated. With
            // true, the database is not touched here; syncFavoritePlaylists passes true.
            if (!synPlist) {
                scenePlaylist.setServiceID(result.getStatus());
                ScenePlaylistTable.deleteByIdAndUser(scenePlaylist);
                ScenePlaylistTable.insert4(scenePlaylist);
                ScenePlaylistTable.updateFlags(fp.getListId(), Boolean.FALSE, null, null);
            }
            return true;
        }
        return false;
    }

    /**
     * 删除歌单到服务器
     */
    public static boolean updatePlaylistOnServer(ScenePlaylist scenePlaylist) {
        ErrorReporter.checkThread();
        // A null playlist counts as success and sends nothing.
        if (scenePlaylist == null) {
            return true;
        }

        SceneFakePlayList fakePlaylist = new SceneFakePlayList(scenePlaylist);
        // Without a positive service id, the first stored row with the same scene id is sent in
        // its place, if one exists; the local delete below still uses the object passed in.
        if (scenePlaylist.getServiceID() <= 0) {
            List<ScenePlaylist> temps = ScenePlaylistTable.queryBySceneId(scenePlaylist.id);
            if (temps != null && temps.size() > 0) {
                ScenePlaylist inner = temps.get(0);
                fakePlaylist = new SceneFakePlayList(inner);
            }
        }

        int lm = CommonSettingPrefs.getInstance().getLmVersion();
        // Sends a delete request and, on a 144 response, removes the local row as well.
        SetLMResponseData result = new CloudListDeleteRequestor(CommonEnvManager.getUserId(), lm, fakePlaylist).execute();
        if (result != null && result.getCmd() == 144) {
            CommonSettingPrefs.getInstance().setLmVersion(result.getLmVersion());
            ScenePlaylistTable.deleteByIdAndUser(scenePlaylist);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 提交歌单序列到网络
     */
    public static boolean sortPlaylists(List<ScenePlaylist> servicePlaylists) {
        // servicePlaylists must not be null, because it is iterated without a check.
        List<Playlist> lists = new ArrayList<Playlist>();
        for (ScenePlaylist pl : servicePlaylists) {
            lists.add(new SceneFakePlayList(pl));
        }

        int lm = CommonSettingPrefs.getInstance().getLmVersion();
        PlaylistSortRequestor request = new PlaylistSortRequestor(lm);
        for (Playlist bean : lists) {
            // Entries whose position is 0 or less are left out; if none remain, the method returns
            // false without sending a request.
            if (bean.getPosition() > 0) {
                request.addPlaylist(bean);
            }
        }

        if (request.getEntryCount() == 0) {
            return false;
        }

        SortResponseData result = request.fetchSortData();
        if (null != result && result.getCmd() == 144) {
            // The broadcast goes out on every 144 response, before the version check.
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.myplaylist_sort_success"));
            int preLm = result.getPreTotalVer();
            // If the server's previous total version equals the lm that was sent, the new total is
            // stored; otherwise the local version is out of step and a full sync is requested
            // through CloudSyncManager.
            if (lm == preLm) {
                CommonSettingPrefs.getInstance().setLmVersion(result.getTotalVer());
            } else {
                CloudSyncManager.requestSync(null, false, true);
            }
            return true;
        } else {
            return false;
        }
    }

    /*
     * sync favorite to cloud
     */
    public static void syncFavoritePlaylists(List<ScenePlaylist> arrlist) {
        // A null or empty list does nothing and sends no sort request.
        if (arrlist == null || arrlist.size() == 0)
            return;

        List<ScenePlaylist> servicePlistList = new ArrayList<ScenePlaylist>();
        int size = arrlist.size();
        for (int i = 0; i < size; i++) {
            ScenePlaylist spl = arrlist.get(i);
            if (spl == null) continue;

            // process not active
            if (!spl.isFavActive()) {
                updatePlaylistOnServer(spl);
                continue;
            }

            // process new active list
            if (spl.isFavNew()) {
                // first create plist, then sort it
                boolean createSucess = PlaylistSync.createPlaylistOnServer(spl, true);
                // The playlist is created with synPlist true, so no local row changes here. A
                // failed create is skipped, and a created entry joins the sort list only when it
                // is also dirty.
                if (createSucess && spl.isFavDirty()) {
                    servicePlistList.add(spl);
                }
                continue;
            }

            // process dirty list
            if (spl.isFavDirty()) {
                servicePlistList.add(spl);
                continue;
            }
        }

        // Called even when nothing was collected; an empty list makes sortPlaylists return false
        // without a request.
        sortPlaylists(servicePlistList);

    }
}
