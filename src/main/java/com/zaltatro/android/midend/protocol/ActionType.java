/*
 * Source-retained int constants naming how a user acted on or dismissed a popup, from a click to a
 * back key.
 */
package com.zaltatro.android.midend.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 按钮点击事件
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ActionType {
    int CLICK = 1;//点击
    int CLOSE_X = 2;//点击了X
    int MARK_TODAY_NOT_SHOW_AGAIN = 3;//今日不再展示
    int KEY_DOWN_BACK = 4;//用户点击了返回键
    int TOUCH_OUTSIDE = 5;//用户点击了弹窗外
}
