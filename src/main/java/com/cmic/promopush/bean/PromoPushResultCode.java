/*
 * Extends BackgroundHandler with one extra result code, ExceptionParseData, for response data that
 * cannot be parsed.
 */
package com.cmic.promopush.bean;

import com.cmic.tyrz_android_common.base.BackgroundHandler;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

/**
 * 推送结果错误码
 * 
 */
@SdkMark(code = 108)
public class PromoPushResultCode extends BackgroundHandler {
	
	/** 解析响应数据错误 */
	public static final String ExceptionParseData = "102223";

	static {
		SdkLoadIndicator_108.trigger();
	}
}
