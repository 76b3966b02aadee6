/*
 * Gives every callback method an empty body, so a subclass overrides only the events it needs. The
 * constructor argument becomes the name that is matched against a job's file user key.
 */
package localres.download;

import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;

/**
 * 下载资源的回调
 */
public class LocalResDownloadCallbackAdapter extends LocalResDownloadCallback {
    public LocalResDownloadCallbackAdapter(String key) {
        super(key);
    }

    @Override
    public void onSucceeded(String path) {

    }

    @Override
    public void onFailed(int error) {

    }

    @Override
    public void onDownloading() {

    }

    @Override
    public void onProgress(long key, KGDownloadingInfo info) {

    }

    @Override
    public void onStateChanged(long key, KGDownloadingInfo info, int errorCode) {

    }
}
