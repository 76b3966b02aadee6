/*
 * Delivers task arrivals to KtvBriveLinObserver callbacks. Trains come either from route in the
 * foreground process or from a broadcast caught by the receiver the constructor registers, which
 * unpacks it with extractTrain. The single instance is built on the first getInstance call by the
 * holder, so the receiver is registered once per process. dispatchTrain fans each train out to
 * every non-null observer.
 */
package app.brivelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.taskcenter.KtvBriveLin;
import com.zaltatro.ktv.android.common.taskcenter.KtvBriveLinObserver;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BriveLinStation {

    /**
     * Keyed by string; the concurrent map lets dispatchTrain iterate while other threads add or
     * remove entries without a ConcurrentModificationException.
     */
    private final Map<String, KtvBriveLinObserver> observers = new ConcurrentHashMap<>();

    private BriveLinStation() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BriveLinBroadcaster.ACTION_TASK_TRAIN);

        // Only the task arrival action passes this filter.
        BroadcastUtils.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy2Arg(context, intent, this, 216745524750360L).isSupported) {
                    return;
                }
                dispatchTrain(BriveLinBroadcaster.extractTrain(intent));
            }
        }, filter);
    }

    static BriveLinStation getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 216814244228120L);
            if (result.isSupported) {
                return (BriveLinStation) result.result;
            }
        }
        return StationHolder.getInstance();
    }

    public void dispatchTrain(@Nullable KtvBriveLin train) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(train, this, 216831424097308L).isSupported) {
            return;
        }
        // With nothing to deliver or nobody listening, stop before the login and process checks.
        if (train == null || observers.isEmpty()) {
            return;
        }
        // Broadcast deliveries are dropped too unless a user is logged in and this is the
        // foreground process.
        if (!GlobalUser.isLogin()
                || !AppState.isForeProcess()) {
            return;
        }

        for (KtvBriveLinObserver observer : observers.values()) {
            if (observer != null) {
                // Each call is isolated so a throwing observer does not stop the rest; the error
                // is only logged, and only when report logging is on.
                try {
                    observer.onTrainChanged(train);
                } catch (Throwable e) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logErrorWithTrace("jdoe-foreTaskStation", e);
                    }
                }
            }
        }
    }

    private static class StationHolder {
        private static final BriveLinStation INSTANCE = new BriveLinStation();

        static BriveLinStation getInstance() {
            return INSTANCE;
        }
    }
}
