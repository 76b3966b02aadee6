/*
 * Static helpers that record stage details for a performance event and stamp event times.
 * reportStage does nothing when the event id is empty. Otherwise it records its optional fields,
 * then stores the current time under the id. reportFinish passes the id and the current time to
 * the recorder.
 */
package com.zaltatro.android.common.protocol;

import android.text.TextUtils;

import apm.ApmClient;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;

public class ApmReporter {

	/**
	 * 记录事件的te、fs、state、position信息，并写入当前时间
	 *
	 * @param eventId    事件码
	 */
	public static void reportStage(String eventId, String pageTime, String preLockTime,int isHasPrePageSec) {
		if (TextUtils.isEmpty(eventId)){
			return;
		}
		if (!TextUtils.isEmpty(pageTime)) {
			AutoApmStatsPrimary.getInstance().recordWithDetail(eventId, "te", pageTime);
		}
		if (!TextUtils.isEmpty(preLockTime)) {
			AutoApmStatsPrimary.getInstance().recordWithDetail(eventId, "fs", preLockTime);
		}
		// state is always written, as the decimal text of isHasPrePageSec; for example, 1 becomes
		// "1".
		AutoApmStatsPrimary.getInstance().recordWithDetail(eventId, "state", "" + isHasPrePageSec);
		AutoApmStatsPrimary.getInstance().recordWithDetail(eventId, "position", "1");
		ApmClient.obtain().putLong(eventId, System.currentTimeMillis());
	}

	/**
	 * 以当前时间记录事件
	 *
	 * @param eventId 事件码
	 */
	public static void reportFinish(String eventId) {
		AutoApmStatsPrimary.getInstance().getStringForTime(eventId, System.currentTimeMillis());
	}

}
