/*
 * Removes playlists from a cloud playlist folder on the server, then updates the local copy.
 * removeFromFolder calls requestRemoveFromFolder, which posts a JSON body synchronously and
 * returns the parsed entity or null. On success, removeFromFolder deletes the entries locally and
 * then either stores the server's new version and posts an event, or starts a full cloud sync.
 * Both methods first offer the call to SwordProxy and return its result when it reports support.
 */
package com.zaltatro.framework.mymusic.playlistfolder.protocol;

import app.artist.CollectionUtils;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.Utils;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistOfflineDao;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistUtil;
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncManager;
import com.zaltatro.framework.mymusic.playlistfolder.entity.RemovePlaylistInFolderEntity;

import de.greenrobot.event.EventBus;

import favorite.PlaceHolder;

import app.logging.Logger2;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.user.CommonEnvManager;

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

public class RemovePlaylistToPlaylistFolderProtocol {

	public interface IRemovePlaylistToPlaylistFolderService {
		@POST
		Call<RemovePlaylistInFolderEntity> removePlaylistToPlaylistFolder(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params, @Body RequestBody body);
	}

	private static RemovePlaylistInFolderEntity requestRemoveFromFolder(Playlist folder, List<Playlist> removeSongs) {
		if(com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){
			com.tencent.qqmusic.sword.SwordProxyResult _sw_proxy_result = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(folder,removeSongs,null,319558451877922L);
			if(_sw_proxy_result.isSupported){
				return (RemovePlaylistInFolderEntity)_sw_proxy_result.result;
			}
		}
		// A removal list that CollectionUtils reports as empty returns null before any network
		// setup, so removeFromFolder then does nothing.
		if(!CollectionUtils.isNotEmpty(removeSongs)) return null;
		// A new Retrofit instance is built on every call, and the endpoint comes from
		// configuration, with the fixed URL as the default.
		Retrofit retrofit = new MultiUrlRetrofitBuilder().name("AddPlaylistToPlaylistFolderProtocol").addConverterFactory(GsonConverterFactory.create()).baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.cloudListModuleUrlRemovePlaylistFromFolder,"http://cloudlist.service.example/v1/delete_set_list")).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).applyDefaults().build();
		IRemovePlaylistToPlaylistFolderService service = retrofit.create(IRemovePlaylistToPlaylistFolderService.class);
		JSONObject requestData = new JSONObject();
		try {
			requestData.put("userid", CommonEnvManager.getUserId());
			requestData.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
			requestData.put("listid", folder.getPosition()); // position
			requestData.put("list_ver", folder.getTrackCount()); // version
			JSONArray array = new JSONArray();
			for (int i = 0,size = removeSongs.size(); i < size; i++) {
				final Playlist song = removeSongs.get(i);
				JSONObject obj = new JSONObject();
				obj.put("gid", song.getTag());
				if (song.isCloudList()) {
					// 云歌单要多加一个dup_gid
					obj.put("dup_gid", song.getLastUpdate());
				}
				array.put(obj);
			}
			requestData.put("data", array);
			Logger2.info("RemovePlaylistToPlaylistFolderProtocol", "create req, listid:%d,list_ver:%d,data:%s", folder.getPosition(), folder.getTrackCount(), array);
		} catch (JSONException e) {
			// If building the JSON fails, the request is still sent with whatever fields were set
			// before the failure.
			Logger2.errorWithThrowable("RemovePlaylistToPlaylistFolderProtocol", e, "create req err");
			e.printStackTrace();
		}
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestData.toString());
		// The query parameters are derived from the same serialized string that forms the body.
		Call<RemovePlaylistInFolderEntity> call = service.removePlaylistToPlaylistFolder(CloudPlaylistUtil.getKgTidParams(), CloudPlaylistUtil.buildRequestParams(requestData.toString()), requestBody);
		Response<RemovePlaylistInFolderEntity> rsp = null;
		try {
			// execute() blocks the calling thread until the response arrives, and an IOException
			// leaves rsp null.
			rsp = call.execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Logger2.info("RemovePlaylistToPlaylistFolderProtocol", "rsp:%s", rsp == null ? "null" : rsp);
		// Retrofit gives a null body for non-2xx responses, so callers get null for both transport
		// and HTTP failures.
		return rsp != null ? rsp.body() : null;
	}

	/**
	 * 将歌曲从收藏歌单删除，同时更新本地收藏歌单
	 */
	public static void removeFromFolder(final Playlist folder, final List<Playlist> removeSongs) {
		if(com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){
			com.tencent.qqmusic.sword.SwordProxyResult _sw_proxy_result = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(folder,removeSongs,null,319567041812516L);
			if(_sw_proxy_result.isSupported){
				return;
			}
		}
		RemovePlaylistInFolderEntity res = requestRemoveFromFolder(folder, removeSongs);
		if(res != null){
			// Only status 1 with a data payload counts as success, and anything else leaves local
			// data untouched.
			if(res.getStatus() == 1 && res.getData() != null){
				PlaylistOfflineDao.deleteSongsByGlobalId(15, removeSongs, folder.getListId());
				// 本地版本落后于服务端时整体同步
				if(folder.getTrackCount() >= res.getData().getPreListVer()){
					// Example: a local value of 5 from getTrackCount with a server preListVer of 5
					// takes this branch, storing listVer and posting an event. A preListVer of 7
					// means changes were missed, so a full sync runs instead.
					KGPlayListDao.updateVersion(folder.getListId(), res.getData().getListVer());
					EventBus.getDefault().post(new PlaceHolder());
				}else{
					CloudSyncManager.startSync(null);
				}
			}
		}
	}
}
