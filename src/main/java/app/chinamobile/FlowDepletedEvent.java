/*
 * Marker event, posted on the EventBus when flow balance reaches zero.
 */
package app.chinamobile;

public class FlowDepletedEvent {
}
