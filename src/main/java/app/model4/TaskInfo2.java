/*
 * Mutable holder for a request code, a result code, an owning MsgCenterEntity and int flags, all
 * filled in by one constructor.
 */
package app.model4;

import app.msgcenter4.MsgCenterEntity;

public class TaskInfo2 {

    public int requestCode;
    public int resultCode;
    public MsgCenterEntity owner;
    public int flags;

    public TaskInfo2(int requestCode, int resultCode, MsgCenterEntity owner, int flags) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.owner = owner;
        this.flags = flags;
    }

}
