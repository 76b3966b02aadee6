package com.zaltatro.fanxing.allinone.base.faresdownload.provider;

import com.zaltatro.fanxing.allinone.base.faresdownload.callback.IFAResDownloadCallback;
import com.zaltatro.fanxing.allinone.base.faresdownload.entity.FAResDownloadItem;

/**
 * Downloads one resource item for the resource download scheduler, reporting through the callback.
 */
public interface IFAResDownloadProvider {
    void download(FAResDownloadItem item, IFAResDownloadCallback callback);
}
