/*
 * Builds a KTV request for the shared network framework. Callers choose GET or POST at
 * construction and then pass a parameter table to setPayload. For GET the table becomes a sorted,
 * UTF-8 query string; for POST it becomes a URL-encoded form body. getUrl prefers the config value
 * under urlKey when that value is non-empty, otherwise it uses baseUrl. Headers set here replace
 * the inherited ones.
 */
package app.ktv.request;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.protocol.RequestBase;

import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class KtvConfigUrlRequest extends RequestBase {
    private String baseUrl = "";
    private Header[] headers = null;
    private String requestType = "POST";
    private HttpEntity bodyEntity = null;
    private ConfigKey urlKey = null;
    /**
     * Constant true, so getUrl consults the config whenever urlKey is set.
     */
    private static final boolean useConfigUrl = true;

    public KtvConfigUrlRequest() {
    }

    public KtvConfigUrlRequest(boolean isGet) {
        this.requestType = isGet ? "GET" : "POST";
    }

    private ArrayList<BasicNameValuePair> toNameValuePairs(Hashtable<String, Object> hashtable) {
        ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

        // Pairs follow the Hashtable's own iteration order, unlike the sorted GET query.
        for (String key : hashtable.keySet()) {
            nameValuePairs.add(new BasicNameValuePair(key, hashtable.get(key).toString()));
        }
        return nameValuePairs;
    }

    private HttpEntity toFormEntity(Hashtable<String, Object> hashtable) {
        // A null table yields no body.
        if (hashtable == null || hashtable.size() < 0) {
            return null;
        }
        // Any failure while building the entity is swallowed, and the body becomes null.
        try {
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(toNameValuePairs(hashtable), "UTF-8");
            return urlEncodedFormEntity;
        } catch (Exception e) {
        }
        return null;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public String getGetRequestParams() {
        if (mParams == null || mParams.size() < 0) {
            return "";
        }
        List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        Set<String> keySet = mParams.keySet();
        // Keys are sorted so the query string is deterministic; for example {b=2, a=1} formats as
        // a=1&b=2.
        Set<String> treeSet = new TreeSet<String>(keySet);
        for (String key : treeSet) {
            nvps.add(new BasicNameValuePair(key, mParams.get(key).toString()));
        }
        String format = URLEncodedUtils.format(nvps, "UTF-8");
        return format;

    }

    @Override
    public Header[] getHttpHeaders() {
        // Explicit headers replace the parent's headers entirely rather than being merged with
        // them.
        if (headers != null) {
            return headers;
        }
        return super.getHttpHeaders();
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        return bodyEntity;
    }

    @Override
    public String getRequestModuleName() {
        return "KTV";
    }

    @Override
    public String getRequestType() {
        return requestType;
    }

    @Override
    public String getUrl() {
        String url = this.baseUrl;
        // A blank or missing config value falls back to baseUrl, which is "" until setBaseUrl is
        // called.
        if (useConfigUrl && urlKey != null) {
            String config = ConfigManager2.getInstance().getString(urlKey);
            if (!TextUtils.isEmpty(config)) {
                url = config;
            }
        }
        return url;
    }

    public void setParameters(Hashtable<String, Object> hashtable) {
        this.setParams(hashtable);
    }

    public void setHeaders(Header[] headers) {
        this.headers = headers;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void setPayload(Hashtable<String, Object> hashtable) {
        // For POST the table goes only into the body and mParams keeps its earlier value; each
        // call replaces the previous body.
        if ("POST".equalsIgnoreCase(this.requestType)) {
            this.bodyEntity = this.toFormEntity(hashtable);
        } else {
            this.setParameters(hashtable);
        }
    }

    public void setUrlKey(ConfigKey urlKey) {
        this.urlKey = urlKey;
    }

}
