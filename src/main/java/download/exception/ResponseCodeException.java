/*
 * IOException for an HTTP response whose status code was rejected. It carries that code along with
 * copies of the request and response headers.
 */
package download.exception;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResponseCodeException extends IOException {
    private final int responseCode;
    private final Map<String, List<String>> requestHeaders;
    private final Map<String, List<String>> responseHeaders;

    public ResponseCodeException(int responseCode, Map<String, List<String>> requestHeaders, Map<String, List<String>> responseHeaders) {
        // The message embeds the string forms of the caller's maps as they were at construction,
        // before the copies are made.
        super(com.zaltatro.welvanix.filedownloader.util.DownloadUtils.formatString("response code error: %d, \n request headers: %s \n response headers: %s", Integer.valueOf(responseCode), requestHeaders, responseHeaders));
        this.responseCode = responseCode;
        this.requestHeaders = copyHeaders(requestHeaders);
        this.responseHeaders = copyHeaders(responseHeaders);
    }

    /**
     * Copies both the map and each value list, so later changes to the caller's maps or lists do
     * not alter the stored headers. The header strings themselves are shared.
     */
    private static Map<String, List<String>> copyHeaders(Map<String, List<String>> headers) {
        Map<String, List<String>> copy = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    public int getResponseCode() {
        return this.responseCode;
    }
}
