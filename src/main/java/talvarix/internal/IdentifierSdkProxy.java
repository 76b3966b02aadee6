/*
 * Connects an external identifier SDK to ReportService. notifyData tells the service's listeners
 * that new data is available. setImpl installs a ReportState whose getName and getDescription read
 * the SDK's ticket and OAID.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import pelmelix.common.gourd.vine.ITuringSdk;
import pelmelix.common.gourd.vine.ITuringSdkProxy;

/**
 * Failures from the report service are swallowed here so the caller never sees an exception; the
 * catch only calls Logger2.flush().
 */
@SdkMark(code = 58)
public final class IdentifierSdkProxy implements ITuringSdkProxy {
    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final void notifyData() {
        try {
            ServiceRegistry.getService(ReportService.class)
                    .notifyListeners();
        } catch (Throwable e) {
            Logger2.flush();
        }
    }

    @Override
    public final void setImpl(final ITuringSdk turingSdk) {
        try {
            ReportService ReportService = ServiceRegistry.getService(ReportService.class);
            // Both values are read from the SDK each time the state is queried, not captured when
            // setImpl runs.
            ReportService.setState(new ReportState() {
                @Override
                public final String getName() {
                    return turingSdk.getOpenIdTicket();
                }

                @Override
                public final String getDescription() {
                    return turingSdk.getOAID();
                }
            });
        } catch (Throwable e) {
            Logger2.flush();
        }
    }
}
