/*
 * Declares three methods: a group id getter, an update check, and a MsgButton setter.
 */
package com.zaltatro.common.msgcenter.entity;

import app.msgcenter4.MsgButton;

public interface IKuGroupEntity {
    int getGroupId();

    boolean needUpdateGroupEntity();

    void setKuGroupEntity(MsgButton msgButton);
}
