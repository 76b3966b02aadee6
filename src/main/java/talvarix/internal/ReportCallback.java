/*
 * Base for report-completion callbacks that receive a result code, an error message and an
 * encrypted hit string.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 上报回调。
 */
@SdkMark(code = 58)
abstract class ReportCallback {

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * 上报完成回调。
     */
    abstract void onReport(int code, String errorMsg, String encryptedHit);
}
