/*
 * Checked exception that pairs a detail message with an integer error code stored at construction.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 包装一个特定错误码的异常
 *
 */
@SdkMark(code = 58)
public final class CodedException extends Exception {

    // 特定错误码
    private int code;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public CodedException(int code, String detail) {
        super(detail);
        this.code = code;
    }
}
