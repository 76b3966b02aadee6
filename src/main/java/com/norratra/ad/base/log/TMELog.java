package com.norratra.ad.base.log;

import com.norratra.ad.base.proxy.Proxiable;

/**
 * The ad SDK's log output. The host passes its implementation with InitParams.Builder.setLogProxy;
 * without one, ProxyFactory hands out a proxy that drops every line.
 */
public interface TMELog extends Proxiable {

    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void e(String tag, String message, Throwable throwable);
}
