/*
 * Fetches an update date for the current user. fetchPlaylistPostData posts {"userid": ...} as JSON
 * through a Retrofit client, with query parameters prepared by createParamGenerator. Gson maps the
 * reply into PlaylistPostDateEntity, whose nested UpdateDateInfo holds update_date. Any exception
 * is reported and turns into a null result.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.protocol.GsonConverterFactory;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class GetPostPlaylistDateProtocol {


	/**
	 * Synchronous call. It returns null when the call throws or the response has no body;
	 * otherwise it returns the entity parsed by Gson.
	 */
	public PlaylistPostDateEntity fetchPlaylistPostData() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 320769632673316L);
			if (result.isSupported) {
				return (PlaylistPostDateEntity) result.result;
			}
		}
		ParamGenerator builder = createParamGenerator();
		retrofit2.Response<PlaylistPostDateEntity> response = null;
		try {
			JSONObject post = new JSONObject();
			post.put("userid", CommonEnvManager.getUserId());
			RequestBody body = RequestBody.create(MediaType.parse("application/json"), post.toString());
			String[] defaultUrls;
			// URLs configured under POST_PLAYLIST_GET_DATA_DAY take precedence over the built-in
			// default.
			defaultUrls = Utils.getUrlsOrDefault(KGConfigKeysBase.POST_PLAYLIST_GET_DATA_DAY, "https://pubsongs.music.example/v1/get_talent_push_data_day");
			Retrofit retrofit = new MultiUrlRetrofitBuilder().name("playlist_post_getdata").addConverterFactory(GsonConverterFactory.createDefault()).baseUrls(defaultUrls).applyDefaults().build();
			PostPlaylistDateService postPlaylistService = retrofit.create(PostPlaylistDateService.class);
			// withBody gives the generator the same JSON string that is sent, before build()
			// produces the query map.
			final retrofit2.Response<PlaylistPostDateEntity> execute = postPlaylistService.getDate(body, builder.withBody(post.toString()).build()).execute();
			response = execute;
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
		return response != null ? response.body() : null;
	}

	/**
	 * Registers the query names the generator uses when build is called. The request body is
	 * attached later in fetchPlaylistPostData through withBody.
	 */
	private ParamGenerator createParamGenerator() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 320773927640613L);
			if (result.isSupported) {
				return (ParamGenerator) result.result;
			}
		}
		ParamGenerator builder = ParamGenerator.obtain().addAppId("appid").addClientVer("clientver").addClientTime("clienttime").addMid("mid").addDfid("dfid").addField(null, "p");
		return builder;
	}

	/**
	 * Gson fills these fields by name, with error_code mapped to errorCode through SerializedName.
	 * A field missing from the reply keeps its default, 0 or null.
	 */
	public static class PlaylistPostDateEntity implements PtcBaseEntity {
		private UpdateDateInfo data;
		@SerializedName("error_code")
		private int errorCode;
		private int status;

		public void setStatus(int status) {
			this.status = status;
		}

		public void setData(UpdateDateInfo data) {
			if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 321916388958247L).isSupported) {
				return;
			}
			this.data = data;
		}

		public void setErrorCode(int errorCode) {
			if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(errorCode, this, 321907799023653L).isSupported) {
				return;
			}
			this.errorCode = errorCode;
		}

		public int getStatus() {
			return this.status;
		}

		public UpdateDateInfo getData() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 321912093990950L);
				if (result.isSupported) {
					return (UpdateDateInfo) result.result;
				}
			}
			return this.data;
		}

		public int getErrorCode() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 321903504056356L);
				if (result.isSupported) {
					return (Integer) result.result;
				}
			}
			return this.errorCode;
		}

		/**
		 * update_date is read as a long; it stays 0 when the reply omits it.
		 */
		public static class UpdateDateInfo {
			@SerializedName("update_date")
			private long updateDate;

			public long getUpdateDate() {
				if (SwordSwitches.switches4 != null) {
					SwordProxyResult result = SwordProxy.proxy0Arg(this, 320456100056099L);
					if (result.isSupported) {
						return (Long) result.result;
					}
				}
				return this.updateDate;
			}


		}
	}

	/**
	 * The body is the user id JSON, and the query map comes from the ParamGenerator built in
	 * fetchPlaylistPostData.
	 */
	private interface PostPlaylistDateService {
		@POST
		Call<PlaylistPostDateEntity> getDate(@Body RequestBody requestBody, @QueryMap Map<String, String> params);
	}
}
