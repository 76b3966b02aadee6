package app.feedback;

/**
 * The server's answer to a submitted feedback: the status (0 failed) and, on success, the id the
 * feedback got.
 */
public class FeedbackResponse {
    private int status;
    private String fid;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }
}
