/*
 * Collects an HTTP response body as a string in the configured charset. When a listener was given,
 * it passes header and content exceptions on to it; getResponseData ignores its argument.
 */
package com.zaltatro.android.share.countersign.utils;

import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ResponsePackage;

import org.apache.http.Header;

import java.nio.charset.Charset;

/**
 * Keeps a response body as text (getResponseString, null until a body came). The arguments may be
 * null: the charset (UTF-8), the response type asked for (STRING), and who else hears the HTTP
 * exceptions (nobody).
 */
public class StringResponseHandler implements ResponsePackage<String> {

    private final String charset;
    private final ResponseType responseType;
    private final AbsHttpClient.IHttpException exceptionListener;
    private String responseString;

    public StringResponseHandler(String charset, ResponseType responseType, AbsHttpClient.IHttpException exceptionListener) {
        // Charset.forName runs only when a body arrives, so an unknown charset name fails then,
        // with an exception, rather than here.
        this.charset = charset == null ? "UTF-8" : charset;
        this.responseType = responseType == null ? ResponseType.STRING : responseType;
        this.exceptionListener = exceptionListener;
    }

    public String getResponseString() {
        return responseString;
    }

    @Override
    public ResponseType getResponseType() {
        return responseType;
    }

    @Override
    public void setContext(byte[] context) {
        // Null or empty content leaves responseString unchanged, so it stays null if no body ever
        // came.
        if (context == null || context.length == 0) {
            return;
        }
        responseString = new String(context, Charset.forName(charset));
    }

    @Override
    public void getResponseData(String data) {
    }

    @Override
    public void onHeaderException(int type, String message, int statusCode, Header[] headers) {
        // Without a listener the exception is dropped here, and responseString keeps whatever it
        // had.
        if (exceptionListener != null) {
            exceptionListener.onHeaderException(type, message, statusCode, headers);
        }
    }

    @Override
    public void onContentException(int type, String message, int statusCode, byte[] content) {
        if (exceptionListener != null) {
            exceptionListener.onContentException(type, message, statusCode, content);
        }
    }
}
