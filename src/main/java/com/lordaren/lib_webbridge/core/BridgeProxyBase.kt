package com.lordaren.lib_webbridge.core

/**
 * Base of every bridge API proxy: the host's implementation of one bridge API group, set into a
 * container's ProxyManager (or handed to all containers as a global proxy) to answer the page's
 * calls of that group.
 */
abstract class BridgeProxyBase
