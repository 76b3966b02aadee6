/*
 * Fetches the cloud drive version once and posts a PlaceholderStub event on success.
 * CaltaBexManager's sync-paused flag is held around the request, so overlapping runs return at
 * once.
 */
package app.datacollect;

import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.caltabex.procotol.VersionProtocol;
import com.zaltatro.common.utils.DebugLog;

import de.greenrobot.event.EventBus;

import caltabex.PlaceholderStub;

/**
 * 云盘版本同步任务，成功后发送事件。
 */
public class CloudVersionSyncTask implements Runnable {
    @Override
    public void run() {
        if (CaltaBexManager.getInstance().isSyncPaused()) {
            return;
        }
        DebugLog.logErrorPair("CaltaBexManager", "start sync version");
        CaltaBexManager.getInstance().setSyncPaused(true);
        VersionProtocol.VersionResult version = new VersionProtocol().fetchVersion();
        if (version != null && version.resultCode == 1) {
            DebugLog.logErrorPair("CaltaBexManager", "sync version success and post event");
            EventBus.getDefault().post(new PlaceholderStub());
        }
        // Cleared whether or not the version request succeeded, so the next run can proceed.
        CaltaBexManager.getInstance().setSyncPaused(false);
    }
}
