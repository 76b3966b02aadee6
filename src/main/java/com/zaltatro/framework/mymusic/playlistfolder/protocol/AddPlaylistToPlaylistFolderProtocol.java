/*
 * Moves a list of ordinary playlists into an existing playlist folder on the cloud service and
 * reconciles the folder's local version. addPlaylistsToPlaylistFolder looks up the folder by the
 * given id, and requestAddPlaylistToFolder then filters the children. It builds one JSON entry per
 * eligible playlist and posts them as a signed, synchronous request. On success the offline
 * records are cleared, and the folder's list version is either taken from the reply or a full sync
 * is started. A child-count mismatch also forces a sync, and an EventBus event is posted when no
 * version-triggered sync ran.
 */
package com.zaltatro.framework.mymusic.playlistfolder.protocol;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.Utils;
import com.zaltatro.framework.database.PlaylistOfflineDao;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistUtil;
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncManager;
import com.zaltatro.framework.mymusic.playlistfolder.entity.AddPlaylistToFolderEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import favorite.PlaceHolder;

import app.logging.Logger2;
import app.artist.CollectionUtils;
import app.playlistdb.ChildPlaylistDao;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import app.user.CommonEnvManager;

public class AddPlaylistToPlaylistFolderProtocol {
    /**
     * 将普通歌单放入歌单文件夹
     */
    public static void addPlaylistsToPlaylistFolder(int folderPosition, List<Playlist> childPlaylists) {
        // A supported proxy result skips the whole operation.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(folderPosition, childPlaylists, null, 319532682073636L).isSupported) {
            return;
        }
        // folderPosition is the id used for this lookup, and below it is also the folder key for
        // offline deletion and child counting.
        Playlist playlistFolder = KGPlayListDao.getPlaylistById(folderPosition);
        AddPlaylistToFolderEntity response = requestAddPlaylistToFolder(playlistFolder, childPlaylists);
        if (response != null && response.getStatus().intValue() == 1 && response.getData() != null) {
            // Offline records with code 14 for these children under this folder are removed once
            // the server accepts the move.
            PlaylistOfflineDao.deleteSongsByGlobalId(14, childPlaylists, folderPosition);

            // 本地版本落后于服务端时触发全量同步
            if (playlistFolder.getTrackCount() < response.getData().getPreListVer().intValue()) {
                // The folder's track count serves as its local list version here, the same value
                // sent as list_ver. For example, a track count of 3 against a previous list
                // version of 4 starts a sync.
                CloudSyncManager.startSync(null);
            } else {
                // If the versions agree, the folder row's version is set to the reply's list
                // version.
                KGPlayListDao.updateVersion(playlistFolder.getListId(), response.getData().getListVer());
                // Example: 5 children stored locally under the folder but a reply count of 6
                // starts a sync even though the versions matched.
                if (ChildPlaylistDao.countByFolder(folderPosition) != response.getData().getCount().intValue()) {
                    CloudSyncManager.startSync(null);
                }
                // The event is posted whether or not the count check started a sync, but never
                // when the version check did.
                EventBus.getDefault().post(new PlaceHolder());
            }
        }
    }

    /**
     * 请求将普通歌单放入歌单文件夹的接口
     */
    private static AddPlaylistToFolderEntity requestAddPlaylistToFolder(Playlist playlistFolder, List<Playlist> childPlaylists) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(playlistFolder, childPlaylists, null, 319524092139042L);
            if (result.isSupported) {
                return (AddPlaylistToFolderEntity) result.result;
            }
        }
        // When CollectionUtils does not report the list as non-empty, no request is sent and null
        // is returned, which the caller treats as failure.
        if (!CollectionUtils.isNotEmpty(childPlaylists)) {
            return null;
        }

        IAddPlaylistToPlaylistFolderService netService =
                new MultiUrlRetrofitBuilder().name("AddPlaylistToPlaylistFolderProtocol")
                        .addConverterFactory(GsonConverterFactory.create()).baseUrls(
                        Utils.getUrlsOrDefault(CommonConfigKeys.cloudListModuleUrlAddPlaylistToPlaylistFolder,
                                "http://cloudlist.service.example/v1/add_set_list"))
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).applyDefaults().build().create(
                        IAddPlaylistToPlaylistFolderService.class);
        JSONObject params = new JSONObject();
        try {
            params.put("userid", CommonEnvManager.getUserId());
            params.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            // The folder's position is sent as listid and its track count as list_ver.
            params.put("listid", playlistFolder.getPosition());
            params.put("list_ver", playlistFolder.getTrackCount());
            JSONArray dataArr = new JSONArray();
            int size = childPlaylists.size();
            // The loop index is sent as sort, so skipped playlists leave gaps. With children A, B
            // and C where B is filtered out, A gets sort 0 and C gets sort 2.
            for (int i = 0; i < size; i++) {
                Playlist playlist = childPlaylists.get(i);
                // A child is skipped when it is completed, local or shared, or when its tag is
                // empty, since the tag is what goes out as gid.
                if (!(playlist.isCompleted() || playlist.isLocalSource() || playlist.isShared() || TextUtils.isEmpty(playlist.getTag()))) {
                    // Collect lists and normal lists are skipped as well; only the remaining kinds
                    // reach the array.
                    if (!(playlist.isCollectList() || playlist.isNormalList())) {
                        JSONObject obj = new JSONObject();
                        obj.put("gid", playlist.getTag());
                        // Cloud lists also carry is_edit from the heat value and dup_gid from the
                        // last update value.
                        if (playlist.isCloudList()) {
                            obj.put("is_edit", playlist.getHeatValue());
                            obj.put("dup_gid", playlist.getLastUpdate());
                        }
                        obj.put("name", playlist.getPlaylistName());
                        obj.put("pic", playlist.getListIconPath());
                        obj.put("sort", i);
                        // count is the folder's total count, so it is the same for every entry.
                        obj.put("count", playlistFolder.getTotalCount());
                        dataArr.put(obj);
                    }
                }
            }
            params.put("data", dataArr);
            Logger2.info("AddPlaylistToPlaylistFolderProtocol", "create req, listid:%d,list_ver:%d,data:%s",
                    playlistFolder.getPosition(), playlistFolder.getTrackCount(), dataArr);
        } catch (JSONException e) {
            Logger2.errorWithThrowable("AddPlaylistToPlaylistFolderProtocol", e, "create req err");
            e.printStackTrace();
        }
        // The same JSON string feeds the body and the signature, so no field may be added after
        // this.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params.toString());
        Call<AddPlaylistToFolderEntity> call =
                netService.addPlaylistToPlaylistFolder(CloudPlaylistUtil.getRequestHeaders(), CloudPlaylistUtil.getSignedQueryParams(params.toString()),
                        body);
        AddPlaylistToFolderEntity response = null;
        Response<AddPlaylistToFolderEntity> rsp = null;
        try {
            // This call is synchronous. After an IOException both rsp and response stay null, and
            // the log line below prints "null".
            rsp = call.execute();
            if (rsp != null) {
                response = rsp.body();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        Logger2.info("AddPlaylistToPlaylistFolderProtocol", "rsp:%s", rsp == null ? "null" : rsp);
        return response;
    }

    /**
     * 歌单添加到歌单文件夹
     */
    public interface IAddPlaylistToPlaylistFolderService {

        /**
         * The annotation names no path; every part of the request is passed per call.
         */
        @POST
        Call<AddPlaylistToFolderEntity> addPlaylistToPlaylistFolder(@HeaderMap Map<String, String> headers,
                                                                    @QueryMap Map<String, String> queryParams, @Body RequestBody requestBody);
    }
}
