/*
 * Builds a countersign HTTP request from a Bundle of parameters and keeps the reply body as text.
 * The network client reads the url, method, and query string or POST entity from it, then hands
 * the body bytes to setContext, which stores them for getResponse; the other response callbacks do
 * nothing. The method name decides which one of getGetRequestParams and getPostRequestEntity
 * returns a value. setRequestMode only takes effect if called before the entity is built.
 */
package com.zaltatro.android.share.countersign.utils;

import android.os.Bundle;
import android.text.TextUtils;

import app.realtime.ConfigManager2;

import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

/**
 * One countersign (share) request that is also its own response holder: the url is the online
 * config value named by urlKey, GET sends the params as the query string, POST sends them as the
 * body. Request mode 1 sends the POST body as JSON (nested bundles, lists and maps as JSON
 * objects/arrays); mode 0, the default, as a url-encoded form. getResponse() is the body text,
 * null until a body came.
 */
public class CountersignRequester implements RequestPackage, ResponsePackage<String> {
    private final Bundle params;
    private final String method;
    private final String urlKey;
    private int requestMode = 0;
    private String response;

    public CountersignRequester(Bundle params, String method, String urlKey) {
        // A null Bundle becomes an empty one, so the encoders below never iterate a null key set.
        this.params = params != null ? params : new Bundle();
        this.method = method;
        this.urlKey = urlKey;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public String getResponse() {
        return response;
    }

    @Override
    public String getUrl() {
        // The url is looked up on each call, so it follows the config value at send time rather
        // than at construction.
        return ConfigManager2.getInstance().getStringByName(urlKey);
    }

    @Override
    public String getRequestType() {
        return method;
    }

    @Override
    public String getGetRequestParams() {
        // The method compare ignores case, so "get" also matches, and an empty Bundle still yields
        // "?". For example, keys a=1 and b="x y" give "?a=1&b=x+y", in key-set order.
        if (!"GET".equalsIgnoreCase(method)) {
            return null;
        }
        return "?" + toForm(params);
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        if (!"POST".equalsIgnoreCase(method)) {
            return null;
        }
        try {
            // Mode 1 selects JSON; 0 and any other value fall through to the form body.
            if (requestMode == 1) {
                StringEntity entity = new StringEntity(toJson(params).toString(), "UTF-8");
                entity.setContentType("application/json");
                return entity;
            }
            StringEntity entity = new StringEntity(toForm(params), "UTF-8");
            entity.setContentType("application/x-www-form-urlencoded");
            return entity;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getRequestModuleName() {
        return "Countersign";
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.STRING;
    }

    @Override
    public void setContext(byte[] context) {
        // A null or empty body leaves any earlier text in place; the bytes are always decoded as
        // UTF-8.
        if (context == null || context.length == 0) {
            return;
        }
        response = new String(context, Charset.forName("UTF-8"));
    }

    @Override
    public void getResponseData(String data) {
    }

    @Override
    public void onHeaderException(int type, String message, int statusCode, Header[] headers) {
    }

    @Override
    public void onContentException(int type, String message, int statusCode, byte[] content) {
    }

    /**
     * Null values are skipped. Nested Bundles, Collections and Maps are written as their JSON text
     * and then url-encoded, so a list [1,2] under key ids becomes ids=%5B1%2C2%5D.
     */
    private static String toForm(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value == null) {
                continue;
            }
            String text = (value instanceof Bundle || value instanceof Collection || value instanceof Map)
                    ? String.valueOf(toJsonValue(value)) : String.valueOf(value);
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(key)).append('=').append(encode(text));
        }
        return sb.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * A key whose value JSONObject.put rejects is dropped instead of failing the whole body.
     */
    private static JSONObject toJson(Bundle bundle) {
        JSONObject obj = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                obj.put(key, toJsonValue(bundle.get(key)));
            } catch (Exception ignored) {
            }
        }
        return obj;
    }

    /**
     * Null maps to JSONObject.NULL so the key appears as JSON null, and Map keys are turned into
     * strings. Values other than Bundle, Map and Collection pass through unchanged.
     */
    private static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Bundle) {
            return toJson((Bundle) value);
        }
        if (value instanceof Map) {
            JSONObject obj = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    obj.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
                } catch (Exception ignored) {
                }
            }
            return obj;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        return value;
    }
}
