/*
 * Response body for a request of emoji groups. It carries a status, an error code, two separate
 * message fields and the group list. isOk treats the response as usable only when the status is 1
 * and at least one group came back.
 */
package com.zaltatro.modulecmt.impl.ui.emoji;

import app.artist.CollectionUtils;

import com.zaltatro.android.common.entity.INotObfuscateEntity;

import java.util.List;

public class EmojiPokerFaceResult implements INotObfuscateEntity {

    private int status;

    private int errcode;

    private List<EmojiGroupEntity> groups;

    private String message;

    private String msg;

    public int getErrcode() {
        return errcode;
    }

    public List<EmojiGroupEntity> getGroups() {
        return groups;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public boolean isOk() {
        // A status of 1 with a null or empty group list still counts as not ok, so callers can
        // read groups without an emptiness check.
        return 1 == status && CollectionUtils.isNotEmpty(groups);
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setGroups(List<EmojiGroupEntity> groups) {
        this.groups = groups;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
