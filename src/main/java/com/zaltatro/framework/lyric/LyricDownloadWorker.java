/*
 * Runs a background thread that takes lyric download tasks one at a time from a shared blocking
 * queue, runs each through start6 and hands it to LyricDownloadDispatcher. quit sets the volatile
 * stopped flag before interrupting, so the InterruptedException handler sees it and returns. An
 * interrupt without stopped is swallowed and the loop waits again.
 */
package com.zaltatro.framework.lyric;

import android.os.Process;

import com.zaltatro.common.utils.DebugLog;

import java.util.concurrent.BlockingQueue;

/**
 * 下载线程，专门负责从下载队列中取出 Task，调用下载引擎
 * 并将结果提交给 LyricDownloadDispatcher
 */
public class LyricDownloadWorker extends Thread {
	private volatile boolean stopped = false;

	private final BlockingQueue<LyricDownloadTask> taskQueue;
	private final LyricDownloadDispatcher dispatcher;
	private LyricDownloadTask currentTask;

	public LyricDownloadWorker(BlockingQueue<LyricDownloadTask> taskQueue,
			LyricDownloadDispatcher dispatcher) {
		this.taskQueue = taskQueue;
		this.dispatcher = dispatcher;
	}

	private synchronized void clearCurrentTask() {
		currentTask = null;
	}

	private synchronized void setCurrentTask(LyricDownloadTask task) {
		currentTask = task;
	}

	/**
	 * 通知下载线程退出
	 */
	public void quit() {
		stopped = true;
		interrupt();
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
		while (true) {
			try {
				clearCurrentTask();
				LyricDownloadTask task = taskQueue.take();
				setCurrentTask(task);

				if (DebugLog.anyLogEnabled)
					DebugLog.logDebugPair("LyricDownload", "提取任务:" + task.getTaskId());
				if (DebugLog.anyLogEnabled)
					DebugLog.logDebugPair("LyricDownload", "开始下载:" + task.getTaskId());
				task.start6();
				if (DebugLog.anyLogEnabled)
					DebugLog.logDebugPair("LyricDownload", "结束下载:" + task.getTaskId());

				// Reached only after start6 returns; a RuntimeException from start6 ends the
				// thread, since only InterruptedException is caught.
				dispatcher.submit(task);
				clearCurrentTask();
			} catch (InterruptedException e) {
				// Return when stopped
				if (stopped) {
					clearCurrentTask();
					return;
				}
			}
		}
	}
}
