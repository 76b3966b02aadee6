package fanxing;

/**
 * Posted on the EventBus when the app comes back from a WeChat payment that reported failure or
 * cancel (status -1, SchemeIntentHandler): a VIP page with an order in progress ends its pay flow.
 */
public class FanxingEvent {
}
