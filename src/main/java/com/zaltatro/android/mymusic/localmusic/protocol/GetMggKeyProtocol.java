/*
 * Requests key records for audio resources from a tracker service, either for one resource by GET
 * or for a batch by POST. Each method builds a new Gson-backed Retrofit instance with an RxJava
 * adapter and builds its query parameters through ParamGenerator. Each returns an Observable that
 * subscribes on the io scheduler and delivers on the Android main thread, and no request is sent
 * until something subscribes. Resource describes what is asked for. Replies deserialize into
 * ResponseDataSingle or ResponseData, whose DataBean entries carry hash, en_hash and en_ekey.
 */
package com.zaltatro.android.mymusic.localmusic.protocol;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import com.zaltatro.common.entity.AudioQuality;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetMggKeyProtocol {

	public static Observable<ResponseDataSingle> fetchMggKey(Resource resource) {
		// A null resource returns null instead of an Observable, so callers must check before
		// subscribing.
		if (resource == null) {
			return null;
		}
		Retrofit retroFit = new MultiUrlRetrofitBuilder()
		.name("GetMggKeyProtocol")
		.addConverterFactory(GsonConverterFactory.create())
		.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
		.baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.getMggEkey,
				"https://tracker.service.example/v6/get_ekey"))
		.applyDefaults()
		.build();

		// The GET request passes an empty body to the generator, and the resource fields travel as
		// query parameters.
		Map<String, String> keyValue = ParamGenerator.create()
				.withParam("userid")
				.withCommonParams()
				.putLong("album_audio_id", resource.album_audio_id)
				.putString("en_hash", resource.en_hash)
				.putString("quality", resource.quality)
				.setBody("")
				.buildGetParams();
		

		MggService requestService = retroFit.create(MggService.class);
		return requestService.getMggKey(keyValue)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Has no null check: a null or empty list still sends {"resource":[]}.
	 */
	public static Observable<ResponseData> fetchMggKeyList(List<Resource> list) {

		Retrofit retroFit = new MultiUrlRetrofitBuilder()
				.name("GetMggKeyProtocol")
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.getMggEkeyBatch,
						"https://tracker.service.example/v6/get_ekey_batch"))
				.applyDefaults()
				.build();
		
		MggService requestService = retroFit.create(MggService.class);

		JsonObject js = new JsonObject();
		// If building the array throws, js stays empty and the body sent is {}.
		try {
			js.add("resource", toJsonArray(list));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String jsonParams = js.toString();
		RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonParams);

		// The same jsonParams string feeds both setBody and the request body, so the parameters
		// are built from the exact text that is sent.
		Map<String, String> keyValue = ParamGenerator.create()
				.withParam("userid")
				.withCommonParams()
				.setBody(jsonParams)
				.buildPostParams();

		return requestService.getMggKeyList(keyValue, body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Always returns an array and skips null entries: three resources with one null give two
	 * objects. A null en_hash or quality is written as JSON null.
	 */
	@NonNull
	private static JsonArray toJsonArray(List<Resource> list) {
		JsonArray jsonArray = new JsonArray();
		if (!CollectionUtils.isEmpty(list)) {
			for (Resource resource : list) {
				if (resource != null) {
					JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("album_audio_id", resource.album_audio_id);
					jsonObject.addProperty("en_hash", resource.en_hash);
					jsonObject.addProperty("quality", resource.quality);
					jsonArray.add(jsonObject);
				}
			}
		}
		return jsonArray;
	}

	/**
	 * getMggKey maps to the single GET, and getMggKeyList maps to the batch POST with a JSON body.
	 */
	private interface MggService {
		@GET
		Observable<ResponseDataSingle> getMggKey(@QueryMap Map<String, String> keyValues);

		@POST
		Observable<ResponseData> getMggKeyList(@QueryMap Map<String, String> keyValues,
				@Body RequestBody body);
	}

	/**
	 * fetchMggKey reads these public mutable fields as query values, and toJsonArray reads them as
	 * JSON properties.
	 */
	public static class Resource implements PtcBaseEntity {
		public long album_audio_id;
		public String en_hash;
		public String quality;

		public Resource(long album_audio_id, String en_hash, String quality) {
			this.album_audio_id = album_audio_id;
			this.en_hash = en_hash;
			this.quality = quality;
		}

		/** The quality goes to the server under its label. */
		public Resource(long album_audio_id, String en_hash, AudioQuality quality) {
			// A null AudioQuality leaves quality null.
			this(album_audio_id, en_hash, quality == null ? null : quality.getLabel());
		}
	}

	/**
	 * Reply to the single lookup, where data holds one DataBean.
	 */
	public static class ResponseDataSingle implements PtcBaseEntity {
		public int status;
		public int errcode;
		public String errmsg;
		public DataBean data;
	}

	/**
	 * Batch reply, where data holds a list of DataBean.
	 */
	public static class ResponseData implements PtcBaseEntity {
		public int status;
		public int errcode;
		public String errmsg;
		public List<DataBean> data;
	}

	public static class DataBean implements PtcBaseEntity {
		public String hash;
		public String en_hash;
		public String en_ekey;
	}
}
