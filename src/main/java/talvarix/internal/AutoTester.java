package talvarix.internal;

import sdk.SdkMark;

/**
 * Tests fetching the phone number over the carrier network. The carrier fetch is not part of
 * this build, so the test reports it as not available: no number and error NOT_AVAILABLE.
 */
@SdkMark(code = 58)
public final class AutoTester {
    public static final int NOT_AVAILABLE = -1;

    public AutoTestResult runTest() {
        AutoTestResult result = new AutoTestResult();
        result.autoNumber = null;
        result.autoError = NOT_AVAILABLE;
        return result;
    }
}
