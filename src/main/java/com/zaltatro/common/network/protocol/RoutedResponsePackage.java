/*
 * Response package that stores a target URL and a list of RetryParam hosts for subclasses. Each
 * setter skips its assignment when SwordProxy handles the call under switches6.
 */
package com.zaltatro.common.network.protocol;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import netretry.RetryParam;

import java.util.List;

public abstract class RoutedResponsePackage<T> implements ResponsePackage<T> {
    private String url;
    /**
     * Holds the caller's list reference exactly as passed.
     */
    private List<RetryParam> hosts;

    public void setUrl(String url) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(url, this, 566995813382709L).isSupported) {
            return;
        }
        this.url = url;
    }


    public void setHosts(List<RetryParam> hosts) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(hosts, this, 567004403317303L).isSupported) {
            return;
        }
        this.hosts = hosts;
    }
}
