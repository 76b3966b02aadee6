package com.zaltatro.android.kgrouter.launcher;

import router.RouteBuilder;

/**
 * Route lookup listener; both outcomes hand back the RouteBuilder as meta.
 */
public interface NavigationCallback {
    /**
     * Callback when find the destination.
     *
     * @param postcard meta
     */
    void onFound(RouteBuilder postcard);

    /**
     * Callback after lost your way.
     *
     * @param postcard meta
     */
    void onLost(RouteBuilder postcard);
}
