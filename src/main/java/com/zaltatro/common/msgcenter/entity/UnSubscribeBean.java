package com.zaltatro.common.msgcenter.entity;

import com.zaltatro.android.common.entity.INotObfuscateEntity;

/** One entry of the server's unsubscribed-message list: the message tag the user unsubscribed. */
public class UnSubscribeBean implements INotObfuscateEntity {
    public String tag;
}
