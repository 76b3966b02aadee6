package talvarix.internal;

import sdk.SdkMark;

/**
 * Outcome of the phone number auto-fetch test (AutoTester), logged by UserLogTask: the number
 * found, an error code (0 on success) and, on failure, where it failed.
 */
@SdkMark(code = 58)
public final class AutoTestResult {
    public String autoNumber;
    public int autoError;
    public ErrorDetail errorDetail;

    @SdkMark(code = 58)
    public static final class ErrorDetail {
        public int type;
        public int code;
        public int line;
        public int step;
        public String message;
    }
}
