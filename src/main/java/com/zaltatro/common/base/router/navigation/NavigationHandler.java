/*
 * Callback contract: an implementation acts on the given RouteBuilder and may raise
 * ClassNotFoundException.
 */
package com.zaltatro.common.base.router.navigation;

import router.RouteBuilder;

/**
 * 导航处理Builder
 *
 * @see RouteBuilder
 */
public interface NavigationHandler {
    void handle(RouteBuilder builder) throws ClassNotFoundException;
}
