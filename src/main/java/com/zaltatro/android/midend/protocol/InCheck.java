/*
 * Describes one popup check sent in the check_list of a popup request. Setters fill its fields,
 * and toJson turns them into the request's JSON form. Which request fields are written depends on
 * whether a non-blank url or a non-empty body is present.
 */
package com.zaltatro.android.midend.protocol;

import android.text.TextUtils;

import com.zaltatro.common.utils.StringUtils2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InCheck implements IToJson {

    private String popupId;

    private String url;
    private String host;

    /**
     * HttpMethod declares no members and is kept only in source, so nothing checks what is stored
     * in method.
     */
    @HttpMethod
    private String method;

    @Retention(RetentionPolicy.SOURCE)
    public @interface HttpMethod{
    }

    private String contentType;
    private String body;
    private Map<String, List<String>> filterParams;

    public String getPopupId() {
        return popupId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setFilterParams(Map<String, List<String>> filterParams) {
        this.filterParams = filterParams;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("popup_id", popupId);
            if (filterParams != null) {
                JSONObject filterParamsObj = new JSONObject();
                // Each filter key maps to a JSON array built from its list of strings, for example
                // "k" with ["a","b"] becomes "k":["a","b"].
                for (Map.Entry<String, List<String>> entry : filterParams.entrySet()) {
                    filterParamsObj.put(entry.getKey(), new JSONArray(entry.getValue()));
                }
                object.put("filter_params", filterParamsObj);
            }
            // A non-blank url sends url, host, method, content type and body. Without one, a
            // non-empty body sends only method, content type and body. Otherwise only popup_id and
            // any filter params are written. A url of spaces counts as blank.
            if (!StringUtils2.isBlank(url)) {
                object.put("url", url);
                object.put("host", host);
                object.put("method", method);
                object.put("content_type", contentType);
                object.put("body", body);
            } else if (!TextUtils.isEmpty(body)) {
                object.put("method", method);
                object.put("content_type", contentType);
                object.put("body", body);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String toString() {
        return "InCheckList{" +
                "popup_id=" + popupId +
                ", url='" + url + '\'' +
                ", host='" + host + '\'' +
                ", method='" + method + '\'' +
                ", content_type='" + contentType + '\'' +
                ", body='" + body + '\'' +
                ", filter_params='" + filterParams + '\'' +
                '}';
    }
}
