/*
 * Builds the key-value bundles that PromoEventReporter.sendEventBundle turns into event data.
 * createBundle makes an empty ConcurrentBundle, and each setter writes one fixed string key. A
 * null value is stored as an empty string, so the key is still present. Callers can add their own
 * keys as well, since the reporter serializes the whole map.
 */
package com.cmic.promopush;

import com.cmic.tyrz_android_common.utils.ConcurrentBundle;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

/**
 * 数据上报参数配置类。
 * bundle的key对应的value格式统一为字符串，如果有需要，请在服务端自行解析
 * <p>
 * 内置的参数配置接口在一定程度能使bundle的key值统一。但是因为bundle本身的key-value特征，可自行扩展参数。
 */
@SdkMark(code = 108)
public class BundleParams {
	static {
		SdkLoadIndicator_108.trigger();
	}

	/**
	 * Returns a new, empty bundle on every call. Callers fill it with the setters below and, for
	 * sendEventBundle, with an eventName entry, which no setter here writes.
	 */
	public static ConcurrentBundle createBundle() {
		return new ConcurrentBundle();
	}

	// post数据配置格式
	public static void setActId(ConcurrentBundle bundle, String actId) {
		// Example: setActId(b, null) stores "actId" -> "" instead of leaving the key out, so the
		// serialized event always carries it.
		bundle.putString("actId", actId == null ? "" : actId);
	}

	public static void setAppid(ConcurrentBundle bundle, String appid) {
		bundle.putString("appid", appid == null ? "" : appid);
	}

	public static void setContactId(ConcurrentBundle bundle, String contactId) {
		bundle.putString("contactId", contactId == null ? "" : contactId);
	}

	public static void setContactType(ConcurrentBundle bundle, String contactType) {
		bundle.putString("contactType", contactType == null ? "" : contactType);
	}

	public static void setEventReachState(ConcurrentBundle bundle, String eventReachState) {
		bundle.putString("eventReachState", eventReachState == null ? "" : eventReachState);
	}

	public static void setExceptionStackTrace(ConcurrentBundle bundle, String exceptionStackTrace) {
		bundle.putString("exceptionStackTrace", exceptionStackTrace == null ? "" : exceptionStackTrace);
	}

	public static void setGoUrl(ConcurrentBundle bundle, String goUrl) {
		bundle.putString("goUrl", goUrl == null ? "" : goUrl);
	}

	/**
	 * Writes under "isPullExist": the stored key, not the method name, is what ends up in the
	 * serialized data.
	 */
	public static void setPullExist(ConcurrentBundle bundle, String isPullExist) {
		bundle.putString("isPullExist", isPullExist == null ? "" : isPullExist);
	}

	/**
	 * Likewise writes under "isLoadSuccess".
	 */
	public static void setLoadSuccess(ConcurrentBundle bundle, String isLoadSuccess) {
		bundle.putString("isLoadSuccess", isLoadSuccess == null ? "" : isLoadSuccess);
	}

	public static void setMediaType(ConcurrentBundle bundle, String mediaType) {
		bundle.putString("mediaType", mediaType == null ? "" : mediaType);
	}

	public static void setPushid(ConcurrentBundle bundle, String pushid) {
		bundle.putString("pushid", pushid == null ? "" : pushid);
	}

	public static void setRequestTime(ConcurrentBundle bundle, String requestTime) {
		bundle.putString("requestTime", requestTime == null ? "" : requestTime);
	}

	public static void setRequestType(ConcurrentBundle bundle, String requestType) {
		bundle.putString("requestType", requestType == null ? "" : requestType);
	}

	public static void setResponseTime(ConcurrentBundle bundle, String responseTime) {
		bundle.putString("responseTime", responseTime == null ? "" : responseTime);
	}

	public static void setResultCode(ConcurrentBundle bundle, String resultCode) {
		bundle.putString("resultCode", resultCode == null ? "" : resultCode);
	}

	/**
	 * sendEventBundle reads this key back and passes it on as the request's rzzzid. A null here
	 * becomes "", which the reporter treats as absent and leaves out of the request parameters.
	 */
	public static void setRzzzid(ConcurrentBundle bundle, String rzzzid) {
		bundle.putString("rzzzid", rzzzid == null ? "" : rzzzid);
	}

	public static void setSdkVersion(ConcurrentBundle bundle, String sdkVersion) {
		bundle.putString("sdkVersion", sdkVersion == null ? "" : sdkVersion);
	}

	/**
	 * This traceId stays inside the event data. The request's own top-level traceId is generated
	 * fresh by the reporter on each send.
	 */
	public static void setTraceId(ConcurrentBundle bundle, String traceId) {
		bundle.putString("traceId", traceId == null ? "" : traceId);
	}
}
