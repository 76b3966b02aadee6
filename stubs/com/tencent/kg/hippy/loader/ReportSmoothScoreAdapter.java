// Stand-in for the Hippy/Evvivo loader SDK (com.tencent.kg.hippy.loader, not served by any registry): the hook the loader reports a page's smoothness (fps) score to.
package com.tencent.kg.hippy.loader;

import com.tencent.kg.hippy.loader.data.SmoothScoreReportData;

public interface ReportSmoothScoreAdapter {
    void onReportSmoothScore(SmoothScoreReportData smoothScoreReportData);
}
