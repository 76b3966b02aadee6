package com.zaltatro.modulecmt.impl.sdk.model;

import com.zaltatro.common.base.INoProguard;

/**
 * Response of posting a comment or a reply (field names as the server sends them): the status and
 * error code, a message the page may show (showmsg; msgtype 0 as a toast, 1 as a dialog), and the
 * new comment's id, times, location and child resource id.
 */
public class ReplyCmtResult implements INoProguard {

    private int status;
    private int err_code;
    private String message;
    private boolean showmsg;
    private int msgtype;
    private String addid;
    private String addtime;
    private String updatetime;
    private String location;
    private String special_child_id;

    public int getStatus() {
        return status;
    }

    public int getErrCode() {
        return err_code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isShowmsg() {
        return showmsg;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public String getAddid() {
        return addid;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getLocation() {
        return location;
    }

    public String getSpecialChildId() {
        return special_child_id;
    }
}
