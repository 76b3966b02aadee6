// Stand-in for the Hippy/Evvivo loader SDK (com.tencent.kg.hippy.loader, not served by any registry): the hook the loader reports each page load's result code to.
package com.tencent.kg.hippy.loader;

public interface ReportLoadResultAdapter {
    void onLoadResult(int code, int subCode, String message, EvvivoBusinessBundleInfo evvivoBusinessBundleInfo);
}
