package com.zaltatro.android.kgrouter.template;

import com.zaltatro.android.kgrouter.callback.InterceptorCallback;

import router.RouteBuilder;

/**
 * A simple router interceptor
 */
public interface IInterceptor extends IProvider {
    /**
     * The operation of this interceptor.
     *
     * @param meta     the meta of this route.
     * @param callback cb
     */
    void process(RouteBuilder meta, InterceptorCallback callback);
}
