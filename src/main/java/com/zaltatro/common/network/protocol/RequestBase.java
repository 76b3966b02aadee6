package com.zaltatro.common.network.protocol;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * A request whose query comes from a parameter table. getGetRequestParams gives "?k=v&k2=v2" with
 * every key and value URL-encoded (UTF-8), or "" when the table is empty.
 */
public abstract class RequestBase implements RequestPackage {
    protected Hashtable<String, Object> mParams;

    /**
     * The table is kept, not copied, so later puts into it still reach the request.
     */
    public void setParams(Hashtable<String, Object> params) {
        this.mParams = params;
    }

    public Hashtable<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getGetRequestParams() {
        if (mParams == null || mParams.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("?");
        for (Map.Entry<String, Object> entry : mParams.entrySet()) {
            if (sb.length() > 1) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=')
                    .append(encode(entry.getValue() == null ? "" : entry.getValue().toString()));
        }
        return sb.toString();
    }

    @Override
    public Header[] getHttpHeaders() {
        return null;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
