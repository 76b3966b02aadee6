/*
 * Static facade over BenchMarkManager. It exposes the device score, an asynchronous benchmark-info
 * request and a low, middle or high tier. requestBenchMarkInfo, getDeviceScore2 and
 * getDeviceLevel() first call ensureInitialized, which runs the manager's init and then analyze on
 * the TaskExecutor's executor, once per process. Classification checks the manager's low flag,
 * then middle, then high, and falls back to middle when none is set.
 */
package com.zaltatro.common.benchmark;

import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.benchmark.BenchMarkInfo;
import com.lordaren.benchmark.BenchMarkManager;

import app.context2.AppState;

public class DeviceLevelUtil {
    /**
     * Set only after init and analyze both return, so an exception in either leaves it false and
     * the next call retries.
     */
    private static volatile boolean initialized = false;

    public static void requestBenchMarkInfo(BenchMarkInfoConsumer<BenchMarkInfo> consumer) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(consumer, null, 481126532490284L).isSupported) {
            return;
        }
        ensureInitialized();
        // Consumer must be non-null: creating the bound method reference on null throws
        // NullPointerException before the manager is called.
        BenchMarkManager.getInstance().getBenchMarkInfo(consumer::accept);
    }

    private static void ensureInitialized() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 481130827457581L).isSupported) {
            return;
        }
        if (!initialized) {
            synchronized (DeviceLevelUtil.class) {
                if (!initialized) {
                    BenchMarkManager.getInstance().init(AppState.getContext());
                    BenchMarkManager.getInstance().analyze(AppState.getContext(), TaskExecutor.getInstance().getExecutor());
                    initialized = true;
                }
            }
        }
    }

    public static float getDeviceScore2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 481139417392175L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        ensureInitialized();
        return BenchMarkManager.getInstance().getDeviceScore();
    }

    /**
     * 这个方法只能用在 {@link #requestBenchMarkInfo}回调里面使用
     */
    @DeviceLevel
    public static int getDeviceLevel(final BenchMarkInfo benchMarkInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(benchMarkInfo, null, 481135122424878L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Middle is the starting value and is also used for the unclassified branch.
        int deviceLevel = DeviceLevel.LEVEL_MIDDLE;
        // Only the null check uses the argument; the tier itself comes from the manager's flags.
        if (null == benchMarkInfo) {
            throw new IllegalStateException("需要确保benchMarkInfo已经能获取到");
        } else {
            if (BenchMarkManager.getInstance().isLowLevelNew()) {
                deviceLevel = DeviceLevel.LEVEL_LOW;
            } else if (BenchMarkManager.getInstance().isMiddleLevelNew()) {
                deviceLevel = DeviceLevel.LEVEL_MIDDLE;
            } else if (BenchMarkManager.getInstance().isHighLevelNew()) {
                deviceLevel = DeviceLevel.LEVEL_HIGH;
            } else {
                // A device matching none of the flags is reported and treated as middle.
                ErrorReporter.report("暂未确定的性能分级");
                deviceLevel = DeviceLevel.LEVEL_MIDDLE;
            }
        }
        return deviceLevel;
    }

    /**
     * The level outside the {@link #requestBenchMarkInfo} callback: initializes the manager if needed
     * and classifies the same way as {@link #getDeviceLevel(BenchMarkInfo)} (unclassified = middle).
     */
    @DeviceLevel
    public static int getDeviceLevel() {
        ensureInitialized();
        if (BenchMarkManager.getInstance().isLowLevelNew()) {
            return DeviceLevel.LEVEL_LOW;
        } else if (!BenchMarkManager.getInstance().isMiddleLevelNew() && BenchMarkManager.getInstance().isHighLevelNew()) {
            return DeviceLevel.LEVEL_HIGH;
        }
        return DeviceLevel.LEVEL_MIDDLE;
    }

    /**
     * Integer constants for the three tiers; also used as an annotation on methods that return one
     * of them.
     */
    public @interface DeviceLevel {
        int LEVEL_LOW = 0;
        int LEVEL_MIDDLE = 1;
        int LEVEL_HIGH = 2;
    }

    @FunctionalInterface
    public interface BenchMarkInfoConsumer<T> {
        void accept(T t);
    }
}
