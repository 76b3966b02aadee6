/*
 * Holds the int codes 0, 1 and 2, which select which identifier kind a user search uses.
 */
package com.zaltatro.common.userCenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UserInfoSearchChildResult$SearchType {
    /**酷狗id*/
    int KugouId = 0;
    /**手机号*/
    int PhoneNum = 1;
    /**繁星id*/
    int FanxingId = 2;
}
