package event;

/**
 * Posted on the EventBus when the KTV center's tab configuration (which tabs, in which order)
 * has changed; the center page reloads its tabs and reorders its pages by tab id.
 */
public class TabConfigChangedEvent {
}
