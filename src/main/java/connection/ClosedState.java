package connection;

import net.torbeto.ConnectStateBase;

/**
 * The push connection is closed (state 1): with the close code, its message, and whether the
 * retry mode may reconnect.
 */
public class ClosedState extends ConnectStateBase {
    private final int code;
    private final String message;
    private final boolean retryable;

    public ClosedState() {
        this(0, null, false);
    }

    public ClosedState(int code, String message, boolean retryable) {
        this.code = code;
        this.message = message;
        this.retryable = retryable;
    }

    @Override
    public int getState() {
        return 1;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isRetryable() {
        return retryable;
    }
}
