package com.zaltatro.common.userCenter;

/**
 * Extra values of a user's profile: where tapping it jumps, its picture and the singer it belongs to.
 */
public class UserExtraParams {

    public int jumpType;
    public String kPic;
    public long singerId;

}
