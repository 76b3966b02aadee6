package com.zaltatro.common.network.retry;

import com.zaltatro.common.network.netgate.AckHostConfigEntity;
import com.zaltatro.common.network.netgate.AckManager;
import com.zaltatro.common.network.netgate.HostKeyProtocolEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Retry configuration of a host: the hosts (with their protocol) that a failed request may be
 * retried on, from the host's ack protocol entry (getRetryConfig) or its extra entry
 * (getHostRetryConfig). Targets whose last reported result was a failure (code != 0) go last.
 */
public class RetryConfigManager {
    private static final RetryConfigManager INSTANCE = new RetryConfigManager();

    /** Last reported result code per "host|target". */
    private final Map<String, Integer> lastResults = new HashMap<>();

    public static RetryConfigManager getInstance() {
        return INSTANCE;
    }

    public RetryConfigInfo getRetryConfig(String host) {
        return build(host, AckManager.getInstance().getAckProtocolEntity(host));
    }

    public RetryConfigInfo getHostRetryConfig(String host) {
        return build(host, AckManager.getInstance().getExtraAckProtocolEntity(host));
    }

    /** Records the result of a request for host sent to target (code 0 is success). */
    public synchronized void reportHostResult(String host, String target, int code, int value) {
        if (host == null || target == null) {
            return;
        }
        lastResults.put(host + "|" + target, code);
    }

    private synchronized RetryConfigInfo build(String host, HostKeyProtocolEntity entity) {
        if (host == null || entity == null || entity.urlHosts == null || entity.urlHosts.isEmpty()) {
            return null;
        }
        RetryConfigInfo info = new RetryConfigInfo(host);
        List<AckHostConfigEntity.UrlHostEntity> failed = new ArrayList<>();
        for (AckHostConfigEntity.UrlHostEntity urlHost : entity.urlHosts) {
            if (urlHost == null) {
                continue;
            }
            Integer code = lastResults.get(host + "|" + urlHost.host);
            if (code != null && code != 0) {
                failed.add(urlHost);
            } else {
                info.addRecord(urlHost.host, urlHost.protocol);
            }
        }
        for (AckHostConfigEntity.UrlHostEntity urlHost : failed) {
            info.addRecord(urlHost.host, urlHost.protocol);
        }
        return info;
    }
}
