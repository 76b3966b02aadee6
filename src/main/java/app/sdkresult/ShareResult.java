/*
 * Final holder of one share attempt's outcome: success flag, error code and message, and session
 * id. Its static initializer calls SdkLoadIndicator_99.trigger() when the class loads.
 */
package app.sdkresult;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

@SdkMark(code = 99)
public final class ShareResult {

    /**
     * 是否分享成功
     */
    public final boolean success;
    /**
     * 错误码
     */
    public final int errorCode;
    /**
     * 错误信息
     */
    public final String errorMessage;
    /**
     * 当前会话id
     */
    public final String sessionId;

    static {
        SdkLoadIndicator_99.trigger();
    }

    public ShareResult(boolean success, int errorCode, String errorMessage, String sessionId) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.sessionId = sessionId;
    }

    @Override
    public final String toString() {
        // String fields are wrapped in single quotes, and a null one prints as 'null'.
        return "XhsShareResult{" +
                "success=" + success +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
