package ko;

/**
 * Posted on the EventBus by IdentityAuthFragment when the identity check succeeded, before the
 * page closes.
 */
public class IdentityAuthFinishEvent {
}
