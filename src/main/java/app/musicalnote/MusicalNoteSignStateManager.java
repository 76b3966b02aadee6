/*
 * Holds one process-wide sign-in state, created lazily with double-checked locking. Construction
 * stores an install timestamp in settings on first run, derives the new-user flag from the day gap
 * to that timestamp, then queues a background load of the cached JSON state. When that load
 * finishes, the state field is set and an event is posted on the default EventBus.
 */
package app.musicalnote;

import android.util.Log;

import com.google.gson.Gson;
import com.zaltatro.android.musicalnote.entity.SignStateData;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ixvezo.Logger2;
import reward.LevelEventStub;

import de.greenrobot.event.EventBus;

public class MusicalNoteSignStateManager {

    private static final String TAG = "MusicalNoteSignStateManager";

    /**
     * Volatile so the unlocked null check in getInstance sees a fully built instance.
     */
    private static volatile MusicalNoteSignStateManager instance;
    private final WorkScheduler worker = new WorkScheduler();
    private final DiskJsonCache cache = new DiskJsonCache("SignStateData");
    private final Gson gson = new Gson();
    /**
     * Assigned inside the worker task that loadCache posts; stays null until that task runs, and
     * also if it throws.
     */
    private SignStateData signState;
    private boolean isNewUser;

    private MusicalNoteSignStateManager() {
        long lastInstallTime = SettingPrefs.getInstance().getKgMusicalNotePendantLastInstallTime();
        // Zero means no timestamp has been stored yet; the current time is stored now, so later
        // launches take the else branch.
        if (lastInstallTime == 0) {
            Logger2.logAdaptiveWarn(TAG, "new install");
            isNewUser = false;
            SettingPrefs.getInstance().setKgMusicalNotePendantLastInstallTime(System.currentTimeMillis());
        } else {
            long lastInstallTimeFromDb = SettingPrefs.getInstance().getKgMusicalNotePendantLastInstallTime();
            // Example: a stored time with a day gap of 0 from now leaves the flag false; any
            // nonzero gap sets it true.
            int daysBetween = MsgTimeUtils.daysBetween(System.currentTimeMillis(), lastInstallTimeFromDb);
            isNewUser = daysBetween != 0;
        }
        loadCache();
    }

    public static MusicalNoteSignStateManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 305913342111257L);
            if (result.isSupported) {
                return (MusicalNoteSignStateManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (MusicalNoteSignStateManager.class) {
                if (instance == null) {
                    instance = new MusicalNoteSignStateManager();
                }
            }
        }
        return instance;
    }

    private void loadCache() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305917637078554L);
            if (result.isSupported) {
                return;
            }
        }
        worker.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null result from fromJson is replaced by a new empty state, and a parsed
                    // one goes through checkValid first. Any exception skips the assignment and
                    // the event, clears isNewUser, and is reported and logged.
                    String json = cache.getString("SignStateData");
                    SignStateData signStateData = SignStateData.fromJson(json, gson);
                    if (signStateData != null) {
                        signStateData.checkValid();
                    } else {
                        signStateData = new SignStateData();
                    }
                    signState = signStateData;
                    EventBus.getDefault().post(new LevelEventStub());
                } catch (Exception e) {
                    isNewUser = false;
                    ERM.getInstance().report(11873802, e);
                    Logger2.logForce(TAG, "loadCache e:" + Log.getStackTraceString(e));
                }
            }
        });
    }
}
