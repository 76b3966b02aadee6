package com.zaltatro.framework.lyric;

import android.os.Handler;

import com.zaltatro.android.lyric.utils.LyricHelper2;
import com.zaltatro.common.utils.DebugLog;

import java.util.concurrent.Executor;

/**
 * Delivers finished download tasks to the controller on the handler's thread, in the order they
 * were posted.
 */
public class LyricDownloadDispatcher {
	final private Executor executor;
	private final LyricDownloadController controller;

	/*
	 * 结果传递任务，用于在 handler 线程里 让 controller 接收具体任务的下载结果。
	 * after the lyric download task is finished, this task is instantiated and submitted to the LyricDownloadDispatcher.
	 */
	private class DeliverResultTask implements Runnable {

		private final LyricDownloadTask task;

		public DeliverResultTask(LyricDownloadTask task) {
			this.task = task;
		}

		public void run() {
			// 更新请求的结果仅在开关开启时传递
			if (LyricHelper2.isBucketFlagThree() || !task.isUpdateRequested()) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logDebugPair("LyricDownload", "传递下载结果:" + task.getTaskId());
				}
				getController(LyricDownloadDispatcher.this).processLyricTask(task);
			}
		}

	}

	static LyricDownloadController getController(LyricDownloadDispatcher dispatcher) {
		return dispatcher.controller;
	}

	/*
	 * 构造分发器 dispatcher，由 controller 和 ui-handler 构造。
	 */
	public LyricDownloadDispatcher(LyricDownloadController controller, final Handler handler) {
		this.controller = controller;
		// Every delivery is posted to the handler, so processLyricTask never runs on the worker
		// thread.
		executor = new Executor() {

			public void execute(Runnable command) {
				handler.post(command);
			}

		};
	}

	/*
	 * 引用 DeliverResultTask 提交到执行器。
	 */
	public void submit(LyricDownloadTask task) {
		executor.execute(new DeliverResultTask(task));
	}
}
