// Stand-in for the Hippy/Evvivo loader SDK (com.tencent.kg.hippy.loader, not served by any registry): a page's smoothness (fps) report, as the loader hands it to ReportSmoothScoreAdapter (no member of it is read by the app).
package com.tencent.kg.hippy.loader.data;

public class SmoothScoreReportData {
}
