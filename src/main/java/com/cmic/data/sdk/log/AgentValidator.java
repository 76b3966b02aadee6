/*
 * Checks the preconditions of the data agent's public calls and reports device connectivity,
 * logging each rejection through SdkLogger. The event checks answer false, while the init checks
 * throw for a missing context or app id.
 */
package com.cmic.data.sdk.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

@SdkMark(code=108)
final class AgentValidator {
	static {
		SdkLoadIndicator_108.trigger();
	}

	private static Map<String,Long> lastEventTimes=new HashMap<>();
	/**
	 * Rejects, in this order, a null context, a call made before init, an event code that is empty
	 * or longer than 100 characters, and a code containing '#'.
	 */
	protected static boolean validateEvent(Context context, boolean isInit, String eventCode, HashMap<String, String> param) {
		if(context==null){
			SdkLogger.logError(TYRZDataAgent.TYRZ_DATA_AGENT,"Exception occurent in listenCrash ,context cann't be null");
			return false;
		}
		if (!isInit) {
			SdkLogger.logError(TYRZDataAgent.TYRZ_DATA_AGENT, "Please call init");
			return false;
		}
		if(TextUtils.isEmpty(eventCode)||CommonUtils.lengthGreaterThan(eventCode, 100)){
			SdkLogger.logError(TYRZDataAgent.TYRZ_DATA_AGENT, "Exception occurent in onEvent ,eventId cann't be empty or length more than 100");
			return false;
		}
		if (eventCode.contains("#")) {
			SdkLogger.logDebug(TYRZDataAgent.TYRZ_DATA_AGENT, "the eventId contain illegal char");
			return false;
		}
		return true;
	}

	protected static boolean validateInit(Context context, boolean isInit, String appId, String token) {
		// Returns false for a repeat init without throwing, so later init calls do nothing.
		if (isInit) {
			SdkLogger.logDebug(TYRZDataAgent.TYRZ_DATA_AGENT, "Already init");
			return false;
		}
		if(context==null){
			SdkLogger.logError("TYRZDataAgent", "Context cannot be null");
			throw new RuntimeException("Context cannot be null");
		}
		if(TextUtils.isEmpty(appId)){
			SdkLogger.logError("TYRZDataAgent", "AppId cannot be empty");
			throw new RuntimeException("AppId cannot be empty");
		}
		return true;
	}
	/**
	 *
	 * 判断当前网络状态是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true when any listed network is CONNECTED, and also when the list is null or an
		// exception is recorded; it returns false only when there is no connectivity service or
		// none of the listed networks is connected.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity == null) {
				SdkLogger.logDebug(TYRZDataAgent.TYRZ_DATA_AGENT,"Please check the network status");
				return false;
			} else {

				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}else {
					return true;
				}
			}
			SdkLogger.logDebug(TYRZDataAgent.TYRZ_DATA_AGENT,"Please check the network status");
			return false;
		} catch (Exception e) {
			AppConfig.errors.add(e);
			return true;
		}
	}

}
