package com.cmic.data.sdk.log;

import sdk.SdkMark;

/**
 * 可以将 DataUSDK 的调试信息自行定向。例如将 DataUSDK 的调试信息转向以便存入后台日志系统或用 Crash 上报的方法。
 */
@SdkMark(code = 108)
public interface IRzLogger {

	/**
	 * Installed through TYRZDataAgent.setDebug to receive the SDK's log output.
	 */
	public void d (String tag, String msg);

	public void e (String tag, String msg);
	public void e (String tag, Throwable e);

}
