/*
 * A ReportCallback whose onReport ignores every report, for places that require a callback but
 * should do nothing.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
final class StubReportCallback extends ReportCallback {
    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final void onReport(int i, String str, String str2) {
    }
}
