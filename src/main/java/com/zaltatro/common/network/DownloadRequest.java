package com.zaltatro.common.network;

/**
 * What a client knows of the last exchange it made: the url requested, the request's module, the
 * HTTP status (0 when no answer came), the bytes received, the time it took, and the failure, if
 * any. AbsHttpClient keeps one per request for getDownloadRequest / getLastRequest.
 */
public class DownloadRequest {
    private final String url;
    private final String moduleName;
    private final long startTime;
    private int statusCode;
    private long contentLength;
    private long costTime;
    private Exception error;

    public DownloadRequest(String url, String moduleName) {
        this.url = url;
        this.moduleName = moduleName;
        this.startTime = System.currentTimeMillis();
    }

    void finish(int statusCode, long contentLength, Exception error) {
        this.statusCode = statusCode;
        this.contentLength = contentLength;
        this.error = error;
        this.costTime = System.currentTimeMillis() - startTime;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "DownloadRequest{" + moduleName + " " + url + " status=" + statusCode + " bytes=" + contentLength
                + " cost=" + costTime + "ms" + (error != null ? " error=" + error : "") + "}";
    }
}
