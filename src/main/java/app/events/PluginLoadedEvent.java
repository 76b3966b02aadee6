package app.events;

/**
 * Posted on the EventBus when a downloaded plugin has been loaded, so waiting pages can go on.
 */
public class PluginLoadedEvent {
}
