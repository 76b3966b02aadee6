/*
 * Passes a vid registration result code to ReportDataHolder.onVidResult unless the client runs in
 * local mode, where results arrive otherwise.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
final class RegisterCallback implements IntEventListener {
    final ReportDataHolder holder;

    RegisterCallback(ReportDataHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onEvent(int code) {
        ReportDataHolder owner = this.holder;
        if (!owner.client.config.localMode) {
            ReportDataHolder.onVidResult(owner, code);
        }
    }
}
