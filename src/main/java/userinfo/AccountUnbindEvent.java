package userinfo;

/**
 * Posted on the EventBus after a phone number was unbound from an account in the account list
 * (the list has already dropped that account); carries no data.
 */
public class AccountUnbindEvent {
}
