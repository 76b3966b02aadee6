package accountevent;

/**
 * Result of the verification-code (captcha) page, posted on the default EventBus to the login page
 * that asked for it. type says which page asked (the password login page handles type 1); action is
 * the outcome: 1 verified (payload holds the key as a StringPair, first = key), 2 cancelled by the
 * user, 3 network error, 4 no verification url.
 */
public class VerifyCodeEvent {
    public int type;
    public int action;
    public Object payload;

    public VerifyCodeEvent(int type, int action, Object payload) {
        this.type = type;
        this.action = action;
        this.payload = payload;
    }
}
