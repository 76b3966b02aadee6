package account;

/**
 * The outcome of an account operation: whether it succeeded, and the code and message to show.
 */
public class AccountResult {

    public boolean success;
    public String message;
    public boolean valid;
    private int code;

    public AccountResult(boolean success, String message) {
        this(success, 0, message);
    }

    /**
     * A result is valid when it carries a message or succeeded.
     */
    public AccountResult(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.valid = success || message != null;
    }

}
