package com.zaltatro.common.dialog8.event;

/**
 * Keeps the observers of the user's status (UserStatusSubject).
 */
public interface IUserStatusObservable {
    void addObserver(IUserStatusObserver observer);

    void removeObserver(IUserStatusObserver observer);
}
