// Stand-in for the Hippy/Evvivo loader SDK (com.tencent.kg.hippy.loader, not served by any registry): the hook through which the loader has the app fetch a bundle patch (diff).
package com.tencent.kg.hippy.loader.adapter;

import com.tencent.kg.hippy.loader.business.EvvivoPatchInfo;

public interface PatchDownloadAdapter {
    void startDownload(EvvivoPatchInfo evvivoPatchInfo, String patchSavePath, DownloadResultListener downloadResultListener);

    void cancelDownload(EvvivoPatchInfo evvivoPatchInfo);
}
