package com.zaltatro.ktv.android.zone.event;

/**
 *
 * 修改用户信息事件的类型
 * <p>
 **/
public @interface KtvModifyUserEvent$ModifyType {
}
