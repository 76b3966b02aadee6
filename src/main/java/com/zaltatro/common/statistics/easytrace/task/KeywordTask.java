/*
 * Function trace task that always reports ehc as -1 and can add kw and ivar7 on top of the base
 * keys.
 */
package com.zaltatro.common.statistics.easytrace.task;

import android.content.Context;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class KeywordTask extends FunctionTraceTask {

	private String keyword;
	/**
	 * -1 means ivar7 is not sent; only the int constructor changes it, and any negative value
	 * passed there is skipped too.
	 */
	private int extraFlag = -1;

	public KeywordTask(Context context, EasyTraceEvent appinfo) {
		super(context, appinfo);
	}

	public KeywordTask(Context context, EasyTraceEvent appinfo, String keyword) {
		super(context, appinfo, keyword);
	}

	public KeywordTask(Context context, EasyTraceEvent appinfo, int ivar7) {
		super(context, appinfo);
		this.extraFlag = ivar7;
	}

	@Override
	protected void assembleKeyValueList() {
		super.assembleKeyValueList();
		mKeyValueList.putString("ehc", "-1");

		if (keyword != null) {
			mKeyValueList.putString("kw", keyword);
		}

		if (extraFlag >= 0) {
			mKeyValueList.putInt("ivar7", extraFlag);
		}
	}

}
