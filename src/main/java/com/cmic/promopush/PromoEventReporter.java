/*
 * Sends analytics events over HTTP on a background thread. Each of the three public entry points
 * queues a SafeRunnable through ThreadUtils, gathers an event name and JSON data, and calls
 * postEventLog. postEventLog builds signed and base parameters and posts them to remoteUrl.
 * remoteUrl is static shared state: it is loaded from the event_configsp preferences at class init
 * and replaced in memory and in preferences when an accepted response carries a new
 * posteventlogURL. Failed sends from sendEventBundle and sendAppStart are handed to EventCache;
 * failed sends from sendEvent are not.
 */
package com.cmic.promopush;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.tyrz_android_common.http.ActivityNameChecker;
import com.cmic.tyrz_android_common.http.AiUserSongRequester;
import com.cmic.tyrz_android_common.http.DialogTask;
import com.cmic.tyrz_android_common.http.HttpRequester;
import com.cmic.tyrz_android_common.utils.ConcurrentBundle;
import com.cmic.tyrz_android_common.utils.EncUtil;
import com.cmic.tyrz_android_common.utils.JsonUtils;
import com.cmic.tyrz_android_common.utils.MD5STo16Byte;
import com.cmic.tyrz_android_common.utils.RzDensityUtil;
import com.cmic.tyrz_android_common.utils.RzLogUtils;
import com.cmic.tyrz_android_common.utils.RzPackageUtils;
import com.cmic.tyrz_android_common.utils.RzTelephonyUtils;
import com.cmic.tyrz_android_common.utils.SPUtils;
import com.cmic.tyrz_android_common.utils.SignUtil;
import com.cmic.tyrz_android_common.utils.ThreadUtils;
import com.cmic.tyrz_android_common.utils.TimeUtils;
import com.cmic.tyrz_android_common.utils.UmcUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

/**
 * 埋点上报
 *
 */
@SdkMark(code = 108)
public class PromoEventReporter {
	/**
	 * protocolVersion feeds the base params, the signed params and the sign string, so all three
	 * stay in step.
	 */
	private static String protocolVersion = "1.0";
	private static String interfaceVersion = "2.0";
	private static String eventLogUrl = "https://event-log.example/udata_v5/appsdk/posteventlog";
	private static String TAG = "com.cmic.promopush.e";
	/**
	 * Current upload address. Every postEventLog call reads it at send time, so an update applies
	 * to the next event.
	 */
	private static String remoteUrl;

	static {
		SdkLoadIndicator_108.trigger();
		// A URL saved by an earlier accepted response takes precedence over the built-in default.
		remoteUrl = SPUtils.getInstance("event_configsp").getString("event_remote_url", eventLogUrl);
	}

	static String getLogTag() {
		return TAG;
	}

	/**
	 * 更新事件上报地址
	 */
	static String setRemoteUrl(String remoteUrl) {
		PromoEventReporter.remoteUrl = remoteUrl;
		return remoteUrl;
	}

	/**
	 * 以bundle形式发送事件数据。
	 */
	public static void sendEventBundle(final Context context, final String appId, final String TID, final ConcurrentBundle bundle) {
		ThreadUtils.executeSubThread(new ThreadUtils.SafeRunnable() {
			@Override
			protected void runSub() {
				// The eventName entry is pulled out so it travels as its own eventName parameter
				// instead of inside the data JSON. A missing or empty name becomes "".
				ConcurrentHashMap<String, Object> map = bundle.getValue();
				String eventName = (String) map.get("eventName");
				if (TextUtils.isEmpty(eventName)) {
					eventName = "";
				}
				map.remove("eventName");
				// rzzzid is read but left in the map, so it appears in the data JSON and, when
				// non-empty, also as a top-level request parameter.
				String rzzzid = (String) map.get("rzzzid");
				postEventLog(context, appId, TID, eventName, JsonUtils.getJsonFromObjectMap(map), rzzzid, TimeUtils.getCurrentTime(), true);
			};
		});
	}

	/**
	 * 发送事件
	 */
	public static void sendEvent(final Context context, final String appId, final String TID, final String eventName, final String data, final String RZZZID, final String sendTime) {
		ThreadUtils.executeSubThread(new ThreadUtils.SafeRunnable() {
			@Override
			protected void runSub() {
				// isSendAfterFail is false here, so a failed send of this event is dropped rather
				// than cached.
				postEventLog(context, appId, TID, eventName, data, RZZZID, sendTime, false);
			};
		});
	}

	/**
	 * 发送"$appStart"事件
	 */
	public static void sendAppStart(final Context context, final String appId, final String TID, final String RZZZID) {
		ThreadUtils.executeSubThread(new ThreadUtils.SafeRunnable() {
			@Override
			protected void runSub() {
				// Collects device, screen, locale and network details into one flat map, which is
				// serialized as the data of a "$appStart" event.
				Map<String, Object> data = new HashMap<>();
				// 品牌
				String brand = RzTelephonyUtils.getDeviceBrand();
				data.put("brand", brand);
				// 设备类型
				String deviceDetail = RzTelephonyUtils.getDeviceModel();
				data.put("deviceDetail", deviceDetail);
				// 安卓系统版本
				String system = RzTelephonyUtils.getBuildVersion();
				data.put("system", system);
				// 屏幕像素
				data.put("screenWidth", RzDensityUtil.getScreenWidth(context));
				data.put("screenHeight", RzDensityUtil.getScreenHeight(context));
				data.put("countryCode", RzTelephonyUtils.getCountryCode());
				String languageCode = RzTelephonyUtils.getLanguageCode();
				data.put("languageCode", languageCode);
				String operatorType = RzTelephonyUtils.getSimOperator(context);
				String networkType = RzTelephonyUtils.getNetWorkType(context);
				data.put("operatorType", operatorType);
				data.put("networkType", networkType);
				data.put("networkClass", RzTelephonyUtils.getNetworkClass(context));
				String json = JsonUtils.getJsonFromObjectMap(data).toString();
				String eventName = "$appStart";
				postEventLog(context, appId, TID, eventName, json, RZZZID, TimeUtils.getCurrentTime(), true);
			};
		});
	}

