package shareevent;

/**
 * Share screen event without data: posting it is the whole message.
 */
public class DynamicShareRefreshEvent {
}
