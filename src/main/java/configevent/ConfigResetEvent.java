package configevent;

/**
 * Posted on the EventBus after UserConfigSynManager reset the synced user settings to their defaults.
 */
public class ConfigResetEvent {
}
