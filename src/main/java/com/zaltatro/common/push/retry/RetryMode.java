/*
 * Contract for a retry mode: it supplies the type, URL, headers and timeout for a connection
 * attempt. It is told about connection state changes, server responses, and each retry's success
 * or failure with its domain and elapsed time. setRetryState and setEnabled switch its behaviour.
 */
package com.zaltatro.common.push.retry;

import com.zaltatro.common.push.protocol.ConnectedCmdParams;

import java.util.Map;

/**
 * Description: 重试模式
 */

public interface RetryMode {

    int getType();

    String getUrl();

    Map<String, String> getHeaders();

    void onConnectChanged(int state, String channelId, boolean isMainProcess);

    void onResponse(ConnectedCmdParams resp);

    void onRetryResult(int domainVersion, String domain,
                       boolean success, Exception e, long elapsedTime);

    void onRetryFailed(int type, String domain, Exception e, long elapsedTime);

    void setRetryState(int domainVersion, boolean isRetrySuccess);

    void setEnabled(boolean val);

    int getTimeout();

}
