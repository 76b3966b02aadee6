/*
 * Runs a single avatar download on whichever thread calls run(): it asks the subclass for a
 * downloader, reports the start and the final state to a listener, and keeps the state in a field
 * written under a lock. stop() and setPause() act from other threads on the same downloader. The
 * listener is dropped once run() ends or stop() is called, so later events are not reported.
 */
package com.zaltatro.framework.avatar.download.task.base;

import com.zaltatro.framework.avatar.download.downloader.base.IAvatarDownloader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import avatar3.AvatarDownEntity;

/**
 * 下载器的方式
 */
public abstract class AbsAvatarDownloadTask implements IAvatarDownLoadTask {
	private StateChangedListener listener;

	private final Object lock = new Object();

	private AvatarDownEntity avatar;

	/**
	 * 0 等待, 1 运行中, 2 已中止, 3 失败, 4 完成
	 */
	@DownloadState
	private int state;

	private IAvatarDownloader downloader;

	public AbsAvatarDownloadTask(AvatarDownEntity avatar, StateChangedListener listener) {
		this.avatar = avatar;
		this.listener = listener;
		setState(0);
	}

	private void setState(@DownloadState int state) {
		synchronized (lock) {
			this.state = state;
		}
	}

	private void updateState(@DownloadState int state) {
		setState(state);
		// Read once into a local so that a stop() clearing the field between the check and the
		// call cannot cause a null dereference.
		StateChangedListener listener = this.listener;
		if (listener == null) {
			return;
		}
		listener.onStateChanged(avatar, this.state);
	}

	public abstract IAvatarDownloader createDownloader();

	@Override
	public void run() {
		// Created before the abort check, so a task stopped while waiting still builds its
		// downloader and then returns at state 2 without downloading.
		downloader = createDownloader();
		if (state == 2) {
			return;
		}
		setState(1);
		downloader.setListener(avatar);
		StateChangedListener listener = this.listener;
		if (listener != null) {
			listener.onStart(avatar);
		}
		final boolean success = downloader.download();
		if (success) {
			updateState(4);
		} else {
			avatar.s(downloader.getErrorCode());
			updateState(3);
		}
		this.listener = null;
	}

	@Override
	public void stop() {
		abort();
		IAvatarDownloader downloader = this.downloader;
		if (downloader != null) {
			downloader.stopDownload();
		}
		listener = null;
	}

	public void abort() {
		if (state == 0) {
			setState(2);
		}
	}

	@Override
	public void setPause(boolean pause) {
		IAvatarDownloader downloader = this.downloader;
		if (downloader != null) {
			downloader.setRunning(!pause);
		}
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface DownloadState {

	}

	/**
	 * 状态变化监听接口
	 */
	public interface StateChangedListener {
		/**
		 * 开始下载时的回调
		 *
		 * @param avatar 形象下载的实体对象
		 */
		void onStart(AvatarDownEntity avatar);

		/**
		 * 状态变化的回调
		 *
		 * @param avatar 形象下载的实体对象
		 * @param state  下载的状态值
		 */
		void onStateChanged(AvatarDownEntity avatar, final int state);
	}
}
