package com.zaltatro.framework.router;

/**
 * Routes calls into plugin modules by route name.
 */
public interface IMethodRouterMgr {
}
