package com.lordaren.karaoke.lib_remoteview.core.data;

import java.util.Map;

/**
 * Cookies a web container sets for one host: the host ("" for the page's own) and the cookie
 * name/value map.
 */
public class WebCookieData {
    private final String host;
    private final Map<String, String> cookieMap;

    public WebCookieData(String host, Map<String, String> cookieMap) {
        this.host = host;
        this.cookieMap = cookieMap;
    }

    public String getHost() {
        return host;
    }

    public Map<String, String> getCookieMap() {
        return cookieMap;
    }
}
