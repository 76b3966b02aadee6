package events;

/**
 * Posted on the EventBus with the result of an identity verification done in a web page: status,
 * verification type, and the error code and message when it failed.
 */
public class VerifyResultEvent {
    private int status;
    private int vType;
    private int errorCode;
    private String errorMsg;

    public VerifyResultEvent setStatus(int status) {
        this.status = status;
        return this;
    }

    public VerifyResultEvent setVType(int vType) {
        this.vType = vType;
        return this;
    }

    public VerifyResultEvent setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public VerifyResultEvent setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }
}
