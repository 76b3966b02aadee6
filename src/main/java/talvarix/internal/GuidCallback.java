/*
 * Passes a guid registration result code to ReportDataHolder.onGuidResult unless the client runs
 * in local mode; the guid string is ignored.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
final class GuidCallback implements ResultCallback {
    final ReportDataHolder holder;

    GuidCallback(ReportDataHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onResult(int code, String guid) {
        ReportDataHolder owner = this.holder;
        if (!owner.client.config.localMode) {
            ReportDataHolder.onGuidResult(owner, code);
        }
    }
}
