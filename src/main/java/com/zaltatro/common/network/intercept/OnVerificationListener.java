package com.zaltatro.common.network.intercept;

import okhttp3.Headers;

/**
 * Asked by VerificationInterceptor when a request needs the user's verification: runs on the
 * request's thread with the URL and the verification event id, and answers whether the request
 * may go on. After a passed verification its headers are added to the retried request.
 */
public interface OnVerificationListener {
    boolean onVerify(String url, String eventId);

    Headers getHeaders();
}
