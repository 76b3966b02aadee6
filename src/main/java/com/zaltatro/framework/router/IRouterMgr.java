package com.zaltatro.framework.router;

/**
 * Opens routed pages (fragments and activities) by route name.
 */
public interface IRouterMgr {
}
