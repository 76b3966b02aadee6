/*
 * Pairs a URL with Glide headers for the OkHttp loader; getHeaders needs headers to be set.
 */
package app.net.okhttp;

import com.bumptech.glide.load.model.Headers;

import java.util.Map;

public class RemoteUrlModel {
    Headers headers;
    private String url;

    public Map<String, String> getHeaders() {
        return headers.getHeaders();
    }

    public String getUrl() {
        return url;
    }
}
