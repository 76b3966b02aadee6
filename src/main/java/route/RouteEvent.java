package route;

/**
 * Posted on the EventBus when the mini app's route changed; the H5 main page reloads itself.
 */
public class RouteEvent {
}
