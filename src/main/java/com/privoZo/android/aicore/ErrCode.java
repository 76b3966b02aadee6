/*
 * Error codes that AIInference returns in place of native results: -10025 when the native create
 * call hits a link error, and -10026 when called with no net held. ERR_OF_NO_LIBS_NANE is the one
 * positive code, 10001.
 */
package com.privoZo.android.aicore;

public enum ErrCode {
    ERR_OF_LOAD_SO_FAILED(-10025),
    ERR_OF_HAS_BEEN_RELEASED(-10026),
    ERR_OF_LOAD_SO_FAILED_IN_CALLBACK_1(-10027),
    ERR_OF_LOAD_SO_FAILED_IN_CALLBACK_2(-10028),
    ERR_OF_LOAD_SO_FAILED_IN_default_1(-10029),
    ERR_OF_LOAD_SO_FAILED_IN_default_2(-10030),
    ERR_OF_NO_LIBS_NANE(10001);
    public int code;
    /**
     * Constructor with given error code
     *
     * @param value error code
     */
    private ErrCode(int value) {
        this.code = value;
    }
}
