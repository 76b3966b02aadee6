package com.norratra.ad.base.proxy;

/**
 * Marks an interface of the ad SDK whose implementation ProxyFactory looks up (by the ProxyImpl
 * annotation) and wraps in a dynamic proxy. Nothing is declared for implementers to provide.
 */
public interface Proxiable {
}
