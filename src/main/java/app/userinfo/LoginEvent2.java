package app.userinfo;

/**
 * EventBus event that has the login page rebuilt while its quick-login page is current:
 * effectApplied 1 = the normal login page, 2 = the normal login page without the guide page.
 */
public class LoginEvent2 {
    public final int effectApplied;

    public LoginEvent2(int effectApplied) {
        this.effectApplied = effectApplied;
    }
}
