package com.zaltatro.android.predownload;

import com.zaltatro.android.predownload.entity.PreDownloadInfo;

/**
 * How a business implementation tells PreDownloadManager whether the start of a record went
 * through; tag names the step that reports.
 */
public interface PreDownloadManagerCallBack {

    void onStartSuccess(String tag, PreDownloadInfo info);

    void onStartFail(String tag, PreDownloadInfo info);
}
