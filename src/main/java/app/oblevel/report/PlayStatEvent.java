/*
 * Builds a trace event for a play from a PlayStatInfo and a success flag. It adds the info fields
 * as key-value pairs when the base task assembles them, and callers chain setInfo and setSuccess
 * before reporting.
 */
package app.oblevel.report;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;

public class PlayStatEvent extends FunctionTraceTask {

	/**
	 * Stays false unless setSuccess is called, so fs reads 失败 by default.
	 */
	private boolean success = false;
	private PlayStatInfo info = null;

	public PlayStatEvent(Context context, EasyTraceEvent appInfo) {
			super(context, appInfo);
	}

	public PlayStatEvent setInfo(PlayStatInfo info) {
		this.info = info;
		return this;
	}

	@Override
	protected void assembleKeyValueList() {
		super.assembleKeyValueList();
		// Without info, only the base keys are written.
		if (info != null) {
			mKeyValueList.putString("ivar1", info.getIvar1());
			mKeyValueList.putString("ivar3", info.getIvar3());
			mKeyValueList.putString("fs", success ? "成功" : "失败");
			mKeyValueList.putString("fo", info.getFromOrigin());
			mKeyValueList.putString("sty", info.getStyle());
			mKeyValueList.putString("ss", info.getSongSource());
			// Elapsed wall-clock milliseconds, so startTime must be in epoch milliseconds; for
			// example, a start of 1,000 and a current time of 4,500 give 3,500.
			mKeyValueList.putLong("at", System.currentTimeMillis()
					- info.getStartTime());
			mKeyValueList.putString("sn", info.getSongName());
			mKeyValueList.putString("sbr", info.getSrcBranch());
			mKeyValueList.putString("sh", info.getShareType());
			mKeyValueList.putString("content_exp", info.getContentExp());
			// kw and svar4 are left out when null or empty, unlike the other keys.
			if (!TextUtils.isEmpty(info.getKeyword()))
				mKeyValueList.putString("kw", info.getKeyword());
			if (!TextUtils.isEmpty(info.getSvar4()))
				mKeyValueList.putString("svar4", info.getSvar4());

		}
	}

	public PlayStatEvent setSuccess(boolean success) {
		this.success = success;
		return this;
	}

}
