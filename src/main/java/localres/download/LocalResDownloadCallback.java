/*
 * Abstract listener that LocalResDownloadManager finds by name for a download job and then tells
 * of progress, state changes and the final success or failure.
 */
package localres.download;

import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;

/**
 * 资源下载的回调
 */
public abstract class LocalResDownloadCallback {

    /**
     * Compared with the file user key stored for a job id, so it must equal the key given when
     * that download was started.
     */
    private String name;

    public LocalResDownloadCallback(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 下载成功
     *
     * @param path 资源路径
     */
    public abstract void onSucceeded(String path);

    /**
     * 下载失败
     *
     * @param error   错误码
     */
    public abstract void onFailed(int error);

    /**
     * 等待下载或下载中
     */
    public abstract void onDownloading();

    /**
     * 数据进度回调
     */
    public abstract void onProgress(long key, KGDownloadingInfo info);

    /**
     * 下载状态出现变化
     */
    public abstract void onStateChanged(long key, KGDownloadingInfo info, int errorCode);
}
