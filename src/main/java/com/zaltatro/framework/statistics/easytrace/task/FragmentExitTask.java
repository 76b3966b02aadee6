/*
 * Reports how the user left a screen. traceFragmentExit maps an exit-type constant to a label,
 * wraps it in a FRAGMENT_EXIT task and hands it to BackgroundServiceUtil.reportTask, and that
 * task's assembly then writes the label as svar1.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import app.context2.AppState;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

/**
 * 统计界面的退出方式
 */

public class FragmentExitTask extends FunctionTraceTask {
	/**
	 * These are the exit-type codes that traceFragmentExit accepts, and each one maps to a single
	 * label in its switch.
	 */
	public static final int TITLE = 1;// 标题栏
	public static final int KEYBACK = 2;// 返回键退出
	public static final int KEYBACK_RECOV = 3;// 返回键恢复
	public static final int LEFT = 4;// 界面左滑
	public static final int RIGHT = 5;// 界面右滑
	public static final int PLAY_RIGHT = 6;// 播放页右滑
	public static final int PLAY_LEFT = 7;// 播放页左滑
	public static final int PLAY_BACK = 8;// 播放页返回键
	private String label;// 描述

	public FragmentExitTask(EasyTraceEvent item, String label) {
		super(AppState.getContext(), item);
		this.label = label;
	}

	/**
	 * A type outside 1 to 8 matches no case, so the event is still reported, but with an empty
	 * label.
	 */
	public static void traceFragmentExit(int type) {
		String label = "";
		switch (type) {
			case TITLE:
				label = "标题栏";
				break;
			case KEYBACK:
				label = "返回键退出";
				break;
			case KEYBACK_RECOV:
				label = "返回键恢复";
				break;
			case LEFT:
				label = "界面左滑";
				break;
			case RIGHT:
				label = "界面右滑";
				break;
			case PLAY_RIGHT:
				label = "播放页右滑";
				break;
			case PLAY_LEFT:
				label = "播放页左滑";
				break;
			case PLAY_BACK:
				label = "播放页返回键";
				break;
		}
		BackgroundServiceUtil.reportTask(new FragmentExitTask(EasyTraceEvent.FRAGMENT_EXIT, label));
	}

	@Override
	protected void assembleKeyValueList() {
		super.assembleKeyValueList();
		// ehc is fixed at -1 and svar1 carries the label, and both are added after the base
		// entries.
		mKeyValueList.put("ehc", "-1");
		mKeyValueList.put("svar1", label);
	}
}
