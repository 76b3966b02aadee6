/*
 * Builds Retrofit calls that ask the audiobook store backend for resource privileges. Both request
 * methods create a fresh AudioBookStoreServices and assemble a JSON body from the behavior, the
 * relate value and a resource array from buildResourceArray. They then sign the user query
 * parameters together with the body string and add the signature to those parameters. The call
 * comes back unexecuted, carrying the fixed TID header. The lite variant also adds common client
 * and account fields, quality fields and a host picked by preload mode, and in debug builds it
 * logs its body without the token.
 */
package com.zaltatro.common.audiobook.vipad.protocol;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.mediastore.ParamsBuilder;
import app.mediastore.FeeGoodsItem;
import app.mediastore.SourceTag;

import retrofit2.Call;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;

import app.config6.AudioQualityHelper;

import app.user.CommonEnvManager;

import app.account3.StringUtil;

import app.lbook.LBookLogger;

import app.context2.AppState;

public class AudioBookStoreProtocol {

	public static ParamGenerator createBaseParams() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 390305154231842L);
			if (result.isSupported) {
				return (ParamGenerator) result.result;
			}
		}
		return ParamGenerator.create().withCommonParams();
	}

	public static Map<String, String> getTidHeaders() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 390283679394853L);
			if (result.isSupported) {
				return (Map<String, String>) result.result;
			}
		}
		// Fixed header value sent with every privilege request from this class.
		return ParamGenerator.create().put("KG-TID", "78").toMap();
	}

	public static ParamGenerator getUserParams() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 390309449199139L);
			if (result.isSupported) {
				return (ParamGenerator) result.result;
			}
		}
		// Adds user id and token on top of the common parameters; the map built here is what gets
		// signed and sent as the query.
		return createBaseParams().withUserId("userid").putToken("token");
	}

	public interface AudioBookStoreServices {
		/**
		 * The JSON body and the signed query map are passed on each call, and the header map
		 * carries the TID.
		 */
		@Headers("Content-Type:application/json; charset=UTF-8")
		@POST
		Call<ResponseBody> getResPrivilege(@HeaderMap Map<String, String> tidParam, @QueryMap Map<String, String> args, @Body RequestBody body);
	}

	/**
	 * 构造请求信息
	 */
	public static Call<ResponseBody> requestResPrivilege(SourceTag sourceTag, String behavior, int relate, List<FeeGoodsItem> fileList, int pageIndex, ParamsBuilder paramsBuilder) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy6Arg(sourceTag, behavior, relate, fileList, pageIndex, paramsBuilder, null, 390287974362150L);
			if (result.isSupported) {
				return (Call<ResponseBody>) result.result;
			}
		}
		AudioBookStoreServices services = new MultiUrlRetrofitBuilder()
				.name("AudioBookStore")
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.getBusinessResPrivilege,"http://openapi.example/audiobookstore/v1/get_business_res_privilege"))
				.applyDefaults().build()
				.create(AudioBookStoreServices.class);
		Map<String,String> param=getUserParams().toMap();
		JSONObject jsonObject= new JSONObject();
		try {
			jsonObject.put("business_id","1");
			jsonObject.put("behavior",behavior);
			jsonObject.put("relate",relate);

			jsonObject.put("resource",buildResourceArray(fileList));
			jsonObject.put("area_code",CommonEnvManager.getLanguageCode());
			// Signing must come after every body field is set, because the body string is part of
			// the signed input; a field added later would not match the signature.
			String signature = Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), param, jsonObject.toString());
			param.put("signature",signature);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
		return services.getResPrivilege(getTidHeaders(), param, body);
	}

	public static Call<ResponseBody> requestResPrivilegeLite(SourceTag sourceTag, String behavior, int relate, List<FeeGoodsItem> fileList, int pageIndex, ParamsBuilder paramsBuilder) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy6Arg(sourceTag, behavior, relate, fileList, pageIndex, paramsBuilder, null, 390292269329447L);
			if (result.isSupported) {
				return (Call<ResponseBody>) result.result;
			}
		}
		String defaultHost = "";

		// Preload mode reads a different host setting. Either host gets the lite path appended
		// directly, with no separator added.
		if (paramsBuilder.isAllowPreload()) {
			defaultHost = ConfigManager2.getInstance().getString(CommonConfigKeys.musicStoreGoodsApiPre);
		} else {
			defaultHost = ConfigManager2.getInstance().getString(CommonConfigKeys.mediaStoreDefaultUrl);
		}
		String[] urls=new String[]{defaultHost + "get_res_privilege/lite"};
		AudioBookStoreServices services = new MultiUrlRetrofitBuilder()
				.name("AudioBookStore")
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.baseUrls(urls)
				.applyDefaults().build()
				.create(AudioBookStoreServices.class);
		Map<String,String> param=getUserParams().toMap();
		JSONObject jsonObject= new JSONObject();
		try {
			putCommonFields(jsonObject);

			jsonObject.put("business_id","1");
			jsonObject.put("behavior",behavior);
			jsonObject.put("relate",relate);
            // Quality types come from the builder's extras when present and from the default list
            // otherwise. The single bitrate is added only when the config flag is on.
            jsonObject.put("qualities",(paramsBuilder.getExtras() != null)?paramsBuilder.getExtras(): AudioQualityHelper.getDefaultQualityTypes());
            if(MusicPkgFeeUtilsV3.isConfigFlagEnabled()){
                jsonObject.put("quality",paramsBuilder.getBitrate());
            }
			jsonObject.put("resource",buildResourceArray(fileList));
			jsonObject.put("area_code",CommonEnvManager.getLanguageCode());
			String signature = Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), param, jsonObject.toString());
			param.put("signature",signature);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(DebugLog.isDebug){
			// 日志中不输出用户token
			try {
				// A parsed copy is logged, so removing the token does not change the body that is
				// sent.
				JSONObject logged = new JSONObject(jsonObject.toString());
				logged.remove("token");
				LBookLogger.logTrackerUpgrade("鉴权","params:"+logged.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
		return services.getResPrivilege(getTidHeaders(), param, body);
	}

	public static JSONArray buildResourceArray(List<FeeGoodsItem> fileList) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(fileList, null, 390300859264545L);
			if (result.isSupported) {
				return (JSONArray) result.result;
			}
		}
		JSONArray resource = new JSONArray();

		// Null entries are skipped, so an empty or all-null list gives an empty array. The list
		// itself must not be null, or the loop throws.
		for (FeeGoodsItem file : fileList) {
			if (file != null) {
				resource.put(file.toJson(false));
			}
		}
		return resource;
	}

	private static void putCommonFields(JSONObject m) throws JSONException {
		// Only the support flag is checked here, and any proxy result is discarded.
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(m, null, 390296564297248L).isSupported) {
			return;
		}
		if (m == null) {
			return;
		}
		int clientVer = StringUtil.getVersionCode(AppState.getContext());
		m.put("appid", SystemUtils.getAppId());
		m.put("clientver", clientVer);
		// Logged-out users get zero placeholders and an empty token, so the body carries the same
		// keys in both cases.
		if (CommonEnvManager.isLoggedIn()) {
			m.put("userid", CommonEnvManager.getUserId());
			m.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
			m.put("vip", CommonEnvManager.getUnicomCardType());
		} else {
			m.put("userid", 0);
			m.put("token", "");
			m.put("vip", 0);
		}
	}
}
