/*
 * Unbinds a mobile number from a user account by posting a signed JSON request. requestUnbind
 * builds a Retrofit service from configured URLs, with a fallback default. It gets the JSON body
 * from buildRequestJson, signs the query parameters over that same body, and sends the request
 * synchronously. buildRequestJson wraps a freshly generated key, with the client time, into "pk".
 * It encrypts the old mobile, code and optional login token with that key into "params".
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import app.account3.AesCipher;
import app.account3.SignUtils;
import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.model12.ThirdAuthInfo;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.Map;

import login.presenter.FeatureGate;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import app.user.CommonEnvManager;

public class UnbindMobileProtocolV3 {

	/**
	 * Blocks on execute(). It returns null when the call throws IOException, and otherwise
	 * whatever response.body() yields, which Retrofit leaves null for non-success statuses.
	 */
	public ResponseBody requestUnbind(int i, String mobile, String code, long userid) {
		// When the switches are set and the proxy reports support, its result replaces the whole
		// method body.
		if (SwordSwitches.switches1 != null) {
			final SwordProxyResult proxyResult = SwordProxy.proxy4Arg(i, mobile, code, userid, this, 35828617716749L);
			if (proxyResult.isSupported) {
				return (ResponseBody) proxyResult.result;
			}
		}
		IUnBindMobileService service = new MultiUrlRetrofitBuilder()
				.name("UnBindMobile")
				.baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.UNBIND_MOBILE_V5, "https://updateservice.musicapp.example/v5/unbind_mobile"))
				.build()
				.create(IUnBindMobileService.class);
		ResponseBody s = null;
		String dfid = CommonSettingPrefs.getInstance().getDfid();
		long clientTime = SystemUtils.currentTimeSeconds();
		String appId = String.valueOf(SystemUtils.getConfiguredTimeout());
		ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);
		String clientVersion = String.valueOf(SystemUtils.getVersionCode(AppState.getContext()));
		// One clientTime value feeds both the "clienttime" query parameter and the JSON's
		// clienttime_ms, so the two always agree; for example, 1700000000 seconds becomes
		// 1700000000000 ms.
		String jsonFull = buildRequestJson(i, mobile, code, userid, clientTime);

		// The signature is computed over jsonFull, so the body sent below must be this exact
		// string; an empty dfid is sent as "-".
		Map<String, String> params = ParamGenerator.newInstance()
				.put("clienttime", String.valueOf(clientTime))
				.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()))
				.put("dfid", TextUtils.isEmpty(dfid) ? "-" : dfid)
				.put("uuid", CommonSettingPrefs.getInstance().getUuid(74))
				.put("appid", appId)
				.put("clientver",  clientVersion)
				.buildWithSignature(jsonFull);
		try {
			Response<ResponseBody> response = service.unBindMobile(params,
					RequestBody.create(MediaType.parse("application/json"), jsonFull)).execute();
			s = response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return s;
	}

	/**
	 * Returns "" when any step throws, including a null login info, and the caller still sends
	 * that empty body.
	 */
	public static String buildRequestJson(int businessId, String oldMobile, String oldCode, long userId, long clientTime) {
		if (SwordSwitches.switches1 != null) {
			final SwordProxyResult proxyResult = SwordProxy.proxy5Arg(businessId, oldMobile, oldCode, userId, clientTime, null, 35832912684046L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		JSONObject object = new JSONObject();
		try {
			object.put("plat", 1);
			object.put("userid", userId);
			object.put("clienttime_ms", clientTime * 1000L);
			object.put("businessid", businessId);
			// A new key is made on every call and used both inside "pk" and to encrypt "params",
			// so the two must stay paired within one request.
			String stKey = SignUtils.generateKey();
			JSONObject pk = new JSONObject();
			pk.put("clienttime_ms", clientTime * 1000L);
			pk.put("key", stKey);
			String sPK = pk.toString();
			String sRSAPK = AesCipher.encrypt(sPK, ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
			object.put("pk", sRSAPK);
			JSONObject jsonParams = new JSONObject();
			ThirdAuthInfo info = CommonEnvManager.getLoginInfo();
			// The token and login_userid are added only when a token is present and the feature
			// gate is off; login_userid takes info.timestamp as written.
			if (!TextUtils.isEmpty(info.title) && !FeatureGate.INSTANCE.isEnabled()) {
				object.put("login_userid", info.timestamp);
				jsonParams.put("token", info.title);
			}
			jsonParams.put("old_code", oldCode);
			jsonParams.put("old_mobile", oldMobile);

			String aesCheckParam = SignUtils.encrypt(jsonParams.toString(), stKey);
			object.put("params", aesCheckParam);
		} catch (Exception e) {
			DebugLog.reportException(e);
			return "";
		}
		return object.toString();
	}

	/**
	 * The signed parameters travel in the query map and the JSON in the body.
	 */
	interface IUnBindMobileService {
		@POST
		Call<ResponseBody> unBindMobile(@QueryMap Map<String, String> params, @Body RequestBody requestbody);
	}

}
