package app.login2;

/**
 * The result of a login through the Kugou app, as IntentProcess reads it from the app's callback
 * and KugouAuthDispatcher hands it to its listeners: status (1 success with a code), the
 * authorization code, the error code and message, and the origin of the callback.
 */
public class LoginAppInfo {
    public final int status;
    public final String code;
    public final String errCode;
    public final String errMsg;
    public final String origin;

    public LoginAppInfo(int status, String code, String errCode, String errMsg, String origin) {
        this.status = status;
        this.code = code;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.origin = origin;
    }
}
