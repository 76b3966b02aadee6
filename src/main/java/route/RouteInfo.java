package route;

/**
 * One route of the router mapping tables: its id, its kind (1 fragment, 2 activity, 3 other),
 * the group (module) it belongs to and the target class name.
 */
public class RouteInfo {
    public int id;
    public int type;
    public String group;
    public String className;

    public static RouteInfo create(int id, int type, String group, String className) {
        RouteInfo info = new RouteInfo();
        info.id = id;
        info.type = type;
        info.group = group;
        info.className = className;
        return info;
    }

    @Override
    public String toString() {
        return "RouteInfo{id=" + id + ", type=" + type + ", group='" + group + "', className='" + className + "'}";
    }
}
