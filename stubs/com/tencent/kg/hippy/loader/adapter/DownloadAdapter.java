// Stand-in for the Hippy loader SDK (com.tencent.kg.hippy.loader, not served by any registry): the hook through which the loader has the app fetch a bundle.
package com.tencent.kg.hippy.loader.adapter;

import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo;

/** Fetches a business bundle into bundleSavePath and reports the outcome to the listener. */
public interface DownloadAdapter {
    void startDownload(EvvivoBusinessBundleInfo evvivoBusinessBundleInfo, String bundleSavePath,
                       DownloadResultListener downloadResultListener, boolean wifiOnly,
                       boolean needSpeedLimit, boolean needHighPriority);

    /** The same at normal priority. */
    default void startDownload(EvvivoBusinessBundleInfo evvivoBusinessBundleInfo, String bundleSavePath,
                               DownloadResultListener downloadResultListener, boolean wifiOnly,
                               boolean needSpeedLimit) {
        startDownload(evvivoBusinessBundleInfo, bundleSavePath, downloadResultListener, wifiOnly, needSpeedLimit, false);
    }

    void cancelDownload(EvvivoBusinessBundleInfo evvivoBusinessBundleInfo);
}
