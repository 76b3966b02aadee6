package payevent;

/**
 * Posted on the EventBus when the app comes back from a WeChat or Alipay payment that reported
 * success (SchemeIntentHandler): a VIP page with an order in progress checks its result.
 */
public class PayResultEvent {
}
