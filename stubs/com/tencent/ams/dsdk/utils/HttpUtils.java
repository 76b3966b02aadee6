// Stand-in for a part of the dynamic ad SDK (com.tencent.ams.dsdk, no registry serves it) that the tree does not hold:
// plain HTTP JSON requests: GET, or POST of a JSON body, with a connect/read timeout in ms, tried up to maxRetryTimes
// more times after a failure; the response text on HTTP 200, else null.
package com.tencent.ams.dsdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtils {
    private HttpUtils() {
    }

    public static String getHttpJson(String urlStr, int timeout, int maxRetryTimes) {
        return request(urlStr, null, timeout, maxRetryTimes);
    }

    public static String postHttpJson(String urlStr, byte[] data, int timeout, int maxRetryTimes) {
        return request(urlStr, data == null ? new byte[0] : data, timeout, maxRetryTimes);
    }

    private static String request(String urlStr, byte[] body, int timeout, int maxRetryTimes) {
        int attempts = Math.max(0, maxRetryTimes) + 1;
        for (int i = 0; i < attempts; i++) {
            String result = requestOnce(urlStr, body, timeout);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    private static String requestOnce(String urlStr, byte[] body, int timeout) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            } else {
                conn.setRequestMethod("GET");
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    buf.write(b, 0, n);
                }
                return new String(buf.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
