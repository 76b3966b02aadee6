/*
 * Reacts to the broadcast that says the database upgrade is done. It moves the work onto
 * TaskExecutor: it removes local music entries whose files are missing, sends a success broadcast,
 * then unregisters itself so the cleanup runs once. Other actions are ignored.
 */
package com.zaltatro.framework.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.broadcast.BroadcastUtils;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;

/**
 * 检查本地歌曲文件是否存在
 *
 */
public class CheckFileReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.zaltatro.android.action.ACTION_UPGRADE_DB_FINISH".equals(action)) {
            try {
                TaskExecutor.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {

                        DatabaseProvider.removeMissingLocalMusic();

                        KGIntent intent = new KGIntent("com.zaltatro.android.local_to_netsong_success");
                        BroadcastUtils.sendBroadcast(intent);
                        //注销本receiver
                        try {
                            // Unregistering comes after the cleanup and the broadcast, so the
                            // receiver stays registered until the work is done; any error here is
                            // swallowed so it cannot escape the task.
                            BroadcastUtils.unregisterReceiver(CheckFileReceiver.this);
                        } catch (Exception e) {
                        }
                    }
                });
            } catch (Throwable throwable) {
                // If the task cannot be submitted, the failure is only reported and the receiver
                // stays registered.
                DebugLog.reportException(throwable);
            }
        }
    }
}
