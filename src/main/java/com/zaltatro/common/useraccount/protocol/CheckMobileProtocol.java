/*
 * Checks a mobile number against the v4 check_mobile service and returns a NameplateGroup holding
 * the status, the registration flag and per-account nameplate entries. checkMobileByCode wraps a
 * mobile number and code in a DetailInfo, and checkMobile hands that to doCheckMobile.
 * doCheckMobile builds the body with a fresh per-request key, posts it synchronously and passes
 * the body text to parseCheckMobileResponse. Failures are reported to LoginStepReporter and are
 * not thrown. Each method first defers to SwordProxy when SwordSwitches.switches1 is set and the
 * result is supported.
 */
package com.zaltatro.common.useraccount.protocol;

import account.DetailInfo;
import account.NameplateData;
import account.NameplateGroup;

import app.account3.AesCipher;
import app.account3.LoginStepReporter;
import app.account3.SignUtils;
import app.realtime.ConfigManager2;

import com.zaltatro.android.musiczone.util.RetrofitHttpRequest;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.useraccount.AccountUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 检测手机号，v4版本，返回 isreg 是否注册
 */
public class CheckMobileProtocol {
	public static int MODE_PRIMARY = 1;
	public static int MODE_SECONDARY = 3;
	public static int MODE_TERTIARY = 5;

