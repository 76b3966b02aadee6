// Stand-in for the Hippy/Evvivo loader SDK (com.tencent.kg.hippy.loader, not served by any registry): the hook the loader reports a page's data-ready timings to.
package com.tencent.kg.hippy.loader;

import com.tencent.kg.hippy.loader.data.HippyLoaderPerformanceReportData;

public interface ReportDataReadyPerformanceAdapter {
    void onDataReadyPerformance(EvvivoBusinessBundleInfo evvivoBusinessBundleInfo, HippyLoaderPerformanceReportData evvivoLoaderPerformanceReportData);
}
