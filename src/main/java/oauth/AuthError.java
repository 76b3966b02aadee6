package oauth;

/**
 * A failed third-party (QQ) authorization as the SDK reports it: its error code, message and
 * detail (QqAuthCallback builds one from the SDK's UiError). QQAuthInterface.onFailure receives it.
 */
public class AuthError {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public AuthError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
