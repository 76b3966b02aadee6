package sn;

/**
 * The server's answer to an identity (real-name) verification submit: success, or the error code
 * and message it gave.
 */
public class BackgroundHandler {
    private final boolean success;
    private final int errorCode;
    private final String message;

    public BackgroundHandler(boolean success, int errorCode, String message) {
        this.success = success;
        this.errorCode = errorCode;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
