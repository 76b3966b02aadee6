package talvarix.internal;

import sdk.SdkMark;

/**
 * Logger2's printer while SDK logging is off: every report is dropped (LogcatPrinter takes over
 * when logging is enabled).
 */
@SdkMark(code = 58)
final class DefaultPrinter extends ReportCallback2 {
    @Override
    public final void onReport(int level, String tag, String message) {
    }
}
