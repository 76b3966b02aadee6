package app.vipevent;

/**
 * Posted on the EventBus when an auto-pay (continuous subscription) agreement was signed
 * successfully (the pay flow's result code 10000).
 */
public class AutoPaySignSuccessEvent {
}
