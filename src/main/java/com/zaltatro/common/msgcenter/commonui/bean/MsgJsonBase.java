/*
 * Base for objects built from a message body holding JSON; subclasses fill their fields in
 * parseJson and rebuild the string in toJson.
 */
package com.zaltatro.common.msgcenter.commonui.bean;

import android.text.TextUtils;

/**
 *
 * 这个类成立的前提是msg的message属性是一个json，将这个json对象转化为实体类，
 * 需要继承这个基类。
 *
 */
public abstract class MsgJsonBase {
    public String jsonMessage;
    protected int msgtype;

    public MsgJsonBase() {
    }

    /**
     * Null or empty input skips parsing and leaves jsonMessage null.
     */
    public MsgJsonBase(String messageStr) {
        if (!TextUtils.isEmpty(messageStr)) {
            parseJson(messageStr);
            jsonMessage = messageStr;
        }
    }

    /**
     * 根据json内容补全类的信息
     */
    public abstract void parseJson(String json);

    /**
     * 根据类的属性，返回对应的json串
     */
    public abstract String toJson();
}
