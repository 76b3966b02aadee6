/*
 * Wires the block monitor together and installs it on the main looper at most once. install stores
 * a BlockCanaryConfig as the settings and registers an interceptor that forwards results to
 * MonitorManager. initMonitors then builds the main-thread sampler, the stack sampler and a
 * LooperMonitor whose listener assembles reports, and attachLooper hooks the monitor's printer
 * into the main Looper. LooperMonitor and BlockChecker reach back into this singleton's samplers,
 * sampling delay and markEventEnd, so it holds the state they share.
 */
package com.zaltatro.common.app.monitor.blockcanary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.monitor8.MonitorManager;
import blockcanary.BlockCanaryConfig;
import com.zaltatro.common.app.monitor.MonitorThreads;
import com.zaltatro.common.app.monitor.blockcanary.internal.BlockConfig;
import com.zaltatro.common.app.monitor.blockcanary.internal.BlockInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import deviceinfo.DeviceStats;
import deviceinfo.ProcessInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BlockCanaryManager {

    /**
     * Static settings read by initMonitors, getSamplingDelay and the block listener. install sets
     * them before initMonitors, which dereferences them.
     */
    private static BlockCanaryHelper properties;

    private LooperMonitor looperMonitor;

    private BlockInterceptor interceptor;

    /**
     * Package-visible so LooperMonitor can start and stop the samplers. Both stay null until
     * initMonitors runs, which is why LooperMonitor null-checks them.
     */
    MainThreadSampler sampler;

    StackSampler stackSampler;

    /**
     * compareAndSet on this flag lets the install body run at most once, even with concurrent
     * callers.
     */
    private AtomicBoolean installed = new AtomicBoolean(false);

    private BlockCanaryManager() {

    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile BlockCanaryManager instance;

    /**
     * Snapshots every setting into a BlockConfig. A white or black list is copied into a new
     * ArrayList when present, so later edits to the helper's list do not reach the config; a null
     * list stays null. mainPart is always false.
     */
    public static BlockConfig toBlockConfig(BlockCanaryHelper properties) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(properties, null, 584489215439926L);
            if (result.isSupported) {
                return (BlockConfig) result.result;
            }
        }
        BlockConfig config = new BlockConfig();
        config.versionCode = properties.getVersionCode();
        config.appId = properties.getAppId();
        config.channel = properties.getChannel();
        config.blockThresholdMs = properties.getBlockThresholdMs();
        config.threshold = properties.getThreshold();
        config.sampleInterval = properties.getSampleInterval();
        config.blockDir = properties.getBlockDir();
        config.logEnabled = properties.isLogEnabled();
        config.mainPart = false;
        config.whiteList = properties.getWhiteList() == null ? null : new ArrayList<String>(properties.getWhiteList());
        config.stackEnabled = properties.isStackEnabled();
        config.blackList = properties.getBlackList() == null ? null : new ArrayList<String>(properties.getBlackList());
        config.enabled = properties.isEnabled();
        config.stackSampleEnabled = properties.isStackSampleEnabled();
        return config;
    }

    public static BlockCanaryHelper getProperties() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 584459150668343L);
            if (result.isSupported) {
                return (BlockCanaryHelper) result.result;
            }
        }
        return properties;
    }

    public static BlockCanaryManager getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 584441970799155L);
            if (result.isSupported) {
                return (BlockCanaryManager) result.result;
            }
        }

        if (instance == null) {
            synchronized (BlockCanaryManager.class) {
                if (instance == null) {
                    instance = new BlockCanaryManager();
                }
            }
        }
        return instance;
    }

    private void initMonitors() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 584450560733749L).isSupported) {
            return;
        }

        // Both samplers share one interval. With default settings that is 1000 ms, from which
        // StackSampler derives a 1200 ms gap threshold.
        this.sampler = new MainThreadSampler(Looper.getMainLooper().getThread(), properties.getSampleInterval());
        this.stackSampler = new StackSampler(properties.getSampleInterval());
        // The listener runs on the writer poster thread because LooperMonitor.notifyBlockEvent
        // posts it there, so report building stays off the main thread.
        setLooperMonitor(new LooperMonitor(new LooperMonitor.BlockListener() {
            @Override
            public void onBlockEvent(long realTimeStart, long realTimeEnd, long threadTimeStart,
                                     long threadTimeEnd) {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy4Arg(realTimeStart, realTimeEnd, threadTimeStart, threadTimeEnd, this, 584437675831858L).isSupported) {
                    return;
                }
                // Upload stacks are gathered only after enable() has been called; an empty list
                // skips the interceptor.
                if (BlockCanaryHelper.isEnabled2()) {
                    List<String> uploads = sampler.getUploadStacks(realTimeStart, realTimeEnd);
                    if (!uploads.isEmpty()) {
                        interceptor.onUploadStacks(uploads);
                    }
                }

                // A BlockInfo is built only when log reporting is on. It carries both time spans,
                // whether the stack sampler saw spikes around the start, the dumped traces and the
                // main thread's stack entries. An empty entry list means no report.
                if (BlockCanaryHelper.isLogEnabled2()) {
                    ArrayList<String> threadStackEntries = sampler.getThreadStackEntries(realTimeStart, realTimeEnd);
                    if (!threadStackEntries.isEmpty()) {
                        BlockInfo blockInfo = BlockInfo.newInstance(getProperties().getContext(),
                                getProperties().getAppId(),
                                ProcessInfo.getProcessName(),
                                getProperties().getChannel(),
                                String.valueOf(DeviceStats.getTotalMemory()),
                                String.valueOf(DeviceStats.getFreeMemory()))
                                .setTimeCost(realTimeStart, realTimeEnd,
                                        threadTimeStart, threadTimeEnd)
                                .setHasSpikes(stackSampler.hasSpikes(realTimeStart, realTimeEnd))
                                .setStackTraces(stackSampler.dumpStackTraces())
                                .setThreadStackEntries(threadStackEntries)
                                .build();
                        interceptor.onBlock(getProperties().getContext(), blockInfo);
                    }
                }
            }
        }, getProperties().getThreshold(), getProperties().isStackSampleEnabled()));

        // Two chained 10 s delays, first on the main looper and then on the loop poster, so
        // onBlockMonitorStarted fires about 20 s after initMonitors.
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MonitorThreads.getLoopPoster().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MonitorManager.getInstance().getRemoteOpt().onBlockMonitorStarted();
                    }
                }, 10000);
            }
        }, 10000);
    }

    public static void setProperties(BlockCanaryHelper bp) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bp, null, 584454855701046L).isSupported) {
            return;
        }
        properties = bp;
    }

    private void setLooperMonitor(LooperMonitor lm) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(lm, this, 584467740603441L).isSupported) {
            return;
        }
        looperMonitor = lm;
    }

    /**
     * Delay before a checker's first run. Later repeats use the checker's own delayMillis instead.
     */
    long getSamplingDelay() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 584480625505332L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // The float product is truncated: 1000 gives 800, and 1001 gives 800.8, which becomes 800.
        return (long) (getProperties().getThreshold() * 0.8f);
    }

    public void install() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 584446265766452L).isSupported) {
            return;
        }
        // The order matters. The helper must be initialised before getInstance, properties must be
        // set before initMonitors reads them, and attachLooper reads looperMonitor.printer, which
        // would throw NullPointerException before initMonitors.
        if (installed.compareAndSet(false, true)) {
            BlockCanaryHelper.init(MonitorManager.getInstance().getContext(), new BlockCanaryConfig());
            setProperties(BlockCanaryHelper.getInstance());
            setInterceptor(new BlockInterceptor() {
                @Override
                public void onUploadStacks(List<String> uploads) {
                    if (SwordSwitches.switches6 != null
                            && SwordProxy.proxy1Arg(uploads, this, 584433380864561L).isSupported) {
                        return;
                    }
                    // Hands the stacks to the server side as its white list. The looper is then
                    // detached only when neither an upload nor remote work is in progress.
                    MonitorManager.getInstance().getServerOpt().setWhiteList(uploads);
                    if (!MonitorManager.getInstance().getServerOpt().isUploading()
                            && !MonitorManager.getInstance().getRemoteOpt().isBusy()) {
                        BlockCanaryManager.getInstance().detachLooper(); // 移除主线程监控
                    }
                }

                @Override
                public void onBlock(Context context, BlockInfo blockInfo) {
                    if (SwordSwitches.switches6 != null
                            && SwordProxy.proxy2Arg(context, blockInfo, this, 584429085897264L).isSupported) {
                        return;
                    }
                    MonitorManager.getInstance().getRemoteOpt().reportBlock(blockInfo);
                }
            });
            initMonitors();
            attachLooper();
        }
    }

    /**
     * Reports an event ending now without checking the threshold. BlockChecker calls it when a
     * MainThreadSampler check stops repeating. Before initMonitors has created the monitor it does
     * nothing.
     */
    public void markEventEnd() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 584484920472629L).isSupported) {
            return;
        }
        if (looperMonitor != null) {
            looperMonitor.notifyBlockEvent(System.currentTimeMillis());
        }
    }

    public void setInterceptor(BlockInterceptor interceptor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(interceptor, this, 584463445636144L).isSupported) {
            return;
        }
        this.interceptor = interceptor;
    }

    /**
     * Replaces any message-logging printer already set on the main looper, and needs initMonitors
     * to have run first.
     */
    public void attachLooper() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 584472035570738L).isSupported) {
            return;
        }
        Looper.getMainLooper().setMessageLogging(looperMonitor.printer);
    }

    /**
     * Clearing the printer stops all begin and end callbacks, and with them all block detection,
     * until attachLooper runs again.
     */
    public void detachLooper() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 584476330538035L).isSupported) {
            return;
        }
        Looper.getMainLooper().setMessageLogging(null);
    }

}
