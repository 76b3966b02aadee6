package proxyevent;

/**
 * EventBus event: the network proxy in use changed (the web pages are told the new network info,
 * the page-change proxy controller re-applies its resume rule).
 */
public class ShareResultEvent {
}
