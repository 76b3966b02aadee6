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
	 * 下载任务执行的开始
	 *
	 * @param executor 线程池
	 * @param listener 状态变化的接口
	 */
	void start(ExecutorService executor, SongAvatarDownloadTask.StateChangedListener listener);

	/**
	 * 该任务是否准备执行FullScreen动图的下载
	 *
	 * @return 是否是需要下载FUllScreen动图的任务
	 */
	@Deprecated
	boolean isFullScreenTask();

	/**
	 * 该任务是否已经执行FullScreen动图的下载了
	 *
	 * @return 是否已经执行FullScreen动图的下载
	 */
	boolean isFullScreenDownloaded();

	/**
	 * 该任务是否是已经结束了
	 *
	 * @return
	 */
	boolean isFinished();

	/**
	 * 获得数据的歌曲id
	 *
	 * @return
	 */
	int getSongId();

	/**
	 * 获得数据的歌曲url
	 *
	 * @return
	 */
	String getSongUrl();

	/**
	 * 下一个下载任务对象
	 *
	 * @return
	 */
	ISongAvatarTask next();

	/**
	 * 结束下载
	 */
	void stop();

	/**
	 * 保证SoClip的文件已经存在了
	 *
	 * @param executor
	 */
	@Deprecated
	void ensureSoClip(ExecutorService executor, SongAvatarDownloadTask.StateChangedListener listener);

	/**
	 * 该任务的头像数据
	 *
	 * @return 头像的数据
	 */
	AvatarDisplayInfo getDisplayInfo();

	/**
	 * 获得下载的请求对象
	 *
	 * @return 下载的请求对象
	 */
	AvatarDownTask getDownTask();

	/**
	 * 该任务的头像数据
	 *
	 * @return 可播放的URI数据
	 */
	String getPlayUri();
}
