package app.request;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.util.Map;

/**
 * One request as AppHttpClient sends it: method ("GET" sends params in the query, other methods
 * as a form body unless postEntity is set), url, headers, and whether SSA is on for it.
 * AppHttpClient caches the form body it builds in postEntity.
 */
public class RequestConfig {
    public String method;
    public String url;
    public Map<String, Object> params;
    public Header[] headers;
    public HttpEntity postEntity;
    public boolean ssaEnabled;
}
