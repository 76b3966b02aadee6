// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the engine's report entry. The app installs no reporter (IVLReporter carries nothing), so events are dropped and no
// extra report info is known, and report data set on a view goes nowhere.
package com.tencent.vectorlayout.vnutil.report;

import android.view.View;

import java.util.Map;

public final class VLReporter {
    private VLReporter() {
    }

    public static Map<String, String> getExtraReportInfo(View view) {
        return null;
    }

    public static void reportEvent(String eventId, View view, Map<String, ?> params) {
    }

    public static void setReportData(View view, VLReportData reportData) {
    }

    public static void traverseExposure() {
    }
}
