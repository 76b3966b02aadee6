package app.msgcenter3;

/**
 * Posted once the followed users' ids have been fetched and stored (NoFollowUserMsgHelper).
 */
public class FollowDataLoadedEvent {
}
