/*
 * One saved history page in the recent-queue list: its cache key, queue size, queue hash and
 * isFromOptQueue flag. RecentQueueUtil stores these pages with Gson. Gson does not write the
 * transient fields, so a reloaded page has them at their default values.
 */
package com.zaltatro.common.player.queuelist.queueinfo;

import com.zaltatro.common.player.queuelist.PlayQueue2;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class HistoryPageEntity implements PtcBaseEntity {
    public String cacheKey;

    public int queueSize;
    public String queueHash;
    public boolean isFromOptQueue;

    public transient PlayQueue2 queuePageEntity;
    public transient boolean isCheckedLost = false;

    public HistoryPageEntity(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public HistoryPageEntity(String cacheKey, int queueSize, String queueHash, boolean isFromOptQueue) {
        this.cacheKey = cacheKey;
        this.queueSize = queueSize;
        this.queueHash = queueHash;
        this.isFromOptQueue = isFromOptQueue;
        // Only this full constructor marks the page as already checked; the key-only constructor
        // leaves isCheckedLost false.
        isCheckedLost = true;
    }

    @Override
    public String toString() {
        return "HistoryPageEntity{" +
                "cacheKey='" + cacheKey + '\'' +
                ", queueSize=" + queueSize +
                ", queueHash='" + queueHash + '\'' +
                ", isFromOptQueue='" + isFromOptQueue + '\'' +
                '}';
    }
}
