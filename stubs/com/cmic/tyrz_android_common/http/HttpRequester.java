// Stand-in for the China Mobile auth SDK's common library (com.cmic.tyrz_android_common), which no
// registry serves: its request helper. The stand-in POSTs one JSON object on the calling thread: the
// plain params at the top level and the signed params under "body" (the SDK's real wire layout is
// not known); a 2xx answer goes to onSuccess with its body, anything else to onError.
package com.cmic.tyrz_android_common.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequester {
    private static final int TIMEOUT_MS = 15000;

    public void request(String url, Map<String, Object> params, Map<String, Object> signParams, DialogTask callback) {
        HttpURLConnection conn = null;
        try {
            JSONObject json = new JSONObject();
            if (params != null) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    json.put(e.getKey(), e.getValue());
                }
            }
            JSONObject body = new JSONObject();
            if (signParams != null) {
                for (Map.Entry<String, Object> e : signParams.entrySet()) {
                    body.put(e.getKey(), e.getValue());
                }
            }
            json.put("body", body);
            byte[] out = json.toString().getBytes(StandardCharsets.UTF_8);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(out);
            }
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                String text;
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    int n;
                    while ((n = in.read(b)) != -1) {
                        buf.write(b, 0, n);
                    }
                    text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
                }
                if (callback != null) {
                    callback.onSuccess(new ActivityNameChecker(code, text));
                }
            } else if (callback != null) {
                callback.onError(new AiUserSongRequester(code, conn.getResponseMessage()));
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(new AiUserSongRequester(-1, String.valueOf(e.getMessage())));
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
