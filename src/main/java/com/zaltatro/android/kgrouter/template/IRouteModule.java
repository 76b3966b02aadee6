package com.zaltatro.android.kgrouter.template;

import route.RouteInfo;

import java.util.Map;

/**
 * Each module of Router can have an implementation class of the interface.
 */
public interface IRouteModule {
    /**
     * Auto generate route data to Map
     *
     * @see route.RouteInfo
     */
    void loadInto(Map<Integer, RouteInfo> routes);

    /**
     * the module of router's group
     * @return group name
     */
    String getName();
}
