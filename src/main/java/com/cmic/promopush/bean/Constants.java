/*
 * Holds shared string constants: the push content and push connection endpoints, the
 * push_config_sp preferences name with its retry interval and retry count keys, and the request
 * type used in init logs.
 */
package com.cmic.promopush.bean;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

/** 各处需要用到的字符串常量相关的类
 * 
 */
@SdkMark(code = 108)
public class Constants {
	/** 获取推送内容的接口地址 */
	public static final String URL_GET_PROMO = "https://push-api.example/open/push/getPushContent";
	/** 获取推送通道基础配置 */
	public static final String URL_GET_PUSH_CONFIG = "https://push-api.example/mqttlive/getConnInfo";

	/** SP常量 初始配置 */
	public static final String PUSH_CONFIG_SP = "push_config_sp";
	/** 初始化请求失败重试时间间隔 */
	public static final String RETRY_INTERVAL = "retry_interval";
	/** 初始化请求失败重试次数 */
	public static final String RETRY_TIMES = "retry_times";
	
	// 日志相关
	public static final String LOG_PROMO_INIT_REQUEST_TYPE = "AndroidPromoInit";

	static {
		SdkLoadIndicator_108.trigger();
	}
}
