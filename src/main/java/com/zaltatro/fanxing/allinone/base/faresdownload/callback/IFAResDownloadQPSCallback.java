package com.zaltatro.fanxing.allinone.base.faresdownload.callback;

/**
 * Verdict of the QPS request before a download: abandon true drops the item for now.
 */
public interface IFAResDownloadQPSCallback {
    void onResult(boolean abandon);
}
