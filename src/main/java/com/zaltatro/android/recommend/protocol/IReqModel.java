package com.zaltatro.android.recommend.protocol;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * A recommend-service request as it is sent: headers, body and query parameters.
 */
public interface IReqModel {
    RequestBody getRequestBody();

    Map<String, String> getHeaders();

    Map<String, String> getQueryParams();
}
