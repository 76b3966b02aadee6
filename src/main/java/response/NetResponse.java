package response;

/**
 * One NetClient response: the HTTP status (0 when no response came), the body, and the error of
 * a failed request (null on success).
 */
public class NetResponse<T> {

    public int code;
    public T data;
    public Throwable error;
}
