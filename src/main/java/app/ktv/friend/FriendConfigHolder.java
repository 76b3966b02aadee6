/*
 * Keeps one process-wide holder for the latest FriendConfigBean and a pending AuthInfo, both
 * nullable and replaced through plain setters. The nested holder class creates the instance on the
 * first getInstance call, and class initialization makes that creation thread-safe; reads and
 * writes of the two fields have no synchronization.
 */
package app.ktv.friend;

import androidx.annotation.Nullable;

import com.zaltatro.ktv.android.common.entity.FriendConfigBean;

import authinfo.AuthInfo;

public class FriendConfigHolder {

    @Nullable
    private FriendConfigBean friendConfig;

    @Nullable
    private AuthInfo pendingInfo;

    private FriendConfigHolder() {
    }

    public static FriendConfigHolder getInstance() {
        return SingletonHolder.get();
    }

    @Nullable
    public FriendConfigBean getFriendConfig() {
        return friendConfig;
    }

    @Nullable
    public AuthInfo getPendingInfo() {
        return pendingInfo;
    }

    public void setFriendConfig(@Nullable FriendConfigBean friendConfig) {
        this.friendConfig = friendConfig;
    }

    public void setPendingInfo(@Nullable AuthInfo pendingInfo) {
        this.pendingInfo = pendingInfo;
    }

    private static class SingletonHolder {
        private static final FriendConfigHolder INSTANCE = new FriendConfigHolder();

        static FriendConfigHolder get() {
            return INSTANCE;
        }
    }
}
