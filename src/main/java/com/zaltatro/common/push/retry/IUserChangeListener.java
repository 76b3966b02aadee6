/*
 * Callback that receives the new UserInfo2 when a user change is reported.
 */
package com.zaltatro.common.push.retry;

import user.UserInfo2;

/**
 * Description: 用户变动监听
 */

public interface IUserChangeListener {
    void onUserChanged(UserInfo2 userInfo);
}
