/*
 * Mutable holder that pairs a session type and priority with a MsgCenterEntity handler and an
 * active flag, all set in one constructor.
 */
package app.model4;

import app.msgcenter4.MsgCenterEntity;

public class SessionInfo {

    public int sessionType;
    public MsgCenterEntity handler;
    public int priority;
    public boolean active;

    public SessionInfo(int type, MsgCenterEntity handler, int priority, boolean active) {
        this.sessionType = type;
        this.handler = handler;
        this.priority = priority;
        this.active = active;
    }

}
