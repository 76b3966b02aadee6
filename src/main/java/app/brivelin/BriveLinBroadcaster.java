/*
 * Sends a task arrival across processes as a broadcast and reads it back. buildIntent packs a
 * KtvBriveLin under an action whose name is also the extra key, and extractTrain undoes this for
 * the station's receiver. broadcast sends the intent only from a non-foreground process with tasks
 * enabled. One instance exists, built lazily by a nested holder, and every method first lets the
 * sword proxy answer in its place.
 */
package app.brivelin;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.ktv.android.common.taskcenter.KtvBriveLin;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BriveLinBroadcaster {

    /**
     * 任务到达的通知广播
     */
    static final String ACTION_TASK_TRAIN = "com.zaltatro.android.ktv.broad_task_train_arrived";

    private BriveLinBroadcaster() {
    }

    @NonNull
    private static KGIntent buildIntent(@Nullable KtvBriveLin train) {
        // When the switch object is set and the proxy reports the call as supported, the proxy's
        // result replaces the body below; the same guard opens every method in this file.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(train, null, 216754114684954L);
            if (result.isSupported) {
                return (KGIntent) result.result;
            }
        }
        // Because the action and the extra key are one constant, buildIntent and extractTrain stay
        // matched.
        KGIntent intent = new KGIntent(ACTION_TASK_TRAIN);
        intent.putExtra(ACTION_TASK_TRAIN, train);
        return intent;
    }

    @Nullable
    static KtvBriveLin extractTrain(Intent intent) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(intent, null, 216758409652251L);
            if (result.isSupported) {
                return (KtvBriveLin) result.result;
            }
        }
        if (intent != null) {
            // getParcelableExtra requires KtvBriveLin to be Parcelable. It returns null when the
            // extra is absent.
            return intent.getParcelableExtra(ACTION_TASK_TRAIN);
        }
        return null;
    }

    static BriveLinBroadcaster getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 216749819717657L);
            if (result.isSupported) {
                return (BriveLinBroadcaster) result.result;
            }
        }
        // The holder class is initialised on first use, so the instance is created once, lazily,
        // under the JVM's class-initialisation locking.
        return BroadcasterHolder.getInstance();
    }

    public void broadcast(@Nullable KtvBriveLin train) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(train, this, 216762704619548L).isSupported) {
            return;
        }
        // Foreground processes reach the station directly through route, so no broadcast is needed
        // there.
        if (AppState.isForeProcess()) {
            return;
        }
        if (!BriveLinRouter.isTaskEnabled()) {
            return;
        }
        // A null train is still sent; dispatchTrain on the receiving side returns early for it.
        BroadcastUtils.sendBroadcast(buildIntent(train));
    }

    private static class BroadcasterHolder {
        private static final BriveLinBroadcaster INSTANCE = new BriveLinBroadcaster();

        static BriveLinBroadcaster getInstance() {
            return INSTANCE;
        }
    }
}
