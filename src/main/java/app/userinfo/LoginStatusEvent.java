package app.userinfo;

import account.StringPair;

/**
 * Posted on the EventBus with the outcome of a login step done in a web page: status (1 passed,
 * 2 failed), the step type, and its data (the verify ticket in first when passed, else null).
 */
public class LoginStatusEvent {
    public final int status;
    public final int type;
    public final StringPair data;

    public LoginStatusEvent(int status, int type, StringPair data) {
        this.status = status;
        this.type = type;
        this.data = data;
    }
}
