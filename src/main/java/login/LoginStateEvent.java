package login;

/**
 * Posted when the app comes back to the foreground to re-check the sign-in state;
 * effectApplied tells whether its effect has already been applied (then the bar shows no
 * offline tip for it).
 */
public class LoginStateEvent {
    public boolean effectApplied;

    public LoginStateEvent(boolean effectApplied) {
        this.effectApplied = effectApplied;
    }
}
