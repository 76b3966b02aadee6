package com.zaltatro.common.network.retry;

import android.content.Context;

import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.AbsHttpVars;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;

import app.network.stats.RequestUrlStatistics;

import java.util.List;

/**
 * The plain retry strategy: no extra retry modes (the client tries the request's urls as given),
 * each request counted under its config key or url (RequestUrlStatistics), and no work around a
 * stream request or an answer. Subclasses (DispatchingRetryStrategy) add host-switching modes.
 */
public class DefaultRetryStrategy implements IRetryStrategy {

    @Override
    public List<IHttpRetryMode> getRetryModes(List<String> urls, boolean isSslModeError, AbsHttpVars var) {
        return null;
    }

    @Override
    public RequestUrlStatistics getRetryStatics(Context context) {
        return new RequestUrlStatistics(context);
    }

    @Override
    public void onStreamRequest(RequestPackage requestPackage, AbsHttpClient.IStreamHandler handler, AbsHttpClient client) {
    }

    @Override
    public void onResponse(RequestPackage requestPackage, ResponsePackage<Object> responsePackage, AbsHttpClient client) {
    }
}
