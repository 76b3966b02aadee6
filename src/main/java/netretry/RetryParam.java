package netretry;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * One retry attempt of a request (IHttpRetryMode.getRequestConfig): the rewritten url with the
 * original one, the headers it carries, the resolved ip bytes of a gateway host, when it started,
 * and how it failed (error type and code).
 */
public class RetryParam {
    /** SystemClock.elapsedRealtime() when the attempt was built. */
    public long startTime;
    public String url;
    public String originalUrl;
    public Map<String, String> headers = new HashMap<>();
    /** The resolved ip of the host, for requests that keep the host name; null otherwise. */
    public byte[] hostIpBytes;
    public int errorType;
    public int errorCode;

    public RetryParam setErrorType(int errorType) {
        this.errorType = errorType;
        return this;
    }

    public RetryParam setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    @Override
    public String toString() {
        return "RetryParam{url=" + url + ", originalUrl=" + originalUrl + ", headers=" + headers
                + (hostIpBytes != null ? ", ip=" + Arrays.toString(hostIpBytes) : "")
                + ", errorType=" + errorType + ", errorCode=" + errorCode + "}";
    }
}
