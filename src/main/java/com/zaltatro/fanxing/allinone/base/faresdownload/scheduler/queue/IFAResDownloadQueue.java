package com.zaltatro.fanxing.allinone.base.faresdownload.scheduler.queue;

import java.util.List;

import download.queue.QueueItem;

/**
 * The resource download scheduler's queue of items waiting to download (DualPriorityDownloadQueue:
 * urgent items before normal ones).
 */
public interface IFAResDownloadQueue {

    /** Drops the queued items of the task tagged key, from the urgent queue when the flag is set, else the normal one. */
    void removeItems(String key, boolean isNormal);

    void addItems(List<QueueItem> items);

    boolean isEmpty();

    /** The next item to download, or null when nothing waits. */
    QueueItem next();
}
