package app.feedback;

/**
 * Read-only holder of a code and a message; nothing in this class sets them.
 */
public class FeedbackResult {
    private int code;
    private String message;
    /** Id of the feedback entry the item stands for (FeedBackFragment traces the click with it). */
    private String id;
    /** Page the item opens (FeedBackFragment adds fromType to it). */
    private String url;

    public String getMessage() {
        return this.message;
    }

    public int getCode() {
        return this.code;
    }

    public String getId() {
        return this.id;
    }

    public String getUrl() {
        return this.url;
    }
}
