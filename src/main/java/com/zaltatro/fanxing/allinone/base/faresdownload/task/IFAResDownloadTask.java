package com.zaltatro.fanxing.allinone.base.faresdownload.task;

import com.zaltatro.fanxing.allinone.base.faresdownload.callback.IFADownloadItemProcessCallback;
import com.zaltatro.fanxing.allinone.base.faresdownload.callback.IFAResDownloadOuterCallback;
import com.zaltatro.fanxing.allinone.base.faresdownload.callback.IFAResDownloadQPSCallback;
import com.zaltatro.fanxing.allinone.base.faresdownload.entity.FAResDownloadItem;
import com.zaltatro.fanxing.allinone.base.faresdownload.scheduler.IFAResDownloadScheduler;

/**
 * 下载的任务，业务层可以通过实现该接口来执行自己的下载任务
 */
public interface IFAResDownloadTask {

    /**
     * @return 返回当前资源任务的唯一 key 值
     */
    String getTaskKey();

    /**
     * 根据传入的资源条目，加入下载的流程
     *
     * @param item   待下载的单个资源对象
     * @param urgent 是否紧急下载
     * @return 是否添加成功
     */
    boolean downloadItem(FAResDownloadItem item, boolean urgent);

    /**
     * @param urgent 是否紧急处理
     */
    boolean removeItem(FAResDownloadItem item, boolean urgent);

    /**
     * @param name 资源名称
     * @return 返回找到的 item，若没有匹配的，则为空
     */
    FAResDownloadItem findItemByName(String name);

    /**
     * 开始处理指定的资源
     *
     * @param item 待处理的对象
     * @param done 在处理完成后回调
     */
    void processItem(FAResDownloadItem item, IFADownloadItemProcessCallback done);

    /**
     * 设置Task的调度器
     *
     * @param scheduler 实际调用方
     */
    void setScheduler(IFAResDownloadScheduler scheduler);

    /**
     * 设置资源下载过快的监听回调
     */
    void setQpsCallback(IFAResDownloadQPSCallback qpsCallback);

    /**
     * 开启对指定目标资源的下载，该资源依赖于配置
     *
     * @param target 指定待下载目标
     * @param priority 优先级
     */
    void requestTargetDownload(String target, int priority);

    /**
     * 根据一个资源名找到对应的对象，并放入队列中进行下载
     *
     * @param itemName      资源名称
     * @param urgent        是否紧急进行下载
     * @param refreshConfig 是否要更新配置
     */
    void downloadByItemName(String itemName, boolean urgent, boolean refreshConfig, IFAResDownloadOuterCallback callback);
}
