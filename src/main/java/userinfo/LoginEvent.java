package userinfo;

/**
 * An EventBus event from the one-tap login page (QuickLoginFragment) to its host: 1 = no quick
 * login here (no number, no network, error), switch to another login page; 2 = the user chose to
 * switch the login way.
 */
public class LoginEvent {
    public final int type;

    public LoginEvent(int type) {
        this.type = type;
    }
}
