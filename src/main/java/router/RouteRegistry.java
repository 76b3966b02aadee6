package router;

import java.util.HashMap;
import java.util.Map;

import route.RouteInfo;

/**
 * Process-wide static maps: names to classes, and route ids to RouteInfo, which RouteBuilder
 * reads.
 */
public class RouteRegistry {
    public static Map<String, Class<?>> classRegistry = new HashMap();
    public static Map<Integer, RouteInfo> routeMap = new HashMap();
}
