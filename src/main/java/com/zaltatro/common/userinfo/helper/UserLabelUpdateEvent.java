package com.zaltatro.common.userinfo.helper;

/**
 * EventBus event: the user's labels were updated (UserLabelManager).
 */
public class UserLabelUpdateEvent {
}
