package com.zaltatro.common.useraccount.app;

import com.zaltatro.common.useraccount.entity.UserData;

/**
 * The account a registration page has just made (RegBaseFragment.setLoginUser): the login pages log
 * in again with it when ACTION_REGISTER_SUCCESS arrives, and upload avatarPath after that login.
 */
public final class UserCenter {
    /** The registered user; null until a registration page sets it. */
    public static UserData userData;
    /** The token handed over with userData. */
    public static String token;
    /** Local path of the avatar chosen while registering, uploaded after the login; null when none. */
    public static String avatarPath;

    private UserCenter() {
    }
}
