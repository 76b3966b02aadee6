package app.player;

/**
 * Posted on the EventBus when the forced login screen (ForceLoginDelegate) comes back with a
 * successful login (result 999). It carries no data.
 */
public class LoginSuccessEvent {
}
