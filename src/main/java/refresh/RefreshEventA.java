package refresh;

/**
 * Posted on the EventBus to make open web pages (KGFelxoWebFragment) reload their content; one of the
 * two refresh events the page subscribes to (see RefreshEventB).
 */
public class RefreshEventA {
}
