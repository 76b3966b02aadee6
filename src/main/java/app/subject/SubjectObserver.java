/*
 * A base class with empty hooks, so subclasses override only the EventBusSubject events they need.
 */
package app.subject;

import app.userinfo.ThirdLoginEvent;

import app.data.model.StateHolder;

import app.event.UserEvent;

public abstract class SubjectObserver {

    public void onMusicEvent(ThirdLoginEvent event) {
    }

    public void onLoginEvent(StateHolder event) {
    }

    public void onUserEvent(UserEvent event) {
    }

}
