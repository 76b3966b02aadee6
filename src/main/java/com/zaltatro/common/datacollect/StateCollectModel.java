/*
 * Records named integer states and reports them as trace events with id 12579. collectState writes
 * a value to the shared StateStore, which keeps states through DataCollectorStateProvider, and
 * then reportState sends a trace with the key, the new value and the stored value.
 * sendStateSnapshot sends the stored login, play_page, vip_type, vip_use and property_recent
 * states in one event. Writing needs the enabled flag read from DataCollectConfig when the
 * singleton is built, and both reports also need the static statsEnabled switch, which starts
 * false; most methods first defer to SwordProxy when SwordSwitches.switches5 is set and the proxy
 * reports isSupported.
 */
package com.zaltatro.common.datacollect;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.RestrictTo;

import com.zaltatro.common.datacollect.cache.DataCollectorStateProvider;
import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;
import app.stats.EasyTraceReporter;

public class StateCollectModel {
    public interface StateKey {

    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static class StateStore {

        /**
         * Holder class so the shared store is built lazily on first use, with thread safety coming
         * from class initialization rather than locks.
         */
        private static class InstanceHolder {
            private static final StateStore instance = new StateStore("DataCollect_State");

            static StateStore get() {
                return InstanceHolder.instance;
            }
        }

        /**
         * The name is not kept, so every StateStore reads and writes the same provider-backed
         * states.
         */
        public StateStore(String name) {
        }

        /**
         * 获取指定的状态
         *
         * @return 状态值
         */
        public int getState(String stateKey) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(stateKey, this, 436695095151147L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // A key with no stored value falls back to defaultValue, which is -1 unless someone
            // reassigns that public static field.
            return DataCollectorStateProvider.getState(stateKey, defaultValue);
        }

        /**
         * 修改指定的状态值
         */
        public boolean setState(String key, int value) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(key, value, this, 436699390118444L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // The provider's boolean is passed straight back to the caller.
            return DataCollectorStateProvider.setState(key, value);
        }
    }

    /**
     * 将状态数据发送至统计后台
     */
    void sendStateSnapshot() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 431807422295593L).isSupported) {
            return;
        }
        // When statsEnabled is false the snapshot is skipped without any other effect.
        if (statsEnabled) {
            FunctionTraceTask functionTraceTask = new FunctionTraceTask(new EasyTraceEvent(12579,
                    "状态收集", "统计", "无埋点"));
            // ivar1 carries the carrier traffic flag and ivar2 the collect flag from settings,
            // while the svar slots each hold one stored state rendered as a string, -1 when unset.
            functionTraceTask.setFt("State_collect_send")
                             .setIvar1("" + CommonEnvManager.getUnicomTrafficFlag())
                             .setIvar2("" + CommonSettingPrefs.getInstance().getCollectFlag())
                             .setSvar1("" + getStateStore().getState("login"))
                             .setSvar2("" + getStateStore().getState("play_page"))
                             .setAbsSvar3("" + getStateStore().getState("vip_type"))
                             .setSvar4("" + getStateStore().getState("vip_use"))
                             .setAbsSvar5("" + getStateStore().getState("property_recent"));
            EasyTraceReporter.reportDefault(functionTraceTask);
        }
    }

    private final boolean enabled;

    /**
     * Read only once; because the model is a singleton, later config changes do not reach
     * collectState.
     */
    private StateCollectModel() {
        enabled = DataCollectConfig.getInstance().isEnabled();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public StateStore getStateStore() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 431811717262890L);
            if (result.isSupported) {
                return (StateStore) result.result;
            }
        }
        return StateStore.InstanceHolder.get();
    }

    public void collectState(String key, @IntRange(from = 0x80000000) int value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, value, this, 431790242425901L).isSupported) {
            return;
        }
        // With collection disabled, nothing is written or reported.
        if (!enabled) return;
        // Null or empty keys are dropped before touching the store.
        if (TextUtils.isEmpty(key)) return;

        getStateStore().setState(key, value);

        // The report runs after the write, so it only happens when the value has been handed to
        // the store.
        reportState(key, value);
    }

    private void reportState(String key, @IntRange(from = 0x80000000) int value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, value, this, 431803127328296L).isSupported) {
            return;
        }

        if (statsEnabled) {
            // Because collectState writes before calling this, the read returns what the store now
            // holds for key, normally the value just written.
            int oldValue = getStateStore().getState(key);
            FunctionTraceTask functionTraceTask = new FunctionTraceTask(new EasyTraceEvent(12579,
                    "状态收集", "统计", "无埋点")).setIvar1("" + CommonEnvManager
                            .getUnicomTrafficFlag())
                                                  .setSvar1(key)
                                                  .setSvar2(String.valueOf(value))
                                                  .setAbsSvar3(String.valueOf(oldValue));

            EasyTraceReporter.reportDefault(functionTraceTask);
        }
    }

    /**
     * Fallback for getState, shared by every StateStore.
     */
    public static int defaultValue = -1;

    public void sendEvent(String ft, FunctionTraceTask functionTraceTask) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(ft, functionTraceTask, this, 431798832360495L).isSupported) {
            return;
        }
        // 只上报 A60 事件
        if (functionTraceTask.getmItem().getId() != EasyTraceKeys.A60.getId()) {
            return;
        }
        // The ft value is set on the caller's own task object before it is reported.
        functionTraceTask.setFt(ft);
        EasyTraceReporter.reportDefault(functionTraceTask);
    }

    /**
     * 统计开关
     */
    public static boolean statsEnabled = false;

    /**
     * Same lazy holder idiom as StateStore, giving one model per process.
     */
    private static class InstanceHolder {
        private static final StateCollectModel instance = new StateCollectModel();

        static StateCollectModel get() {
            return InstanceHolder.instance;
        }
    }

    public static StateCollectModel getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 431785947458604L);
            if (result.isSupported) {
                return (StateCollectModel) result.result;
            }
        }
        return InstanceHolder.get();
    }

}
