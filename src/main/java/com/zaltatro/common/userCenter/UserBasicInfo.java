/*
 * Pairs a user id with a display name. Both fields are public and can be changed after
 * construction.
 */
package com.zaltatro.common.userCenter;

public class UserBasicInfo {
    public String name;
    public long userId;

    public UserBasicInfo(long userId, String name) {
        this.userId = userId;
        this.name = name;
    }
}
