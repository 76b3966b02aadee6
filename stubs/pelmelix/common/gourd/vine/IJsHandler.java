package pelmelix.common.gourd.vine;

/**
 * Stand-in for the vendor plugin host's web-page script handler: the handler the host hands the
 * SDK for its pages' script calls (JsHandlerBridge passes it on to the SDK's web page hook). No host
 * is present, so nothing hands one over; the SDK calls none of its members.
 */
public interface IJsHandler {
}
