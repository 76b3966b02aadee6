package com.zaltatro.common.network.retry;

import android.content.Context;

import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.AbsHttpVars;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.network.retrystatics.RetryStatics;

import java.util.List;

/**
 * How a client retries a request (AbsHttpVars.getRetryStrategy): the retry modes to try for a
 * request's urls in order, the statistics record of a request, and the hooks around a stream
 * request and an answer.
 */
public interface IRetryStrategy {
    List<IHttpRetryMode> getRetryModes(List<String> urls, boolean isSslModeError, AbsHttpVars var);

    RetryStatics getRetryStatics(Context context);

    void onStreamRequest(RequestPackage requestPackage, AbsHttpClient.IStreamHandler handler, AbsHttpClient client);

    void onResponse(RequestPackage requestPackage, ResponsePackage<Object> responsePackage, AbsHttpClient client);
}
