package com.zaltatro.android.kgrouter.callback;

import router.RouteBuilder;

/**
 * Used to receive interceptor's processing notice.
 *
 */
public interface InterceptorCallback {
    /**
     * Continue process
     *
     * @param postcard route meta
     */
    void onContinue(RouteBuilder postcard);

    /**
     * Reroute process
     *
     * @param postcard route meta
     */
    void onReroute(RouteBuilder postcard);

    /**
     * Interrupt process
     */
    void onFailure(Throwable msg);
}
