package com.zaltatro.common.msgcenter;

/**
 * Marks the message centre's pages: a push for the message centre is not shown as a notification
 * while one of them is on top and resumed.
 */
public interface IMessageCenterFragment {
}
