package com.zaltatro.svplayer.videocache.proxy;

/**
 * What the video cache's proxy asks of the app around each connection it opens (set through
 * MediaDownload.setProxyCallback): the carrier proxy to go through, and the connection's start,
 * end and failure, and the proxy's HTTP status codes.
 */
public interface ISVProxyCallback {

    void connectStart(String hostName, int port, String md5, String extra);

    void connectEnd();

    void connectFailed();

    /** The proxy to fetch url through, or null to connect directly. */
    SVProxyWrapper getSVProxyWrapper(String url);

    void onProxyStatusCode(int statusCode);
}
