package pelmelix.common.gourd.vine;

/**
 * Stand-in for the vendor plugin host's script-handler link interface: what the host asks of the
 * SDK once its web-page script handler is there (JsHandlerBridge implements it). No host calls it
 * here.
 */
public interface IJsHandlerProxy {
    void setJsHandler(IJsHandler handler);
}
