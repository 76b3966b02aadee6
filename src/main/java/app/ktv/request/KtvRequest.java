/*
 * Builds a KTV request that is addressed by a config key rather than a URL string. Callers choose
 * GET or POST at construction, then call setPayload. For GET the table becomes a sorted, UTF-8
 * query string; for POST it becomes a URL-encoded form body. setEncrypted controls what
 * isSsaEnabled reports, and explicit headers override the inherited ones.
 */
package app.ktv.request;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ISSARequest;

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

public class KtvRequest extends ConfigKeyPackage implements ISSARequest {

    private Header[] headers = null;
    private String requestType = "POST";
    private HttpEntity bodyEntity = null;
    private ConfigKey urlKey = null;
    /**
     * Starts false, so isSsaEnabled reports false until setEncrypted(true) is called.
     */
    private boolean encrypted;


    public KtvRequest() {
    }

    public KtvRequest(boolean isGet) {
        this.requestType = isGet ? "GET" : "POST";
    }


    private ArrayList<BasicNameValuePair> toNameValuePairs(Hashtable<String, Object> hashtable) {
        ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

        // Form pairs keep the Hashtable's iteration order, while the GET query is sorted.
        for (String key : hashtable.keySet()) {
            nameValuePairs.add(new BasicNameValuePair(key, hashtable.get(key).toString()));
        }
        return nameValuePairs;
    }

    private HttpEntity toFormEntity(Hashtable<String, Object> hashtable) {
        // A null table gives a null body; encoding failures below are swallowed and also give
        // null.
        if (hashtable == null || hashtable.size() < 0) {
            return null;
        }
        try {
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(toNameValuePairs(hashtable), "UTF-8");
            return urlEncodedFormEntity;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public boolean isSsaEnabled() {
        return encrypted;
    }

    @Override
    public String getGetRequestParams() {
        if (mParams == null || mParams.size() < 0) {
            return "";
        }
        List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        Set<String> keySet = mParams.keySet();
        // Sorting keys makes the query stable; for example {z=1, a=2} becomes a=2&z=1.
        Set<String> treeSet = new TreeSet<String>(keySet);
        for (String key : treeSet) {
            nvps.add(new BasicNameValuePair(key, mParams.get(key).toString()));
        }
        String format = URLEncodedUtils.format(nvps, "UTF-8");
        return format;

    }

    @Override
    public Header[] getHttpHeaders() {
        // Headers set through setHeaders take precedence over the parent's headers entirely.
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

    /**
     * Returns null until setUrlKey is called; the request's target is tied to this key.
     */
    @Override
    public ConfigKey getConfigKey() {
        return urlKey;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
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
        // POST replaces the body and leaves mParams untouched; GET stores the table as query
        // parameters.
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
