package app.login2;

/**
 * The result of an authorization through the QQ Music app, as IntentProcess reads it from the
 * app's callback and QQMusicAuthDispatcher hands it to its listeners: status, the authorization
 * code, the error code ("" when none) and the origin of the callback.
 */
public class AppBasicInfo {
    public final int status;
    public final String code;
    public final String errCode;
    public final String origin;

    public AppBasicInfo(int status, String code, String errCode, String origin) {
        this.status = status;
        this.code = code;
        this.errCode = errCode;
        this.origin = origin;
    }
}
