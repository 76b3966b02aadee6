/*
 * Entity subclass adding references to neighbouring, head, tail and root entities.
 */
package app.msgcenter4;

public class MsgCenterEntityLinks extends MsgCenterEntity {

    public MsgCenterEntity next;

    public MsgCenterEntity previous;

    public MsgCenterEntity head;

    public MsgCenterEntity tail;

    public MsgCenterEntity root;
}
