/*
 * Receives a vid result code and value and ignores both; the held ReportDataHolder is never read.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
final class NoopVidListener implements IntStringListener {
    final ReportDataHolder holder;

    NoopVidListener(ReportDataHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onResult(int code, String vid) {
        // The result is ignored.
    }
}
