package app.feedback;

/**
 * Read-only holder of a code and a message; nothing in this class sets them.
 */
public class FeedbackResult {
    private int code;
    private String message;

    public String getMessage() {
        return this.message;
    }

    public int getCode() {
        return this.code;
    }
}
