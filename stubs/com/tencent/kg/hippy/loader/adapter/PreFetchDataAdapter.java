// Stand-in for the Hippy/Evvivo loader SDK (com.tencent.kg.hippy.loader, not served by any registry): the app's hook that prefetches a page's first data before its bundle runs.
package com.tencent.kg.hippy.loader.adapter;

import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo;

public interface PreFetchDataAdapter {
    void startPreFetchData(EvvivoBusinessBundleInfo evvivoBusinessBundleInfo);

    void clearPreFetchData(EvvivoBusinessBundleInfo evvivoBusinessBundleInfo);
}
