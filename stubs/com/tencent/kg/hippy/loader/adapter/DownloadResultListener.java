// Stand-in for the Hippy loader SDK (com.tencent.kg.hippy.loader, not served by any registry): the listener a bundle download adapter reports to.
package com.tencent.kg.hippy.loader.adapter;

/** Told how a bundle download ended. */
public interface DownloadResultListener {
    void onDownloadSuccess();

    void onDownloadFailed(int code, String msg);
}
