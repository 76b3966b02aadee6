package com.zaltatro.framework.avatar.download.task.base;

/**
 * 下载器的方式
 */
public interface IAvatarDownLoadTask extends Runnable{
	/**
	 * 结束下载
	 */
	void stop();

	/**
	 * 暂停下载
	 *
	 * @param pause true表示暂停下载
	 */
	void setPause(boolean pause);
}
