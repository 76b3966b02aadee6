package account;

/**
 * The VIP-info answer VipInfoProtocol fills (useraccount.protocol): the server's status, error code
 * and error text, each kept only when the answer carries it. Nothing in the tree reads it back yet.
 */
public class CloudToolUtil {

    private String status;

    private String errorCode;

    private String error;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setError(String error) {
        this.error = error;
    }
}
