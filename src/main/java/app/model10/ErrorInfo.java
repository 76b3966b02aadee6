/*
 * Pairs an integer error code with a message, both assigned only by the constructor.
 */
package app.model10;

public class ErrorInfo {
    private int code;
    private String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