	private static HashMap<String, Object> buildBaseParams(String appId, String sendTime) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("protocolVersion", protocolVersion);// 协议版本
		params.put("interfaceVersion", interfaceVersion);// 接口版本
		params.put("appId", appId);// 应用ID
		// A new random traceId on each call, so two sends of the same event carry different ones.
		params.put("traceId", UmcUtils.getSimpleUUID());// 请求traceId，字符串
		// timestamp reuses sendTime, the same value that goes into the signed params and the sign
		// string.
		params.put("timestamp", sendTime);// 发送时间
		return params;
	}

	/**
	 *
	 * @param appId 事件appId
	 * @param TID 推送中心分配事件ID
	 * @param eventName 事件名称
	 * @param data 事件参数
	 * @param RZZZID 推送中心ID
	 * @param sendTime 发送时间
	 * @param isSendAfterFail 发送失败是否缓存
	 */
	private static void postEventLog(final Context context, final String appId, final String TID, final String eventName, final String data, final String RZZZID, final String sendTime, final boolean isSendAfterFail) {
		Map<String, Object> signParams = new HashMap<>();
		try {
			signParams.put("TID", TID);// 推送中心分配事件ID
			signParams.put("pid", "1");// 业务类型，默认1
			signParams.put("sdkVersion", "promo_push_android_2.2.0");// SDK版本
			signParams.put("appName", RzPackageUtils.getAppName(context));// 被集成应用名称
			signParams.put("appVersion", RzPackageUtils.getVersionInformation(context));// 被集成应用版本
			signParams.put("appId", appId);// 被集成应用APPID
			signParams.put("sendTime", sendTime);// 请求时间
			signParams.put("protocolVersion", protocolVersion);// 协议版本
			signParams.put("aid", RzTelephonyUtils.getAID());// Android ID
			signParams.put("eventName", eventName);// 事件名称
			signParams.put("data", data);// 事件参数
			// appsign is an MD5 of whatever SignUtil.getSign returns for the host app's own
			// package name.
			signParams.put("appsign", EncUtil.getMD5String(SignUtil.getSign(context, context.getPackageName())));// 签名
			// sign由（appid＋protocolVersion＋sdkVersion＋sendTime＋aid＋eventName）拼接后，通过md5取32位得到
			StringBuilder sb = new StringBuilder();
			// For appId "A", sendTime "T" and eventName "E", the input is
			// "A1.0promo_push_android_2.2.0T" + aid + "E". The SDK version literal here must match
			// the sdkVersion put above. A null piece appends the text "null".
			String sign = sb.append(appId).append(protocolVersion).append("promo_push_android_2.2.0").append(sendTime).append(RzTelephonyUtils.getAID()).append(eventName).toString();
			signParams.put("sign", MD5STo16Byte.getMD5Str32(sign));// 签名
			final HashMap<String, Object> httpParams = buildBaseParams(appId, sendTime);
			// A null or empty RZZZID is left out entirely rather than sent blank.
			if (!TextUtils.isEmpty(RZZZID)) {
				httpParams.put("rzzzid", RZZZID);// 推送中心ID
			}
			HttpRequester httpHelper = new HttpRequester();
			httpHelper.request(remoteUrl, httpParams, signParams, new DialogTask() {
				@Override
				public void onSuccess(ActivityNameChecker result) {
					RzLogUtils.d(TAG, "event sentsucess");
					try {
						String resultCode = null;
						String posteventlogURL = null;
						// A body that is not JSON or has no resultcode throws into the catch
						// below, so the event is neither cached nor used to update the URL.
						JSONObject jsonObject = new JSONObject(result.getBody());
						resultCode = jsonObject.getString("resultcode");
						// Only resultcode "1" counts as accepted. Any other code is handled like a
						// network error and may cache the event.
						if ("1".equals(resultCode)) {
							if (!TextUtils.isEmpty(jsonObject.optString("configlist"))) {
								jsonObject = jsonObject.getJSONObject("configlist");
								posteventlogURL = jsonObject.optString("posteventlogURL");
							} else {
								posteventlogURL = "";
							}
							// A non-empty posteventlogURL replaces the upload address for later
							// sends and is saved under event_remote_url, which the static
							// initializer reads on the next class load.
							if (posteventlogURL != null && !TextUtils.isEmpty(posteventlogURL)) {
								setRemoteUrl(posteventlogURL);
								SPUtils.getInstance("event_configsp").put("event_remote_url", posteventlogURL);
							}
						} else {
							if (isSendAfterFail) {
								EventCache.getInstance().cacheEvent(new EventCache.EventRecord(appId, TID, eventName, data, RZZZID, sendTime));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(AiUserSongRequester error) {
					RzLogUtils.d(TAG, "event fail");
					if (isSendAfterFail) {
						// The record keeps all of the original arguments, including the original
						// sendTime.
						EventCache.EventRecord eventRecord = new EventCache.EventRecord(appId, TID, eventName, data, RZZZID, sendTime);
						EventCache.getInstance().cacheEvent(eventRecord);
					}
				}
			});
		} catch (Exception e) {

		}
	}
}
