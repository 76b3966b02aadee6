package app.route;

import com.zaltatro.android.app.miniapp.route.AppRouteEntity;

/**
 * Posted on the EventBus when a mini app package was updated silently because the server pushed
 * the update; carries the route of the downloaded package.
 */
public class AppRouteHolder {
    private final AppRouteEntity route;

    public AppRouteHolder(AppRouteEntity route) {
        this.route = route;
    }

    public AppRouteEntity getRoute() {
        return route;
    }
}
