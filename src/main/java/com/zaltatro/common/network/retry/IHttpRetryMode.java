/*
 * Contract for one retry strategy: it reports a type, retry counters and a request config, may
 * carry a proxy, and maps an exception or a status result to an int.
 */
package com.zaltatro.common.network.retry;

import com.zaltatro.common.network.proxy.KGHttpProxy;

import netretry.RetryParam;

public interface IHttpRetryMode {
    int getType();

    int getRetryCount();

    void setRetryCount(int retryCount);

    int getMaxRetries();

    RetryParam getRequestConfig();

    int getVersion();

    KGHttpProxy getProxy();

    int handleException(Exception ex, int retryCount, int elapsedMs);

    int handleResult(int statusCode, int retryCount);

    String getDescription();
}
