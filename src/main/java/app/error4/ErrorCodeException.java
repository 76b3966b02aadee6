/*
 * Runtime exception that carries an integer error code with its message; callers read the code
 * through getErrorCode.
 */
package app.error4;

/**
 * 携带错误码与错误信息的运行时异常
 */
public class ErrorCodeException extends RuntimeException {
    private final int errorCode;
    private final String message;

    public ErrorCodeException(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
