/*
 * Sends a new order for the entries of a cloud playlist folder to the server and applies it
 * locally. sortInFolder calls requestSort, which synchronously posts a JSON list of tag and
 * 1-based position pairs and returns the parsed entity or null. On status 1 with data,
 * sortInFolder deletes the entries through PlaylistOfflineDao and writes their order with
 * ChildPlaylistDao. It then either stores the server's new version or starts a full sync when the
 * server's previous version is ahead of the local one. Unlike removal, no event is posted after a
 * successful update.
 */
package com.zaltatro.framework.mymusic.playlistfolder.protocol;

import app.artist.CollectionUtils;

import android.text.TextUtils;

import app.playlistdb.ChildPlaylistDao;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.Utils;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistOfflineDao;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistUtil;
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncManager;
import com.zaltatro.framework.mymusic.playlistfolder.entity.SortPlaylistEntity;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.user.CommonEnvManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;

public class SortPlaylistToPlaylistFolderProtocol {
	public interface ISortPlaylistToPlaylistFolderService {
		@POST
		Call<SortPlaylistEntity> sortPlaylistToPlaylistFolder(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params, @Body RequestBody body);
	}

	/**
	 * 歌单排序
	 */
	public static void sortInFolder(Playlist folder, List<Playlist> songList) {
		if(com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){
			com.tencent.qqmusic.sword.SwordProxyResult _sw_proxy_result = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(folder,songList,null,319584221682208L);
			if(_sw_proxy_result.isSupported){
				return;
			}
		}
		final SortPlaylistEntity resp = requestSort(folder, songList);
		if(resp != null){
			// Null or failed responses change nothing locally.
			if(resp.getStatus() == 1 && resp.getData() != null){
				PlaylistOfflineDao.deleteSongsByGlobalId(16, songList, folder.getListId());
				// 本地版本落后于服务端时整体同步
				boolean check = folder.getTrackCount() < resp.getData().getPreListVer();
				// The version check is taken before the weights are written, and the weights are
				// written in both branches. For example, a local 3 against a preListVer of 3
				// stores listVer, while a local 3 against 4 starts a sync.
				ChildPlaylistDao.updateWeights(songList, folder.getListId());
				if(check){
					CloudSyncManager.startSync(null);
				}else{
					KGPlayListDao.updateVersion(folder.getListId(), resp.getData().getListVer());
				}
			}
		}
	}

	private static SortPlaylistEntity requestSort(Playlist folder, List<Playlist> songList){
		if(com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){
			com.tencent.qqmusic.sword.SwordProxyResult _sw_proxy_result = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(folder,songList,null,319579926714407L);
			if(_sw_proxy_result.isSupported){
				return (SortPlaylistEntity)_sw_proxy_result.result;
			}
		}
		// A list that CollectionUtils reports as empty returns null with no request sent.
		if(!CollectionUtils.isNotEmpty(songList)) return null;
		Retrofit retrofit = new MultiUrlRetrofitBuilder().name("SortPlaylistToPlaylistFolderProtocol").addConverterFactory(GsonConverterFactory.create()).baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.cloudListModuleUrlSortPlaylistFromFolder,"http://cloudlist.service.example/v1/mod_set_list_sort")).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).applyDefaults().build();
		ISortPlaylistToPlaylistFolderService service = retrofit.create(ISortPlaylistToPlaylistFolderService.class);
		JSONObject requestData = new JSONObject();
		try {
			requestData.put("userid", CommonEnvManager.getUserId());
			requestData.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
			requestData.put("listid", folder.getPosition()); // position
			requestData.put("list_ver", folder.getTrackCount()); // version
			// Unlike removal, this request also carries the folder's owner type.
			requestData.put("type", folder.getOwnerType()); // type
			JSONArray array = new JSONArray();
			for (int i = 0,size = songList.size(); i < size; i++) {
				Playlist playlist = songList.get(i);
				// Entries without a tag are skipped but still count toward positions: for [A,
				// untagged, C], A gets sort 1 and C gets sort 3.
				if (TextUtils.isEmpty(playlist.getTag())){
					continue;
				}
				JSONObject obj = new JSONObject();
				obj.put("gid", playlist.getTag());
				obj.put("sort", i + 1);
				array.put(obj);
			}
			requestData.put("data", array);
		} catch (JSONException e) {
			// A JSON failure still sends the partial body, and nothing is logged here.
			e.printStackTrace();
		}
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestData.toString());
		Call<SortPlaylistEntity> call = service.sortPlaylistToPlaylistFolder(CloudPlaylistUtil.getKgTidParams(), CloudPlaylistUtil.buildRequestParams(requestData.toString()), requestBody);
		Response<SortPlaylistEntity> rsp = null;
		try {
			rsp = call.execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns null on an IOException or a non-2xx response.
		return rsp != null ? rsp.body() : null;
	}
}
