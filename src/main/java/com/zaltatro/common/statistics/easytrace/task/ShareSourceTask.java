/*
 * Reports an app share-source event with the fixed SHARE_SOURCE id, name and ref, and names the
 * share target in fo by source type.
 */
package com.zaltatro.common.statistics.easytrace.task;

import android.content.Context;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

/**
 * app分享应用统计
 *
 */
public class ShareSourceTask extends BaseTraceTask {

	private int sourceType;

	public ShareSourceTask(Context context, int sourceType) {
		super(context);
		this.sourceType = sourceType;
	}

	@Override
	protected void assembleKeyValueList() {
		mKeyValueList.putInt("a", EasyTraceEvent.SHARE_SOURCE.getId());
		mKeyValueList.putString("b", EasyTraceEvent.SHARE_SOURCE.getName());
		mKeyValueList.putString("r", EasyTraceEvent.SHARE_SOURCE.getRef());
		// Types 1 and 2 pick the two fixed fo names; any other type sends no fo key.
		if (sourceType == 1) {
			mKeyValueList.putString("fo", "QQ");
		} else if (sourceType == 2) {
			mKeyValueList.putString("fo", "新浪微博");
		}
	}

}
