/*
 * Construction passes the nullable auth info to FriendConfigHolder as pending info, then records
 * the start time in milliseconds.
 */
package app.launch;

import androidx.annotation.Nullable;

import authinfo.AuthInfo;
import app.ktv.friend.FriendConfigHolder;

public class LaunchTracker {
    // 创建时的时间戳
    private long startTime;

    public LaunchTracker(@Nullable AuthInfo authInfo) {
        FriendConfigHolder.getInstance().setPendingInfo(authInfo);
        startTime = System.currentTimeMillis();
    }
}
