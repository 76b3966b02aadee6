package com.zaltatro.fanxing.allinone.base.melvarel;

/**
 * Registered with MelvaRelRequestManager; FARequestBuilder runs each one on itself before the
 * task is built, so an interceptor may change the request.
 */
public interface IRequestInterceptor {
    void intercept(FARequestBuilder builder);
}
