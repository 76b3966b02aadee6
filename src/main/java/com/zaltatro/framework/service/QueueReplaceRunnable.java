/*
 * Sends a single stat report, keyed player_manager_delay, holding the manager's queue size and the
 * current queue info as JSON.
 */
package com.zaltatro.framework.service;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.player.queuelist.queueinfo.RecentQueueUtil;

class QueueReplaceRunnable implements Runnable {
    final KGPlayerManager playerManager;

    QueueReplaceRunnable(KGPlayerManager kGPlayerManager) {
        this.playerManager = kGPlayerManager;
    }

    @Override
    public void run() {
        // The queue size is read when run executes, not when the runnable is created.
        PlayerUtils.reportStat("player_manager_delay", "onQueueReplace(" + this.playerManager.getQueueSize() + "),source:" + RecentQueueUtil.getCurQueueInfoJson());
    }
}
