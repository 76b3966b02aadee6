/*
 * Base for business-specific pre-download handlers: the final startPreDownload runs the subclass's
 * startPreDownloadInner and turns its result into a success or failure callback to the manager. On
 * failure it marks the item as status 4, both on the object and through PreDownloadInfoDao, unless
 * the status is already 5. The callback must be set through setPreDownloadManagerCallBack before
 * startPreDownload runs.
 */
package com.zaltatro.android.predownload.impl;

import com.zaltatro.android.predownload.PreDownloadManagerCallBack;
import com.zaltatro.android.predownload.PreDownloadUtil;
import com.zaltatro.android.predownload.entity.PreDownloadInfo;

import app.predownload.PreDownloadInfoDao;

public abstract class PreDownloadBizImpl {
    public static final String PRE_DOWNLOAD_BIZ_IMPL = "PRE_DOWNLOAD_BIZ_IMPL";

    PreDownloadManagerCallBack mPreDownloadManagerCallBack;

    /**
     * 实际的预下载逻辑
     */
    public final void startPreDownload(PreDownloadInfo info) {
        // Any positive return counts as started; 0 or a negative value is a failure.
        if (startPreDownloadInner(info) > 0) {
            mPreDownloadManagerCallBack.onStartSuccess("startPreDownload", info);
        } else {
            if (info.status != 5) {
                //标记为失败
                info.status = 4;
                PreDownloadInfoDao.updateState(info, 4, System.currentTimeMillis());
            }
            mPreDownloadManagerCallBack.onStartFail("startPreDownload_fail", info);
        }
    }


    /**
     * Must return a positive value when the download was queued; 0 or less means it could not
     * start.
     */
    public abstract int startPreDownloadInner(PreDownloadInfo info);

    /**
     * The manager may call this on every lookup, so overrides must be safe to repeat.
     */
    public void init() {

    }



    public boolean checkHasDownloaded(PreDownloadInfo info) {
        return false;
    }


    public void log(String msg) {
        PreDownloadUtil.logPreDown("mgr-" + msg);
    }

    public void setPreDownloadManagerCallBack(PreDownloadManagerCallBack preDownloadManagerCallBack) {
        mPreDownloadManagerCallBack = preDownloadManagerCallBack;
    }
}
