package com.zaltatro.common.dialog8.event;

/**
 * An observer of the user's status kept (weakly) by UserStatusSubject; pad dialogs register one
 * while they are shown.
 */
public interface IUserStatusObserver {
}
