/*
 * Source-only int constants 0 to 3 that name where a room-setting extra came from. With SOURCE
 * retention nothing checks them at runtime, so they travel as plain ints.
 */
package com.zaltatro.android.welberex.entity.others;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WelbeRexRoomSettingExtra$ExtraSource {
    /**
     * 从修改弹窗设置
     */
    int FROM_DIALOG = 0,
            /**
             * 手动点自动开房按钮
             */
            FROM_CLICK_AUTO_CREATE_MSG = 1,
            /**
             * 手动点发起一起听邀请成功
             */
            FROM_CLICK_AUTO_CREATE_INVITE_MSG = 2,
            /**
             * 从收到系统消息
             */
            FROM_RECEIVE_SYS_MSG = 3;
}
