package com.zaltatro.common.userCenter;

/**
 * Reply of the chat meet-tip request (protocol.GetMeetTipInterface.getResult). No caller in the
 * tree reads a field of it.
 */
public class ChatMeetTipResult {
}
