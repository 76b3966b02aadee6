package com.zaltatro.common.msgcenter.event;

/** Posted when the message center's unread count changes; receivers read the counts themselves. */
public class UpdateUnreadNumEvent {
}
