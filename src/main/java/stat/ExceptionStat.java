package stat;

/**
 * One push connection failure: its close code, the server url tried, the message (the close reason,
 * or the code's default message), the error if any, and whether it came on an established
 * connection (ping retry) rather than while switching servers.
 */
public class ExceptionStat {

    public int code;

    public String url;

    public String message;

    public String error;

    public boolean connected;

    public long time = System.currentTimeMillis();

    @Override
    public String toString() {
        return "ExceptionStat{code=" + code + ", url=" + url + ", message=" + message + ", error=" + error
                + ", connected=" + connected + ", time=" + time + "}";
    }
}
