package app.userinfo;

/**
 * Posted on the EventBus with the result of the slide verification page: whether it passed, the
 * verify ticket, and the class name of the caller that asked for it.
 */
public class SlideCodeResultEvent {
    public final boolean success;
    public final String verifyTicket;
    public final String caller;

    public SlideCodeResultEvent(boolean success, String verifyTicket, String caller) {
        this.success = success;
        this.verifyTicket = verifyTicket;
        this.caller = caller;
    }
}
