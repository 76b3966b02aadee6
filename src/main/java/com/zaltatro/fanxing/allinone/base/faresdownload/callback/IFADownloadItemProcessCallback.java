package com.zaltatro.fanxing.allinone.base.faresdownload.callback;

/**
 * Told by a resource download task when it has finished processing (unzipping) a downloaded item.
 */
public interface IFADownloadItemProcessCallback {
    void onProcessed();
}
