package app.userinfo;

/**
 * Posted on the EventBus by ChangeAvatarActivity when a new avatar was submitted for review (the
 * avatar itself changes only after the review).
 */
public class AvatarAuditSubmittedEvent {
}
