/*
 * Base for queued cloud-sync jobs. run calls the subclass's doWork and then, unless skipRefresh is
 * set, asks CloudSyncDispatcher to run the next job 10 ms later on a new Timer. refreshCloudSync
 * requests a full sync only while syncEnabled is true.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import app.user.CommonEnvManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 云同步任务基类
 */
public abstract class CloudSyncTask implements Runnable {
    public abstract void doWork();

    /**
     * Subclasses set this to the user at creation time; run compares it with the current user.
     */
    protected long userId;
    protected boolean syncEnabled = true;
    /**
     * When true, run does not advance the dispatcher after doWork.
     */
    boolean skipRefresh = false;

    public void setSkipRefresh(boolean skipRefresh) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(skipRefresh, this, 317217694666785L).isSupported) {
            return;
        }
        this.skipRefresh = skipRefresh;
    }

    public void setSyncEnabled(boolean syncEnabled) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(syncEnabled, this, 317213399699488L).isSupported) {
            return;
        }
        this.syncEnabled = syncEnabled;
    }

    public void refreshCloudSync() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 317209104731687L).isSupported) {
            return;
        }
        if (syncEnabled) {
            CloudSyncManager.requestSync(null, false, true);
        }
    }

    @Override
    public void run() {
        // 用户已切换时不执行
        if (Thread.interrupted() ||
                userId != CommonEnvManager.getUserId()) {
            return;
        }
        doWork();
        if (!skipRefresh) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    CloudSyncDispatcher.getInstance().runNext();
                }
            }, 10L);
        }
    }
}
