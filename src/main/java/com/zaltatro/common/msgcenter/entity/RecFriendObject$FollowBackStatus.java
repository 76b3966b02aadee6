/*
 * Source-retained constants for the follow-back state: 0 is closed, 1 is open.
 */
package com.zaltatro.common.msgcenter.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RecFriendObject$FollowBackStatus {
    int CLOSE = 0x00;// 关闭
    int OPEN = 0x01;// 开启
}
