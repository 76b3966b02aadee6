package app.mix;

/**
 * Posted on the EventBus when a whole share flow (113461) ends successfully.
 */
public class ShareFlowSuccessEvent {
}
