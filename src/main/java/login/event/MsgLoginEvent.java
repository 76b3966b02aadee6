package login.event;

/**
 * Posted on the EventBus with the password chosen after an SMS-code login; PhoneMsgLoginFragment
 * reads it (null taken as "") and logs in with it. passWord is writable, as the receiver
 * normalizes it in place.
 */
public class MsgLoginEvent {
    public String passWord;

    public MsgLoginEvent(String passWord) {
        this.passWord = passWord;
    }
}
