/*
 * Fetches the ordinary playlists inside a playlist folder, identified by gid, one page at a time
 * and merges the pages. getAllPlaylistFolderInnerLists calls getPlaylistFolderInnerListPage
 * repeatedly with a fixed page size of 50. It keeps the first successful page's entity and appends
 * each later page's info list to it. Each page request is a new synchronous, signed POST, and user
 * credentials are added only when a user is logged in.
 */
package com.zaltatro.framework.mymusic.playlistfolder.protocol;

import app.artist.CollectionUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.Utils;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistUtil;
import com.zaltatro.framework.mymusic.playlistfolder.entity.PlaylistFolderListEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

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

public class GetPlaylistFolderInnerListProtocol {
    /**
     * 分页拉取歌单文件夹内部全部普通歌单列表
     * @param gid 歌单文件夹id
     */
    public static PlaylistFolderListEntity getAllPlaylistFolderInnerLists(String gid) {
        // A supported proxy result replaces the entire merged result, not just one page.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(gid, null, 319536977040933L);
            if (result.isSupported) {
                return (PlaylistFolderListEntity) result.result;
            }
        }
        boolean isFinished = false;
        // Page numbers start at 1, and the server's count field decides whether more pages exist.
        int pageIndex = 1;

        PlaylistFolderListEntity ret = null;
        PlaylistFolderListEntity response;
        while (!isFinished) {
            response = getPlaylistFolderInnerListPage(gid, pageIndex, 50);
            // A page ends the loop when it is null, has a status other than 1, lacks data or has
            // an empty info list. Whatever was merged before that page is kept.
            if (response != null && response.getStatus().intValue() == 1 && response.getData() != null && CollectionUtils.isNotEmpty(response.getData().getInfo())) {
                // The first page's entity becomes the result, so its status and count are what
                // callers see; later pages only contribute their info entries.
                if (pageIndex == 1) {
                    ret = response;
                } else {
                    ret.getData().getInfo().addAll(response.getData().getInfo());
                }
                // Example: a count of 120 fetches page 1 (120 > 50) and page 2 (120 > 100), then
                // page 3, and stops because 120 is not greater than 150.
                if (response.getData().getCount() > pageIndex * 50) {
                    pageIndex += 1;
                    continue;
                }
            }
            isFinished = true;
        }
        // Null when page 1 fails; a partial list when a later page fails.
        return ret;
    }

    /**
     * 请求歌单文件夹内部普通歌单列表
     * @param gid 歌单文件夹id
     * @param page 分页查询的第几页
     * @param pageSize 每页条目数
     */
    public static PlaylistFolderListEntity getPlaylistFolderInnerListPage(String gid, int page, int pageSize) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(gid, page, pageSize, null, 319541272008230L);
            if (result.isSupported) {
                return (PlaylistFolderListEntity) result.result;
            }
        }
        IGetPlaylistFolderInnerListService apiService =
                new MultiUrlRetrofitBuilder().name("AddPlaylistFolderProtocol")
                        .addConverterFactory(GsonConverterFactory.create()).baseUrls(
                        Utils.getUrlsOrDefault(CommonConfigKeys.cloudListModuleUrlGetPlaylistFolderInnerList,
                                "http://cloudlist.service.example/v1/get_set_list")).addCallAdapterFactory(
                        RxJavaCallAdapterFactory.create()).applyDefaults().build().create(
                        IGetPlaylistFolderInnerListService.class);
        JSONObject params = new JSONObject();
        try {
            // Logged-out callers send only gid, page and pagesize.
            if (CommonEnvManager.isLoggedIn()) {
                params.put("userid", CommonEnvManager.getUserId());
                params.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            }
            params.put("gid", gid);
            params.put("page", page);
            params.put("pagesize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body and the signed query parameters are built from the same JSON string.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params.toString());
        Call<PlaylistFolderListEntity> call =
                apiService.getPlaylists(CloudPlaylistUtil.getRequestHeaders(), CloudPlaylistUtil.getSignedQueryParams(params.toString()),
                        body);
        PlaylistFolderListEntity response = null;
        try {
            // This call is synchronous. An IOException or a missing body returns null, which the
            // paging loop treats as the end.
            Response<PlaylistFolderListEntity> rsp = call.execute();
            if (rsp != null) {
                response = rsp.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * 请求歌单文件夹内部普通歌单列表
     */
    public interface IGetPlaylistFolderInnerListService {

        /**
         * The annotation names no path; headers, the signed query map and the body are supplied
         * per call.
         */
        @POST
        Call<PlaylistFolderListEntity> getPlaylists(@HeaderMap Map<String, String> headers,
                                                    @QueryMap Map<String, String> params, @Body RequestBody requestBody);
    }
}
