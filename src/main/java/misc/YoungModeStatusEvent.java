package misc;

/**
 * Posted on the EventBus when the teenager mode state was read again from the cloud (after the
 * password check of YoungModeInputPwdDialog), so listeners refresh it.
 */
public class YoungModeStatusEvent {
}
