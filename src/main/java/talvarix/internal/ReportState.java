package talvarix.internal;

import sdk.SdkMark;

/**
 * The two identifiers the identifier SDK hands over (see IdentifierSdkProxy.setImpl): getName the
 * open id ticket, getDescription the OAID. ReportSender starts with a state giving null for both.
 */
@SdkMark(code = 58)
public interface ReportState {
    String getName();

    String getDescription();
}
