package authevent;

/**
 * Posted on the EventBus after the server accepted a QQ friend authorization, whether or not the
 * requester registered a success callback.
 */
public class QQAuthSuccessEvent {
}
