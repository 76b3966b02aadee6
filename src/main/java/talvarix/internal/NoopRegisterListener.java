/*
 * Receives a registration result code and does nothing with it; the held ReportDataHolder is never
 * read.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
final class NoopRegisterListener implements IntEventListener {
    final ReportDataHolder holder;

    NoopRegisterListener(ReportDataHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onEvent(int code) {
        // The result is ignored.
    }
}
