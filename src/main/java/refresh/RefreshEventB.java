package refresh;

/**
 * Posted on the EventBus to make open web pages (KGFelxoWebFragment) reload their content; the second
 * of the two refresh events the page subscribes to (see RefreshEventA).
 */
public class RefreshEventB {
}
