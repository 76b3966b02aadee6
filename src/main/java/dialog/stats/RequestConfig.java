/*
 * Holds the settings for one network request: the URL is fixed at construction, the body and the
 * enabled flag can change later, and the rest keep their defaults.
 */
package dialog.stats;

import java.util.List;
import java.util.Map;

/**
 * 网路请求通用配置
 */
public class RequestConfig {
    private String url;
    private String body;
    private Map<String, List<String>> headers;
    /**
     * Requests default to a UTF-8 JSON content type, and enabled starts true. No method here
     * assigns tag, headers or verbose, so they stay null or false.
     */
    private String contentType = "application/json;charset=utf-8";
    private String tag;
    private boolean verbose;
    private boolean enabled = true;

    public RequestConfig(String url) {
        this.url = url;
    }

    public String getContentType() {
        return contentType;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * 请求地址
     * @return 请求实际地址
     */
    public String getUrl(){
        return url;
    }

    /**
     * 请求体数据
     * @return 请求体数据
     */
    public String getBody(){
        return body;
    }

    /**
     * 请求标签
     * @return 请求标签
     */
    public String getTag(){
        return tag;
    }

    public boolean isVerbose(){
        return verbose;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
