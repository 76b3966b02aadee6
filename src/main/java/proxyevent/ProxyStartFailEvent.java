package proxyevent;

/**
 * Posted on the EventBus when the local HTTP proxy server fails to start or its acceptor stops;
 * HttpProxyManager clears the proxy on it.
 */
public class ProxyStartFailEvent {
}