	private static String[] getCheckMobileUrls() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 35991826476555L);
			if (result.isSupported) {
				return (String[]) result.result;
			}
		}
		// Returns the URLs configured under the v4 key, or a list built from the given default
		// address.
		return Utils.getUrlsOrDefault(CommonConfigKeys.userCheckMobileV4Url, "https://userinfoservice.example/v4/check_mobile");
	}

	/**
	 * 解析返回结果
	 */
	private static NameplateGroup parseCheckMobileResponse(String result) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy1Arg(result, null, 35996121443852L);
			if (swordResult.isSupported) {
				return (NameplateGroup) swordResult.result;
			}
		}
		final NameplateGroup nameplateGroup = new NameplateGroup();
		try {
			final JSONObject data = new JSONObject(result);
			// optInt and optString fall back to 0 and empty text, so absent keys never throw; data
			// is also kept as raw text before it is parsed as an object.
			nameplateGroup.status = data.optInt("status");
			nameplateGroup.errorCode = data.optInt("error_code");
			nameplateGroup.errorMsg = data.optString("error_msg");
			nameplateGroup.data = data.optString("data");

			JSONObject dataObj = data.optJSONObject("data");
			if (dataObj != null) {
				// Only an isreg value of 1 counts as registered; absent or any other value means
				// false.
				nameplateGroup.registered = dataObj.optInt("isreg", 0) == 1 ? true :false;

				JSONArray info_list = dataObj.optJSONArray("info_list");
				if(info_list != null) {
					nameplateGroup.nameplates = new ArrayList<>();
					NameplateData map;
					for (int i = 0; i < info_list.length(); i ++) {
						map = new NameplateData();
						// A non-object entry gives null here, and the optString call that follows
						// then throws, which sends control to the catch with the list only partly
						// filled.
						JSONObject info = info_list.optJSONObject(i);
						String userid = info.optString("userid");
						String username = info.optString("username");
						String avatar = info.optString("pic");
						String nickname = info.optString("nickname");
						int vipStatus = info.optInt("vip_statu");
						map.setTimestamp(info.optLong("duration"));
						// The setter names do not match the keys: userid goes to subtitle,
						// nickname to iconUrl, pic to title, username to badgeText, vip_statu to
						// width, user_type to height, nameplate_id to rank, nameplate_url to color
						// and nameplate_dynamic to borderUrl.
						map.setSubtitle(userid);
						map.setIconUrl(nickname);
						map.setTitle(avatar);
						map.setBadgeText(username);
						map.setWidth(vipStatus);
						map.setHeight(info.optInt("user_type"));
						map.setRank(info.optInt("nameplate_id"));
						map.setColor(info.optString("nameplate_url"));
						map.setBorderUrl(info.optString("nameplate_dynamic"));
						map.setType(info.optInt("nameplate_type"));
						map.setDataUrl(info.optString("nameplate_url_v1"));
						map.setDynamicData(info.optString("nameplate_dynamic_v1"));
						map.setLoversPic(info.optString("lovers_pic"));
						map.setSortIndex(info.optInt("user_y_type"));
						// visible is true only when delete_status is 1.
						map.setVisible(info.optInt("delete_status", 0) == 1 ? true : false);
						nameplateGroup.nameplates.add(map);
					}
				}
			}

		} catch (Exception e) {
			DebugLog.printException(e);
			LoginStepReporter.reportLoginStepWithSource(
				"发起请求check_mobile后，解析数据异常", "", e.getMessage());
			// On a parse error the flag is set, but fields read before the failure are kept.
			nameplateGroup.parseError = true;
		}
		return nameplateGroup;
	}

	/**
	 * 执行请求
	 */
	private NameplateGroup doCheckMobile(DetailInfo detailInfo) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(detailInfo, this, 35987531509258L);
			if (result.isSupported) {
				return (NameplateGroup) result.result;
			}
		}
		NameplateGroup nameplateGroup = new NameplateGroup();
		// A null detailInfo returns an empty group without any request.
		if (detailInfo != null) {
			final long clientTimeMS = System.currentTimeMillis();
			try {
				final Map<String, Object> params = new HashMap<>();
				params.put("plat", "1");
				// The plain field carries the masked number when the phone is valid, while the
				// signed params below always carry the raw number.
				params.put("mobile", AccountUtils.isValidPhone(detailInfo.mobile) ? AccountUtils.maskPhone(detailInfo.mobile) : detailInfo.mobile);
				if (detailInfo.useAccessToken) {
					params.put("access_token", detailInfo.accessToken);
					params.put("access_id", detailInfo.accessId);
					params.put("access_key", detailInfo.accessKey);
					params.put("comm_oper", detailInfo.commOper);
				}
				params.put("businessid", detailInfo.businessId);

				final Map<String, Object> query = new HashMap<>();
				query.put("duration", 1);
				query.put("p_grade", 1);
				params.put("query", query);

				// The same millisecond time goes into params as text, into pk as a number, and
				// into the header as whole seconds; for example, 12345678 ms becomes 12345.
				params.put("clienttime_ms", String.valueOf(clientTimeMS));

				// A new key per request both signs the params and travels, encrypted with the
				// tunedAppRsa config value, inside pk.
				final String key = SignUtils.generateKey();
				final JSONObject pKey = new JSONObject();
				pKey.put("clienttime_ms", clientTimeMS);
				pKey.put("key", key);
				final String pkStr = AesCipher.encrypt(
					pKey.toString(), ConfigManager2.getInstance()
														 .getConfig(CommonConfigKeys.tunedAppRsa));
				params.put("pk", pkStr);

				// The signed payload carries either access_token or code, never both, depending on
				// useAccessToken.
				final Map<String, Object> paramsSign = new HashMap<>();
				paramsSign.put("mobile", detailInfo.mobile);
				if (detailInfo.useAccessToken) {
					paramsSign.put("access_token", detailInfo.accessToken);
				} else {
					paramsSign.put("code", detailInfo.code);
				}
				final String paramsStr = JsonUtils2.toJson(paramsSign);
				final String paramsSignStr = SignUtils.encrypt(paramsStr, key);
				params.put("params", paramsSignStr);

				final String paramsJson = JsonUtils2.toJson(params);
				final Map<String, Object> headers = new HashMap<>(ParamGenerator.getInstance().newBuilder()
																													.add("clienttime", clientTimeMS / 1000)
																													.build(paramsJson));
				LoginStepReporter.reportLoginStepWithSource(
					"发起请求check_mobile前", detailInfo.code, "准备发起接口请求");

				final Response<ResponseBody> response = RetrofitHttpRequest
					.postSync2(getCheckMobileUrls(), headers,
										 params, getClass().getName())
					.execute();
				// An unsuccessful status or a null body is only reported, and the empty group is
				// returned.
				final boolean isSuccess = response.isSuccessful() && response.body() != null;
				if (isSuccess) {
					nameplateGroup = parseCheckMobileResponse(response.body().string());
				} else {
					LoginStepReporter.reportLoginStepWithSource(
						"发起请求check_mobile后，失败", detailInfo.code,
						"接口请求返回失败：" + response.toString());
				}
			} catch (Throwable throwable) {
				// Every Throwable, Errors included, is caught here, so the caller always gets a
				// group, possibly empty.
				if (DebugLog.isDebug()) {
					DebugLog.printException(throwable);
				}
				LoginStepReporter.reportLoginStepWithSource(
					"发起请求check_mobile后，异常", detailInfo.code,throwable.getMessage());
			}
		}
		return nameplateGroup;
	}

	/**
	 * check_mobile
	 */
	public NameplateGroup checkMobile(DetailInfo detailInfo) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(detailInfo, this, 35983236541961L);
			if (result.isSupported) {
				return (NameplateGroup) result.result;
			}
		}
		return doCheckMobile(detailInfo);
	}
	/**
	 * check_mobile，使用手机号和验证码
	 */
	public NameplateGroup checkMobileByCode(String mobile, String code, int businessId) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy3Arg(mobile, code, businessId, this, 35978941574664L);
			if (result.isSupported) {
				return (NameplateGroup) result.result;
			}
		}
		// useAccessToken is not set here, so the DetailInfo default decides whether the code or
		// the token is signed.
		final DetailInfo detailInfo = new DetailInfo();
		detailInfo.mobile = mobile;
		detailInfo.code = code;
		detailInfo.businessId = businessId;

		return checkMobile(detailInfo);
	}
}
