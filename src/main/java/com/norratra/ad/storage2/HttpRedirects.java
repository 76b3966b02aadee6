/*
 * Follows HTTP 301, 302 and 303 answers by opening a new connection to each Location header with
 * the original connect and read timeouts. It returns the first connection that answers with any
 * other code.
 */
package com.norratra.ad.storage2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HttpURLConnection 处理连接重定向的工具类
 * 支持301，302，303跳转, 以及 最多3跳
 */
public final class HttpRedirects {

    private static final int MAX_REDIRECT_COUNT = 3;

    public static HttpURLConnection followRedirects(HttpURLConnection e) throws IOException {
        int connectTimeOut = e.getConnectTimeout();
        int readTimeOut = e.getReadTimeout();
        int redirectCount = 0;
        // At most three connections are made: the original and two redirect targets. If the third
        // also answers with a redirect, the loop ends and an IOException names the last URL.
        do {
            e.connect();
            int code = e.getResponseCode();
            if (code != 302 && code != 301 && code != 303) {
                return e;
            }

            String location = e.getHeaderField("location");
            e.disconnect();

            // relpace HttpURLConnection with new Location
            e = (HttpURLConnection) new URL(location).openConnection();
            e.setConnectTimeout(connectTimeOut);
            e.setReadTimeout(readTimeOut);
        } while (++redirectCount < MAX_REDIRECT_COUNT);

        throw new IOException("HttpURLConnection exceed max redirect " + MAX_REDIRECT_COUNT + " " + e.getURL());
    }
}
