// Stand-in for the DT report SDK's IDTReport (com.tencent.qqlive videoreport, no registry serves it): the app's
// sink for the SDK's events (DataCollector2 hands them to Beacon).
package com.tencent.qqlive.module.videoreport.dtreport.api;

import java.util.Map;

public interface IDTReport {
    boolean dtEvent(Object obj, String eventKey, Map<String, String> params, boolean iFlowOnlineReport);

    boolean dtEvent(Object obj, String eventKey, Map<String, String> params, boolean iFlowOnlineReport, String appKey);
}
