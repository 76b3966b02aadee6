package com.zaltatro.framework.avatar.download.task.base;

import com.zaltatro.framework.avatar.download.task.SongAvatarDownloadTask;

import java.util.concurrent.ExecutorService;

import app.avatar5.AvatarDisplayInfo;

import avatar3.AvatarDownTask;

/**
 * 下载器的方式
 */
public interface ISongAvatarTask {
	/**
	 * 添加后续的下载请求
	 *
	 * @param next 后续的下载对象
	 */
	void setNext(ISongAvatarTask next);

	/**
	 * 装配小头像的下载任务
	 *
	 * @return 是否装配了小头像的下载任务
	 */
	boolean isDone();

	/**
	 * 下载任务执行的开始
	 *
	 * @param executor 线程池
	 * @param listener 状态变化的接口
	 */
	void start(ExecutorService executor, SongAvatarDownloadTask.StateChangedListener listener);

	/**
	 * 装配FullScreen动图/专辑写真的下载任务
	 *
	 * @return 是否有全屏写真的下载任务
	 */
	boolean isAborted();

	/**
	 * 全屏写真的下载任务执行的开始
	 *
	 * @param executor 线程池
	 * @param listener 状态变化的接口
	 */
	void startLegacy(ExecutorService executor, SongAvatarDownloadTask.StateChangedListener listener);

	/**
	 * 该任务的参数是否可用
	 *
	 * @return 是否可用
	 */
	boolean isRunning();

	/**
	 * 该任务是否是已经结束了
	 *
	 * @return
	 */
	boolean isFinished();

	/**
	 * 获得任务的id
	 *
	 * @return
	 */
	int getState();

	/**
	 * 获得数据的歌曲url
	 *
	 * @return
	 */
	String getAvatarUrl();

	/**
	 * 下一个下载任务对象
	 *
	 * @return
	 */
	ISongAvatarTask next();

	/**
	 * 结束下载
	 */
	void cancel();

	/**
	 * 该任务的头像数据
	 *
	 * @return 头像的数据
	 */
	AvatarDisplayInfo getAuthor();

	/**
	 * 获得下载的请求对象
	 *
	 * @return 下载的请求对象
	 */
	AvatarDownTask getAvatarInfo();

	/**
	 * 该任务的头像数据
	 *
	 * @return 头像文件的路径
	 */
	String getAvatarPath();
}
