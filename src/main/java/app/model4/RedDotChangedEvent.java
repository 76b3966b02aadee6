package app.model4;

/**
 * EventBus event: RedDotCache's red-dot counts changed.
 */
public class RedDotChangedEvent {
}
