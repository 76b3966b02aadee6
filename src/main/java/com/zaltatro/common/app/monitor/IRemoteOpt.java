/*
 * Declares the operations a remote monitor exposes: switches for monitoring, upload, reporting and
 * silence; queries about its running, paused, sampling, memory, network and foreground state;
 * checks on keys and patterns; and calls that report block info, events, values and metrics or
 * flush and clear collected stats.
 */
package com.zaltatro.common.app.monitor;

import com.zaltatro.common.app.monitor.blockcanary.internal.BlockInfo;
import com.zaltatro.common.app.monitor.component.metrics.MetricsEntity;
import com.zaltatro.monitorupload.IBasicOpt;

/**
 * Extends IBasicOpt, so an implementor must supply those inherited members as well; none of the
 * methods here has a default body.
 */
public interface IRemoteOpt extends IBasicOpt {
    void setMonitoring(boolean enabled);

    boolean putExtra(String key, String value);

    boolean isIgnored(String key);

    boolean isActive();

    void setAutoUpload(boolean enabled);

    boolean isStarted();

    void restart();

    void configure(boolean debug, boolean verbose, String tag);

    boolean isPaused();

    void reportBlock(BlockInfo blockInfo);

    void recordEvent(Object event, boolean success, float score, int cost);

    boolean checkLimit(String key, int limit);

    void recordValue(Object metric, float value, int weight);

    boolean isCollecting();

    void reportMetrics(MetricsEntity metricsEntity);

    void clearStats();

    boolean isRunning();

    boolean isExcluded(String key);

    void setUploadEnabled(boolean enabled);

    boolean isDebugMode();

    void flush();

    void addTag(String tag);

    boolean matchesPattern(String input, String pattern);

    boolean isSampled();

    void setSilent(boolean enabled);

    boolean isLowMemory();

    void notifyState(boolean state, String reason);

    boolean isForeground();

    boolean isNetworkAvailable();

    boolean shouldSample(int rate);

    void setReportEnabled(boolean enabled);

    boolean isConnected();

    boolean isBlocked(String key);

    /** Told once the block monitor is installed and has run its start-up delay (BlockCanaryManager.initMonitors). */
    void onBlockMonitorStarted();

    /** Told the monitor's hook mode whenever MonitorConfig stores a new one (MonitorConfig.setHookMode). */
    void setHookMode(boolean enabled);
}
