// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the tree does not hold:
// the reporting backend TDFReporter hands its calls to (the tree's TDFReportProxyCompatV1 implements it over VLReporter).
package com.tencent.tdf.common.report;

import android.view.View;

import java.util.Map;

public interface ITDFReportProxy {
    Map<String, String> getExtraReportInfo(View view);

    void reportEvent(String eventId, View view, Map<String, Object> map);

    void setReportData(View view, TDFReportData reportData);

    void traverseExposure();
}
