/*
 * Sends diagnostic reports through `ERM` by one of two paths. When
 * `SandsDispatcher.isSandEnabled(1012)` is true, `getInstance` hands out a local singleton that
 * reports directly. Otherwise it returns a remote reporter that forwards each message as command 1
 * with key "in0" through `SandsDispatcher`. The local reporter is also an `ISand`: its `onCommand`
 * maps actions 1 to 3 to `report`, `reportStatus` and `reportPlayRange`. It also tracks whether
 * `report` has run and whether the pid from `getVenusProcessPid` changed between checks.
 */
package app.sand;

import android.os.Bundle;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.entity.MusicConInfo;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class SandReporter {

    /**
     * With the sand disabled, every call builds a new `RemoteSandReporter`; with it enabled, all
     * calls share one `LocalSandReporter`.
     */
    public static SandReporter getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 266197778933274L);
            if (result.isSupported) {
                return (SandReporter) result.result;
            }
        }
        if (SandsDispatcher.isSandEnabled(1012)) {
            return LocalSandReporter.sharedInstance();
        } else {
            return new RemoteSandReporter();
        }
    }

    /**
     * The cast succeeds only for subclasses that implement `ISand`, such as `LocalSandReporter`.
     * `RemoteSandReporter` does not, so the call throws `ClassCastException` there.
     */
    public ISand asSand() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 266202073900571L);
            if (result.isSupported) {
                return (ISand) result.result;
            }
        }
        return (ISand)this;
    }

    public abstract void report(String format);

    static class LocalSandReporter extends SandReporter implements ISand {

        private static final LocalSandReporter INSTANCE = new LocalSandReporter();

        /**
         * Set by the first `report` call and never cleared; it becomes bit 0 of the status code.
         */
        private volatile boolean started = false;
        /**
         * Sticky: once set, `checkState` stops sampling and the flag stays true.
         */
        private volatile boolean stateChanged = false;
        /**
         * -1 means no pid has been sampled yet, so the first sample never counts as a change.
         */
        private volatile int lastState = -1;

        static LocalSandReporter sharedInstance() {
            return INSTANCE;
        }

        /**
         * Compares each pid sample with the previous one. For example, samples 100, 100, 200 leave
         * `stateChanged` false, false, then true; after that, sampling stops.
         */
        private void checkState() {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 266236433639451L).isSupported) {
                return;
            }
            if (stateChanged) {
                return;
            }
            int current = SystemUtils.getVenusProcessPid();
            if (lastState != -1 && current != lastState) {
                stateChanged = true;
            }
            lastState = current;
        }

        @Override
        public void report(String message) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(message, this, 266223548737560L).isSupported) {
                return;
            }
            checkState();
            started = true;
            ERM.getInstance().reportMessage(11444192, message);
        }

        public void reportPlayRange(MusicConInfo info) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(info, this, 266232138672154L).isSupported) {
                return;
            }
            if (info == null) {
                return;
            }
            // Reports ranges whose length falls outside 25000 to 35000 inclusive. For example,
            // start 0 and end 30000 stays silent, while start 0 and end 40000 sends
            // "key=<tag>;start=0;end=40000".
            int duration = info.getRangeEnd() - info.getRangeStart();
            if (duration < 25000 || duration > 35000) {
                String tag = info.getTag();
                int st = info.getRangeStart();
                int en = info.getRangeEnd();
                String message = "key="+tag+";start="+st+";end="+en;
                ERM.getInstance().reportMessage(11675852, message);
            }
        }

        public void reportStatus() {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 266227843704857L).isSupported) {
                return;
            }
            checkState();
            // Bit 0 means `report` has run and bit 1 means the pid changed, so both together give
            // 3.
            int status = 0;
            if (started) {
                status |= 0x01;
            }
            if (stateChanged) {
                status |= 0x02;
            }
            ERM.getInstance().reportCode(11637808, status);
        }

        @Override
        public void onCommand(int actionId, Bundle data) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(actionId, data, this, 266219253769759L).isSupported) {
                return;
            }
            // For actions 1 and 3, `data` must be non-null because it is read without a check.
            // Unknown action ids are ignored.
            switch (actionId) {
                case 1: {
                    String message = data.getString("in0");
                    report(message);
                    break;
                }
                case 2: {
                    reportStatus();
                    break;
                }
                case 3: {
                    MusicConInfo info = data.getParcelable("in0");
                    reportPlayRange(info);
                    break;
                }
                default:
                    break;
            }
        }
    }

    static class RemoteSandReporter extends SandReporter {

        @Override
        public void report(String message) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(message, this, 266206368867868L).isSupported) {
                return;
            }
            // Uses the same action id and "in0" key that `LocalSandReporter.onCommand` handles as
            // `report`.
            Bundle data = new Bundle();
            data.putString("in0", message);
            SandsDispatcher.sendCommandQuietly(1012, 1, data);
        }
    }
}
