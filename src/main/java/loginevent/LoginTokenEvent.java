package loginevent;

/**
 * An EventBus event carrying the extra login token (a verification step's answer) that
 * ShortMessageLoginFragment stores and sends with its code login.
 */
public class LoginTokenEvent {
    public String token;
}
