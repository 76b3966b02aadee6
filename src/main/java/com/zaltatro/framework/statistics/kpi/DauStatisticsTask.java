/*
 * Sends the type-4 daily statistics request at most once per calendar day. It reuses the parameter
 * building, URL and POST setup inherited through the login-check and day-use tasks, and adds the
 * hmos field. checkSendable claims the day under a shared lock by stamping the send time before
 * the request goes out. A "network error" failure clears that stamp so a later check can send
 * again. Success and that failure both notify DauReporter, with codes 1 and 2; other failures and
 * non-ok bodies go to the exception reporter.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;
import android.text.format.DateUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import statistics2.DauReporter;

public class DauStatisticsTask extends LoginCheckStatisticsTask {
	protected final String logTag = "StatisticsNewDAU";
	
	//只是防止统计多次请求同时进来
	static final byte[] lock = new byte[0];

	public DauStatisticsTask(Context paramContext) {
		super(paramContext);
	}

	/**
	 * Every failure except "can't send" is reported, with the message from the inherited
	 * buildErrorMessage, which prefixes the stat type.
	 */
	private void reportError2(String paramString) {
        if (getStatType() == 4) {
            if (!"can't send".equals(paramString)) {
                ERM.getInstance().report(11619192, buildErrorMessage(paramString));
            }
        }
    }
	
	private void handleDauResponse(String paramString) {
		// The comparison ignores case, so "OK" and "ok" both count as success.
		boolean equalsIgnoreCase = "ok".equalsIgnoreCase(paramString);
        if (getStatType() == 4) {
            if (equalsIgnoreCase) {
                DauReporter.getInstance().onForeground(1);
            } else {
                ERM.getInstance().report(11877013, paramString);
            }
        }
	}
	
	@Override
	protected int getStatType() {
		// Also becomes the active_type parameter set in DayUseStatisticsTask.onPrepare, and makes
		// the inherited type-2 and type-3 report helpers skip their work.
		return 4;
	}
	
	/**
	 * Left empty because LoginCheckStatisticsTask's constructor calls initTask, so building a DAU
	 * task does not reset the AdConfig prompt time.
	 */
	@Override
	protected void initTask() {
	}

	@Override
	public boolean checkSendable() {
		synchronized(lock) {
			long item = SettingPrefs.getInstance().getDauSendTime();
			// The stamp is stored in seconds and scaled to milliseconds for isToday; a stamp of 0,
			// written after a network failure, falls in 1970 and is never today.
			if (DateUtils.isToday(item * 1000)) {
				return false;
			}
			if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(logTag, "-->canSend2");
			// Stamping before the request is sent claims the day; only the network-error branch of
			// onFailure gives it back.
			SettingPrefs.getInstance().setDauSendTime(System.currentTimeMillis() / 1000);
			return true;
		}
	}

	@Override
	public void handleResponse(byte[] paramArrayOfByte) {
		handleDauResponse(new String(paramArrayOfByte));
		if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("dev_erm", "type 4 success");
	}

	@Override
	public ConfigKey getConfigKey() {
		return CommonConfigKeys.statsUseUrl;
	}
	
	@Override
	public void onPrepare() {
		super.onPrepare();
		// The day-use onPrepare already puts this key; putting it again replaces that entry.
		params.put("hmos", SystemUtils.getHmVersion());
	}

	@Override
	public void onFailure(String paramString) {
		if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("dev_erm", "type 4 failure: " + paramString);
		// Only the exact string "network error" reopens the day.
		if ("network error".equals(paramString)) {
			if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(logTag, "-->onFaile2");
			SettingPrefs.getInstance().setDauSendTime(0);
			DauReporter.getInstance().onForeground(2);
		} else {
			reportError2(paramString);
		}
	}
}
