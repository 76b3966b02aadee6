/*
 * Gathers the users of one user-info answer in userInfos, together with the answer's status,
 * version, counts and network timing data. userInfos starts as an empty list, and both addUserInfo
 * and setUserInfos keep it non-null, so getUserInfos never returns null. userSaveInfos has no such
 * default and stays null until it is set. Values such as count, errorCode and total have setters
 * but no getters here.
 */
package com.zaltatro.common.userCenter;

import java.util.ArrayList;
import netapm.NetApmData;

/**
 * The answer of a user-info request: the users it returned, with the status, counts and version of the list.
 */
public class UserInfoResult {

    private int statusCode;
    private ArrayList<UserInfo2> userSaveInfos;
    private int version;
    private int count;
    private int errorCode;
    private NetApmData netApmData;
    private int singerTotal;
    private int total;

    /**
     * getUserInfos hands out this same list, so a caller that adds to or clears it changes this
     * result.
     */
    private ArrayList<UserInfo2> userInfos = new ArrayList<UserInfo2>();

    public void addUserInfo(UserInfo2 info) {
        // Null entries are skipped, so this path adds no nulls; duplicates are kept.
        if (info != null) {
            userInfos.add(info);
        }
    }

    public ArrayList<UserInfo2> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(ArrayList<UserInfo2> userInfos) {
        // A null argument is replaced by a new empty list, while a non-null list is stored as
        // given rather than copied.
        this.userInfos = userInfos == null ? new ArrayList<UserInfo2>() : userInfos;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public ArrayList<UserInfo2> getUserSaveInfos() {
        // May return null when setUserSaveInfos was never called or was given null.
        return userSaveInfos;
    }

    /** The friends to save locally (ShareFriendIconLoader stores the first page it fetched). */
    public void setUserSaveInfos(ArrayList<UserInfo2> userSaveInfos) {
        this.userSaveInfos = userSaveInfos;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setNetApmData(NetApmData netApmData) {
        this.netApmData = netApmData;
    }

    public void setSingerTotal(int singerTotal) {
        this.singerTotal = singerTotal;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
