package com.zaltatro.common.filemanager.downloadengine.entity;

/** What the download engine reports of one url it tried: the url, the host it resolved to, the HTTP code and error. */
public class URLStatInfo {
    private String url;
    private String resolvedHost;
    private int httpCode;
    private int httpErrorCode;
    private int errorCode;
    private String errorDetail;

    public String getUrl() {
        return url;
    }

    public String getResolvedHost() {
        return resolvedHost;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
