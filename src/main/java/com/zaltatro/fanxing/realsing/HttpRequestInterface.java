package com.zaltatro.fanxing.realsing;

import org.json.JSONObject;

/**
 * The HTTP transport the real-sing player code is given by its host: a GET, or a POST of a JSON
 * body, answered asynchronously through an HttpResponseHandler with the raw response bytes.
 */
public interface HttpRequestInterface {

    void get(String url, HttpResponseHandler handler);

    void post(String url, JSONObject param, HttpResponseHandler handler);

    interface HttpResponseHandler {
        void onSuccess(int statusCode, byte[] response);

        /** A transport failure (or a non-success status); response may be null. */
        void onFailure(int statusCode, byte[] response, Throwable exp);
    }
}
