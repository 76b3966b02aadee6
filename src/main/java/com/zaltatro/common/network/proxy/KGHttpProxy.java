/*
 * HTTP proxy route contract. shouldUse decides per request. createProxy derives a new proxy from a
 * request package, a response and a client, and may throw. The getters expose the signed request,
 * headers, host name, the secure and retry flags and the route type.
 */
package com.zaltatro.common.network.proxy;

import com.zaltatro.common.network.protocol.RequestPackage;

import netproxy.ProxyRouteInfo;
import netproxy.SignedRequest;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.HeaderGroup;

public interface KGHttpProxy {
    boolean isConnected();

    boolean shouldUse(HttpUriRequest request);

    KGHttpProxy createProxy(RequestPackage requestPackage, HttpResponse httpResponse, HttpClient httpClient) throws Exception;

    SignedRequest getSignedRequest();

    HeaderGroup getHeaders();

    boolean isEnabled();

    String getHostName();

    boolean isSecure();

    boolean isRetryable();

    ProxyRouteInfo getProxyType();

    @Deprecated
    HttpHost getHttpHost();
}
