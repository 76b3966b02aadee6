/*
 * A `RetryParam` that also carries the dispatch `HostRecord` a retry URL was built from, printed
 * ahead of the base fields.
 */
package app.network.retry;

import app.net.host.HostRecord;

import netretry.RetryParam;

/**
 * 请求重试信息类。
 */
public class SmartDispatchingRetryExtraParam extends RetryParam {

    /**
     * 智能调度服务返回的域名信息。
     */
    public HostRecord domainProtocolInfo;

    @Override
    public String toString() {
        return "SmartDispatchingRetryExtraParam={" + "domainProtocolInfo: " + domainProtocolInfo + "}-" + super.toString();
    }
}
