package result;

/**
 * Outcome of one send of collected data: whether the server took it, when it was sent (0 when
 * nothing went out), why it failed, and the time the batch was first posted.
 */
public class SendResult {
    private final boolean success;
    private final long sendTime;
    private final String reason;
    private final long firstPostTime;

    public SendResult(boolean success, long sendTime, String reason) {
        this(success, sendTime, reason, 0L);
    }

    public SendResult(boolean success, long sendTime, String reason, long firstPostTime) {
        this.success = success;
        this.sendTime = sendTime;
        this.reason = reason;
        this.firstPostTime = firstPostTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getReason() {
        return reason;
    }

    public long getFirstPostTime() {
        return firstPostTime;
    }

    @Override
    public String toString() {
        return "SendResult{success=" + success + ", sendTime=" + sendTime + ", reason=" + reason
                + ", firstPostTime=" + firstPostTime + "}";
    }
}
