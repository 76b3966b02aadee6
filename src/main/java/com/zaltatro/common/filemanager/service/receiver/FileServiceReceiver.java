/*
 * Turns the system broadcasts the file service cares about into calls on its collaborators. The
 * share library and the diffusion manager may be null and are then skipped, while the file manager
 * is always called on a network change. Registration is guarded by one flag, so repeated register
 * or release calls do nothing after the first.
 */
package com.zaltatro.common.filemanager.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.p2psharelibrary.ShareLibraryManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;

import app.broadcast.BroadcastUtils;
import diffusion.DiffusionManager;

/**
 * The file service's system receiver (FileManager.init registers it, FileManager's release drops it):
 * network changes go to the share library (net type, carrier proxy), the diffusion config and the
 * download queues; charging and screen state go to the share library.
 */
public class FileServiceReceiver extends BroadcastReceiver {
    private static final String TAG = "FileServiceReceiver";

    private final Context context;
    private final FileManager fileManager;
    private final ShareLibraryManager shareLibraryManager;
    private final DiffusionManager downloadConfig;
    /**
     * True between registerReceiver and release; keeps the receiver from being registered twice or
     * unregistered when it never was.
     */
    private boolean registered;

    public FileServiceReceiver(Context context, FileManager fileManager, ShareLibraryManager shareLibraryManager, DiffusionManager downloadConfig) {
        this.context = context;
        this.fileManager = fileManager;
        this.shareLibraryManager = shareLibraryManager;
        this.downloadConfig = downloadConfig;
    }

    /**
     * Only the first call registers; a second call before release returns at once, so the five
     * actions are never added twice.
     */
    public void registerReceiver() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        BroadcastUtils.registerGlobalReceiver(this, filter);
        registered = true;
    }

    public void release() {
        if (!registered) {
            return;
        }
        // The flag is cleared before unregistering, so a later registerReceiver can register
        // again.
        registered = false;
        BroadcastUtils.unregisterGlobalReceiver(this);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // A null intent or an intent without an action is ignored rather than matched against the
        // cases below.
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "onReceive " + action);
        }
        switch (action) {
            case "android.net.conn.CONNECTIVITY_CHANGE":
                // The net type is read once and the same value goes to the share library and the
                // diffusion manager, so both see one reading.
                int type = NetworkUtils.getNetType(context);
                if (shareLibraryManager != null) {
                    shareLibraryManager.onNetTypeChanged(type);
                    shareLibraryManager.onProxyChanged(NetworkUtils.isWapNetwork(context));
                }
                if (downloadConfig != null) {
                    downloadConfig.onNetworkChanged(type);
                }
                // fileManager is used without a null check, so the receiver must be built with a
                // non-null FileManager.
                fileManager.refreshNetworkState(NetworkUtils.isNetworkAvailable(context));
                break;
            case Intent.ACTION_POWER_CONNECTED:
            case Intent.ACTION_POWER_DISCONNECTED:
                if (shareLibraryManager != null) {
                    // Both power actions share this branch: a power-connected broadcast passes
                    // true and a power-disconnected broadcast passes false.
                    shareLibraryManager.onChargingChanged(Intent.ACTION_POWER_CONNECTED.equals(action));
                }
                break;
            case Intent.ACTION_SCREEN_ON:
                if (shareLibraryManager != null) {
                    shareLibraryManager.onScreenOn();
                }
                break;
            case Intent.ACTION_SCREEN_OFF:
                if (shareLibraryManager != null) {
                    shareLibraryManager.onScreenOff();
                }
                break;
            default:
                break;
        }
    }
}
