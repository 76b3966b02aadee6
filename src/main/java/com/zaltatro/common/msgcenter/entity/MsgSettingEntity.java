package com.zaltatro.common.msgcenter.entity;

/**
 * The notify setting of one message tag (a message type or a chat): status is the switch value,
 * groupMsgNotifyFlag the group-message notify flag (table msg_setting, MsgSettingDao).
 */
public class MsgSettingEntity {
    public String tag;
    public int status;
    public int groupMsgNotifyFlag;

    @Override
    public String toString() {
        return "MsgSettingEntity{tag=" + tag + ", status=" + status + ", groupMsgNotifyFlag=" + groupMsgNotifyFlag + "}";
    }
}
