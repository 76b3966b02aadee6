package com.zaltatro.ktv.qm.download;

/**
 * 角色接口
 */
public interface IQMDownloader {

    /**
     * 添加下载事件监听者
     */
    public void addDownloadListener(IQMSongDownloadListener iQMSongDownloadListener);

    /**
     * 删除下载事件监听者
     */
    public void removeDownloadListener(IQMSongDownloadListener iQMSongDownloadListener);

}
