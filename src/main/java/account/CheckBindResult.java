package account;

import android.text.TextUtils;

import app.user.CommonEnvManager;

/**
 * Answer of the third-party bind check (CheckWelviTiaProtocolV3): status/error code of the call, and, when
 * the third-party account is already bound, the bound account's profile from "data".
 */
public class CheckBindResult {
    public int status;
    public int errorCode;
    /** "data" as text when it is a plain value; "" once its object fields are read. */
    public String data;
    public long duration;
    public int mType;
    public String nickname;
    public int pGrade;
    public String pic;
    public int songCount;
    public int songlistCount;
    public String userId;
    public int vipType;
    public int yType;
    public int vipStatus;
    public int userType;

    /** The third-party account is bound to an account (the answer names its user id). */
    public boolean isBound() {
        return !TextUtils.isEmpty(userId) && !"0".equals(userId);
    }

    /** Bound to an account other than the signed-in one. */
    public boolean isBoundOther() {
        return isBound() && !userId.equals(String.valueOf(CommonEnvManager.getUserId()));
    }
}
