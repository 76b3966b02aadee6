/*
 * Deletes one or more playlist folders on the cloud service and updates the shared cloud total
 * version. removePlaylistFolder2 logs the input size and sends the folders through
 * requestRemovePlaylistFolder. That method keeps only folders with a positive position and posts
 * them as a signed JSON request, synchronously. On a reply with status 1 and data, the offline
 * records for the folders are deleted. The stored total version is then either replaced by the
 * reply's or a full sync is started.
 */
package com.zaltatro.framework.mymusic.playlistfolder.protocol;

import app.artist.CollectionUtils;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.framework.database.PlaylistOfflineDao;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistUtil;
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncManager;
import com.zaltatro.framework.mymusic.playlistfolder.entity.RemovePlaylistFolderEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.logging.Logger2;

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

public class RemovePlaylistFolderProtocol {
    /**
     * 移除歌单文件夹
     */
    public static void removePlaylistFolder2(List<Playlist> playlistFolders) {
        // A supported proxy result skips the request and all local changes.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(playlistFolders, null, 319519797171745L).isSupported) {
            return;
        }
        // -1 in the log marks a null list, which tells it apart from an empty one.
        Logger2.info("RemovePlaylistFolderProtocol", "removePlaylistFolder, playlists size:%d", playlistFolders == null ? -1 : playlistFolders.size());
        // A null or empty list, a network error or a missing body all yield null and no local
        // change.
        RemovePlaylistFolderEntity response = requestRemovePlaylistFolder(playlistFolders);
        if (response != null && response.getStatus().intValue() == 1 && response.getData() != null) {
            // The full input list is passed here with code 13, not only the folders that went into
            // the request.
            PlaylistOfflineDao.deletePlaylists(playlistFolders, 13);

            // 本地版本落后于服务端时触发全量同步，否则直接更新本地版本
            if (CommonSettingPrefs.getInstance().getCloudTotalVersion() < response.getData().getPreTotalVer().intValue()) {
                // Example: a local total version of 10 with a previous total of 12 starts a sync;
                // 12 against 12 stores the reply's total version.
                CloudSyncManager.startSync(null);
            } else {
                CommonSettingPrefs.getInstance().setCloudTotalVersion(response.getData().getTotalVer());
            }
        }
    }

    /**
     * 请求移除歌单文件夹的接口
     */
    private static RemovePlaylistFolderEntity requestRemovePlaylistFolder(List<Playlist> playlistFolders) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(playlistFolders, null, 319511207236647L);
            if (result.isSupported) {
                return (RemovePlaylistFolderEntity) result.result;
            }
        }
        // Without any folders, no request is built and null is returned.
        if (!CollectionUtils.isNotEmpty(playlistFolders)) {
            return null;
        }
        IRemovePlaylistFolderService apiService =
                new MultiUrlRetrofitBuilder()
                        .name("RemovePlaylistFolderProtocol")
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.cloudListModuleUrlRemovePlaylistFolder,
                                "http://cloudlist.service.example/v1/delete_sets"))
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).applyDefaults()
                        .build()
                        .create(IRemovePlaylistFolderService.class);
        JSONObject params = new JSONObject();
        try {
            params.put("userid", CommonEnvManager.getUserId());
            params.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            // total_ver is the locally stored cloud total version, which is later compared with
            // the reply's previous total version.
            params.put("total_ver", CommonSettingPrefs.getInstance().getCloudTotalVersion());
            int size = playlistFolders.size();
            JSONArray arr = new JSONArray();
            for (int x = 0; x < size; x++) {
                Playlist playlist = playlistFolders.get(x);
                // Folders whose position is 0 or negative are left out, so a list holding only
                // such folders still sends a request with an empty data array.
                if (playlist.getPosition() > 0) {
                    JSONObject obj = new JSONObject();
                    // Each entry carries the owner type as type and the position as listid.
                    obj.put("type", playlist.getOwnerType());
                    obj.put("listid", playlist.getPosition());
                    arr.put(obj);
                }
            }
            params.put("data", arr);
            Logger2.info("RemovePlaylistFolderProtocol", "remove, create req, playlists:%s", arr);
        } catch (JSONException e) {
            Logger2.errorWithThrowable("RemovePlaylistFolderProtocol", e, "create req err");
            e.printStackTrace();
        }
        // The same JSON string is used for the body and for the signature, so params must not
        // change after this.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params.toString());
        Call<RemovePlaylistFolderEntity> call =
                apiService.removePlaylistFolder(CloudPlaylistUtil.getRequestHeaders(), CloudPlaylistUtil.getSignedQueryParams(params.toString()), body);
        RemovePlaylistFolderEntity response = null;
        Response<RemovePlaylistFolderEntity> rsp = null;
        try {
            // This call is synchronous; an IOException leaves both rsp and response null.
            rsp = call.execute();
            if (rsp != null) {
                response = rsp.body();
            }
        } catch (IOException e2) {
            Logger2.errorWithThrowable("RemovePlaylistFolderProtocol", e2, "parse rsp err");
            e2.printStackTrace();
        }
        Logger2.info("RemovePlaylistFolderProtocol", "remove, rsp:%s", rsp == null ? "null" : rsp);
        return response;
    }

    /**
     * 移除歌单文件夹
     */
    public interface IRemovePlaylistFolderService {

        /**
         * The annotation names no path; the request is fully described by the three arguments.
         */
        @POST
        Call<RemovePlaylistFolderEntity> removePlaylistFolder(@HeaderMap Map<String, String> headers,
                                                              @QueryMap Map<String, String> params, @Body RequestBody requestBody);
    }

}
