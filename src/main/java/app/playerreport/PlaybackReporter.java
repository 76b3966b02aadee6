/*
 * Reports player-page stay events and parameter events to the trace statistics. VisibleChangeTask
 * applies a pending visibility: it drops unchanged states, updates the shared isVisible flag,
 * posts a visibility event on the EventBus, and measures the time since the previous change, which
 * reportStayEvent sends when reporting is enabled. reportStayEvent also consumes the one-shot
 * trigger state to set the loginType field. Both report methods attach the current song's mix id
 * from songProvider when one is set.
 */
package app.playerreport;

import app.stats.EasyTraceReporter;

import com.zaltatro.android.app.nplayer.event.NPlayerPageVisibleChangeEvent;
import com.zaltatro.common.callback.OnObjWithReturnCallback;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class PlaybackReporter {

    /**
     * Epoch millis of a default-entry trigger, where 0 means none is pending. reportStayEvent
     * reads it and then clears it.
     */
    public static long triggerTime;
    /**
     * When true, the next stay event counts as a default entry no matter how much time has passed.
     * It is cleared together with triggerTime.
     */
    public static boolean pendingLoginState;
    private static volatile boolean reportEnabled;
    /**
     * Holds the last visibility applied by VisibleChangeTask. It also selects the entry or leave
     * label in reportStayEvent.
     */
    public static volatile boolean isVisible;

    /**
     * Epoch millis of the last applied visibility change. It is the start point for the next stay
     * duration.
     */
    private static volatile long lastVisibleChangeTime;
    /**
     * Supplies the current song when called with null. If the provider is absent or returns null,
     * the song fields are left out.
     */
    private static OnObjWithReturnCallback<KGTalleRel, Object> songProvider;
    private static final VisibleChangeTask visibleChangeTask = new VisibleChangeTask();

    static boolean isReportEnabled() {
        return reportEnabled;
    }

    static long getLastVisibleChangeTime() {
        return lastVisibleChangeTime;
    }

    static void setLastVisibleChangeTime(long lastVisibleChangeTime) {
        PlaybackReporter.lastVisibleChangeTime = lastVisibleChangeTime;
    }

    static void reportDuration(long duration) {
        reportStayEvent(duration);
    }

    private static void reportStayEvent(long duration) {
        // The sword proxy may take over this call
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(duration, null, 14083197973006L).isSupported) {
            return;
        }
        String loginType = "0";
        // Example: a trigger set 1200 ms ago gives loginType "1", while one set 5000 ms ago keeps
        // "0" and logs an error. pendingLoginState forces "1" regardless of elapsed time.
        if (triggerTime > 0) {
            if (pendingLoginState) {
                DebugLog.logInfoWithStack("Bi128532Helper", "Bi128532Helper::report() called with: 系统未登录状态默认进入");
                loginType = "1";
            } else if (System.currentTimeMillis() - triggerTime < 3000) {
                DebugLog.logInfoWithStack("Bi128532Helper", "Bi128532Helper::report() called with: 系统登录状态默认进入");
                loginType = "1";
            } else {
                DebugLog.logErrorPair("Bi128532Helper", "Bi128532Helper::report() called with: 系统尝试默认进入,但是从触发到进入间隔超过了3000,认为没有触发成功");
            }
            // Both fields are reset, so a trigger affects only the first stay event after it.
            triggerTime = 0L;
            pendingLoginState = false;
        }
        // VisibleChangeTask has already stored the new state in isVisible. So the duration is
        // attached only to leave events, where it is the time the page was visible.
        FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys.PLAYER_PAGE_STAY)
                .setSvar1(isVisible ? "进入" : "离开")
                .setIvar2(isVisible ? "" : "" + duration)
                .setSvar2(loginType);
        // The provider is read once into a local, so the null check and the call use the same
        // instance.
        OnObjWithReturnCallback<KGTalleRel, Object> provider = songProvider;
        if (provider != null) {
            KGTalleRel song = provider.call(null);
            if (song != null) {
                task.setCustom("scid_albumid", "" + song.getMixId());
                // The display name is added only when debug logging is on.
                if (DebugLog.anyLogEnabled) {
                    task.setCustom("scid_albumid2", song.getSongDisplayName());
                }
            }
        }

        EasyTraceReporter.reportDefault(task);
    }

    /**
     * Copies only the svar1, ivar1 and ivar3 entries that are present in params, and ignores any
     * other keys.
     */
    public static void reportWithParams(HashMap<String, String> params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, null, 14087492940303L).isSupported) {
            return;
        }
        FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys.PLAYER_PAGE_PARAMS);
        if (params.containsKey("svar1")) {
            task.setSvar1(params.get("svar1"));
        }
        if (params.containsKey("ivar1")) {
            task.setIvar1(params.get("ivar1"));
        }
        if (params.containsKey("ivar3")) {
            task.setIvar3(params.get("ivar3"));
        }
        OnObjWithReturnCallback<KGTalleRel, Object> provider = songProvider;
        if (provider != null) {
            KGTalleRel song = provider.call(null);
            if (song != null) {
                task.setCustom("scid_albumid", "" + song.getMixId());
                if (DebugLog.anyLogEnabled) {
                    task.setCustom("scid_albumid2", song.getSongDisplayName());
                }
            }
        }
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * Carries the target visibility in visible. run() applies it and reports the stay that just
     * ended.
     */
    private static class VisibleChangeTask implements Runnable {
        private boolean visible;

        @Override
        public void run() {
            DebugLog.logDebugPair("Bi128532Helper", "Bi128532Helper::onVisibleChangeRunnable() called with: isVisibleLastTime = [" + isVisible + "]");
            // A repeated notification of the same state is dropped, so it produces no event and no
            // stay report.
            if (isVisible == visible) {
                return;
            }
            DebugLog.logDebugPair("Bi128532Helper", "Bi128532Helper::onVisibleChange() called with: isVisible = [" + visible + "]");
            // isVisible is updated before reporting, so reportStayEvent labels the event with the
            // new state.
            isVisible = visible;
            EventBus.getDefault().post(new NPlayerPageVisibleChangeEvent(visible));
            // Time spent in the previous visibility state
            long stayDuration = System.currentTimeMillis() - PlaybackReporter.getLastVisibleChangeTime();
            // The clock is read a second time, so the stored timestamp can be slightly later than
            // the one used for stayDuration.
            PlaybackReporter.setLastVisibleChangeTime(System.currentTimeMillis());
            // When reporting is off, the timestamp still advances, so a later report measures only
            // from this change.
            if (PlaybackReporter.isReportEnabled()) {
                PlaybackReporter.reportDuration(stayDuration);
            }
        }
    }
}
