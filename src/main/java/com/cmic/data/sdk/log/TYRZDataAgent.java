/*
 * Public entry point of the data SDK: init stores the app context, ids and token, after which
 * onEvent calls queue uploads. The shared static fields context, initialized and store are set
 * only by init, so AgentValidator rejects every event call made before a successful init.
 */
package com.cmic.data.sdk.log;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

@SdkMark(code=108)
public class TYRZDataAgent {
	private static Context context;
	protected static boolean initialized;
	protected static ConfigStore store;

	static {
		SdkLoadIndicator_108.trigger();
	}

	/**
	 * 初始化(SDK必须调用方法，开发者可以在应用的启动入口调用)
	 */
	public static void init(Context context, String appId,String token) {
		if(!AgentValidator.validateInit(context,initialized,appId,token)){
			return;
		}
		// Repeats the empty check and adds a 50-character limit; both cases throw rather than
		// return.
		if(TextUtils.isEmpty(appId)||CommonUtils.lengthGreaterThan(appId, 50)){
			SdkLogger.logError(TYRZ_DATA_AGENT, "Exception occurent in init ,appID cann't be empty or lenth more 50");
			throw new RuntimeException("Exception occurent in init ,appID cann't be empty or lenth more 50");
		}
		try {
			TYRZDataAgent.context = context.getApplicationContext();
			AppConfig.setAppId(appId);
			store = ConfigStore.getInstance(TYRZDataAgent.context);
			// A non-empty token overwrites the stored one; otherwise the token saved by an earlier
			// init is reused.
			if (!TextUtils.isEmpty(token)) {
				store.put("mm_tid", token);
				AppConfig.setToken(token);
			} else {
				AppConfig.setToken((String) store.get("mm_tid", ""));
			}
			String aid = (String) store.get("mm_aid", "");
			// The aid is generated only when none is stored, then stored, so later inits reuse it.
			if (TextUtils.isEmpty(aid)) {
				aid = CommonUtils.generateUuid();
				store.put("mm_aid", aid);
			}
			// Set before the follow-up tasks start; if anything in this block throws, the flag is
			// reset so init can be tried again.
			initialized = true;
			TaskExecutor.runTask(SysLogSender.createSysLogTask(context));
			EventCache.getInstance().uploadCachedEvents(TYRZDataAgent.context);
			SdkLogger.logDebug(TYRZ_DATA_AGENT, "DataUSDK init success");
		} catch (Exception e) {
			initialized = false;
			SdkLogger.logError(TYRZ_DATA_AGENT, "DataUSDK init failed");
			SdkLogger.logError("TYRZDataAgentRun", e.toString());
		}
	}

	/**
	 * 上报事件方法
	 */
	public static void onEvent(String eventCode, HashMap<String,String> param) {
		try {
			SdkLogger.logDebug(TYRZ_DATA_AGENT, "run in onEventBase [" + eventCode+"]");
			if(!AgentValidator.validateEvent(context,initialized,eventCode,param)){
				return;
			}
			TaskExecutor.runTask(EventReporter.createEventReport(context, eventCode, param));
		}catch (Exception e) {
			SdkLogger.logError(TYRZ_DATA_AGENT, "Exception occurred in TYRZDataAgent.onEvent(). ");
			SdkLogger.logDebug("TYRZDataAgentRun", e.toString());
		}
	}

	/**
	 * 添加自定义日志类，同步sdk打印的日志
	 */
	public static void setDebug(IRzLogger logger) {
		SdkLogger.setLogger(logger);
	}


	/**
	 * 设置失败缓存上报的个数
	 * @param size 5-30
     */
	public static void setFailCacheSize(int size){
		// Both bounds are inclusive; an out-of-range size is only logged, and the current limit is
		// kept.
		if (size<5 ||size>30){
			SdkLogger.logError(TYRZ_DATA_AGENT, "大小必须5到30范围内");
		} else {
			EventCache.getInstance().setMaxSize(size);
		}
	}

	final static String TYRZ_DATA_AGENT = "TYRZDataAgent";

}
