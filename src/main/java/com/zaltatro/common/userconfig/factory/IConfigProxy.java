/*
 * Contract for recording last sync, update and check times, a sync interval and a user id, and for
 * asking whether a sync is due for a non-negative interval.
 */
package com.zaltatro.common.userconfig.factory;

import androidx.annotation.IntRange;

public interface IConfigProxy {
    public void setLastSyncTime(long lastSyncTime);

    public void setLastUpdateTime(long lastUpdateTime);

    public void setLastCheckTime(long lastCheckTime);

    public boolean isSyncRequired(@IntRange(from = 0L, to = Long.MAX_VALUE) long syncInterval);

    public void setSyncInterval(@IntRange(from = 0L, to = Long.MAX_VALUE) long syncInterval);

    public void setUserId(long userId);
}
