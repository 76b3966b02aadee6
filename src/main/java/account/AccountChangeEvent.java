package account;

/**
 * EventBus event posted when the signed-in account has changed (the login page posts it with
 * type 1 after a successful login).
 */
public class AccountChangeEvent {

    private final int type;

    public AccountChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
