/*
 * Hands this process's monitor reports to a monitor object obtained through a bound service. reset
 * binds the service, onServiceConnected turns the binder into a pool and asks it for this
 * process's monitor, and onServiceDisconnected or a failed remote call clears it again. Every
 * forwarding method copies the volatile monitor field into a local once, returns early when it is
 * null, and swallows RemoteException, so with no live binding those calls do nothing. Local
 * switches live in volatile fields, while the extras, tags and per-key counts are guarded by
 * locking the collection itself.
 */
package com.zaltatro.common.app.monitor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.common.app.monitor.blockcanary.internal.BlockInfo;
import com.zaltatro.common.app.monitor.component.CompInfo;
import com.zaltatro.common.app.monitor.component.metrics.MetricsEntity;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.framework.service.KugouBackgroundService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import app.monitor8.MonitorManager;

/**
 * The monitor's remote operations in foreground mode (RemoteStrategyImpl): reset() binds the
 * support service with the bind action ReConnectReceiver starts it with, asks its monitor pool
 * (IMonitorPool) for this process's monitor (IMonitor) and hands the reports on to it. While no
 * monitor is bound, reports are dropped. The switches set here are kept here.
 */
public class MonitorConnection implements IRemoteOpt, ServiceConnection {

    /**
     * Set as the action of the bind intent built in reset.
     */
    private static final String BIND_ACTION = "action.kgmonitor.bind.support";

    /**
     * Set by onServiceConnected and cleared on disconnect, on rebind or when the remote lookup
     * fails; null means reports are dropped.
     */
    private volatile IMonitor monitor;
    /**
     * Result of the last bindService call; reset reads it to decide whether to unbind first, and
     * isStarted returns it.
     */
    private volatile boolean bound;
    /**
     * Starts true, so a monitor that connects for the first time is started straight away in
     * onServiceConnected.
     */
    private volatile boolean monitoring = true;
    private volatile boolean autoUpload;
    private volatile boolean uploadEnabled;
    private volatile boolean reportEnabled;
    /**
     * When true, isBlocked treats every key as blocked.
     */
    private volatile boolean silent;
    private volatile boolean hookMode;
    /**
     * Stored for isDebugMode even when no monitor is bound to receive it.
     */
    private volatile boolean debug;
    private volatile boolean blockMonitorStarted;
    /**
     * HashMap is not thread-safe, so putExtra locks this map around each write.
     */
    private final Map<String, String> extras = new HashMap<>();
    private final Set<String> tags = new HashSet<>();
    /**
     * Per-key call counts for checkLimit, one entry per distinct key, emptied only by clearStats.
     */
    private final Map<String, Integer> counts = new HashMap<>();
    /**
     * One shared generator for shouldSample.
     */
    private final Random random = new Random();

    // ---- IBasicOpt ----

    /** (Re)binds the support service; the monitor is asked for once it is connected. */
    @Override
    public void reset() {
        // Without a context nothing can be bound, and any existing binding is left as it is.
        Context context = MonitorManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        // Unbinding first keeps this one ServiceConnection from holding two bindings;
        // unbindService throws if the connection is not registered, which is ignored here.
        if (bound) {
            try {
                context.unbindService(this);
            } catch (Exception ignored) {
            }
            bound = false;
            // Reports stop here until the new connection delivers a fresh monitor.
            monitor = null;
        }
        Intent intent = new KGIntent(context, KugouBackgroundService.class);
        intent.setAction(BIND_ACTION);
        try {
            // Binding is asynchronous: true only means the bind was accepted, and the monitor
            // arrives later in onServiceConnected.
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            bound = false;
        }
    }

    /** Component, block and metrics records go to the monitor; others are not remote reports. */
    @Override
    public void onEvent(Object event) {
        // One read of the volatile field, so a disconnect between the null check and the call
        // cannot turn into a NullPointerException.
        IMonitor target = monitor;
        if (target == null || !monitoring || event == null) {
            return;
        }
        try {
            // Events of any other type fall through every branch and are dropped.
            if (event instanceof CompInfo) {
                target.reportComponent((CompInfo) event);
            } else if (event instanceof BlockInfo) {
                target.reportBlock((BlockInfo) event);
            } else if (event instanceof MetricsEntity) {
                target.reportMetrics((MetricsEntity) event);
            }
        } catch (RemoteException ignored) {
        }
    }

    /** A monitor is bound. */
    @Override
    public boolean isEnabled() {
        return monitor != null;
    }

    /** A monitor is bound and monitoring. */
    @Override
    public boolean isBusy() {
        return monitor != null && monitoring;
    }

    // ---- ServiceConnection ----

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // asInterface returns null for a null binder, which the next line covers.
            IMonitorPool pool = IMonitorPool.Stub.asInterface(service);
            String processName = MonitorManager.getInstance().getProcessName();
            monitor = pool == null ? null : pool.getMonitor(processName, 0);
            IMonitor target = monitor;
            if (target != null) {
                target.setProcessName(processName);
                // Replays the stored switch, so a setMonitoring(false) made before the connection
                // still holds.
                if (monitoring) {
                    target.startMonitoring();
                }
            }
        } catch (RemoteException e) {
            // A failed lookup leaves no monitor; only reset or restart tries again.
            monitor = null;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Android keeps the binding after the service dies and may call onServiceConnected again,
        // which fills the field anew.
        monitor = null;
    }

    // ---- IRemoteOpt ----

    @Override
    public void setMonitoring(boolean enabled) {
        // Stored before the null check, so a monitor that connects later is started or left idle
        // to match.
        monitoring = enabled;
        IMonitor target = monitor;
        if (target == null) {
            return;
        }
        try {
            if (enabled) {
                target.startMonitoring();
            } else {
                target.stopMonitoring();
            }
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public boolean putExtra(String key, String value) {
        // Null or empty keys are refused with false; a null value is stored as is.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        synchronized (extras) {
            extras.put(key, value);
        }
        return true;
    }

    /** A key the config's excluded paths start (see isExcluded). */
    @Override
    public boolean isIgnored(String key) {
        return isExcluded(key);
    }

    @Override
    public boolean isActive() {
        return isBusy();
    }

    @Override
    public void setAutoUpload(boolean enabled) {
        autoUpload = enabled;
    }

    @Override
    public boolean isStarted() {
        // True once bindService has accepted the bind, even before any monitor has arrived.
        return bound;
    }

    /** Binds again (ReConnectReceiver's path). */
    @Override
    public void restart() {
        reset();
    }

    @Override
    public void configure(boolean debug, boolean verbose, String tag) {
        // Only debug is kept; verbose and tag reach only the monitor bound right now and are not
        // replayed when one connects later.
        this.debug = debug;
        IMonitor target = monitor;
        if (target == null) {
            return;
        }
        try {
            target.setDebugFlags(debug, verbose, tag);
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public boolean isPaused() {
        // Depends only on the monitoring switch, not on whether a monitor is bound.
        return !monitoring;
    }

    @Override
    public void reportBlock(BlockInfo blockInfo) {
        IMonitor target = monitor;
        if (target == null || blockInfo == null) {
            return;
        }
        try {
            target.reportBlock(blockInfo);
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public void recordEvent(Object event, boolean success, float score, int cost) {
        // success, score and cost are not forwarded; the event's type alone decides where it goes
        // in onEvent.
        onEvent(event);
    }

    /** Counts the key's calls: true while the count stays within limit. */
    @Override
    public boolean checkLimit(String key, int limit) {
        // With limit 2, the first two calls for a key return true and the third returns false; the
        // count keeps rising afterwards, so the key stays over the limit until clearStats.
        synchronized (counts) {
            Integer count = counts.get(key);
            int next = count == null ? 1 : count + 1;
            counts.put(key, next);
            return next <= limit;
        }
    }

    @Override
    public void recordValue(Object metric, float value, int weight) {
        // value and weight are not forwarded; only metric goes on to onEvent.
        onEvent(metric);
    }

    @Override
    public boolean isCollecting() {
        return isBusy();
    }

    @Override
    public void reportMetrics(MetricsEntity metricsEntity) {
        IMonitor target = monitor;
        if (target == null || metricsEntity == null) {
            return;
        }
        try {
            target.reportMetrics(metricsEntity);
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public void clearStats() {
        synchronized (counts) {
            counts.clear();
        }
    }

    @Override
    public boolean isRunning() {
        return isBusy();
    }

    /** The key starts with one of the config's excluded paths. */
    @Override
    public boolean isExcluded(String key) {
        String[] excluded = MonitorManager.getInstance().getExtraConfig();
        if (key == null || excluded == null) {
            return false;
        }
        for (String path : excluded) {
            // Empty entries are skipped because an empty prefix would match every key; for example
            // "/api" excludes "/api/user" but not "/v2/api".
            if (!TextUtils.isEmpty(path) && key.startsWith(path)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setUploadEnabled(boolean enabled) {
        uploadEnabled = enabled;
    }

    @Override
    public boolean isDebugMode() {
        return debug;
    }

    @Override
    public void flush() {
        IMonitor target = monitor;
        if (target == null) {
            return;
        }
        try {
            target.flushPending();
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public void addTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        synchronized (tags) {
            // The tag is kept locally even without a monitor, but only a monitor bound now
            // receives it through setTraceTag.
            tags.add(tag);
        }
        IMonitor target = monitor;
        if (target == null) {
            return;
        }
        try {
            target.setTraceTag(tag);
        } catch (RemoteException ignored) {
        }
    }

    /** The config's pattern match (IMonitorConfig.matchPattern). */
    @Override
    public boolean matchesPattern(String input, String pattern) {
        IMonitorConfig config = MonitorManager.getInstance().getMonitorConfig();
        // The config takes the pattern first and the input second, the reverse of this method's
        // parameters.
        return config != null && config.matchPattern(pattern, input);
    }

    @Override
    public boolean isSampled() {
        IMonitorConfig config = MonitorManager.getInstance().getMonitorConfig();
        return config != null && config.isSamplingEnabled();
    }

    @Override
    public void setSilent(boolean enabled) {
        silent = enabled;
    }

    @Override
    public boolean isLowMemory() {
        Context context = MonitorManager.getInstance().getContext();
        if (context == null) {
            return false;
        }
        // getSystemService may return null, which is covered below.
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        // Fills info in place; lowMemory is the system's own low-memory flag.
        am.getMemoryInfo(info);
        return info.lowMemory;
    }

    /** Tells the monitor whether the process's reports are on, with the reason. */
    @Override
    public void notifyState(boolean state, String reason) {
        IMonitor target = monitor;
        if (target == null) {
            return;
        }
        try {
            // Not stored locally, so a monitor that connects later does not learn the state.
            target.setEnabled(state, reason);
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public boolean isForeground() {
        IMonitorConfig config = MonitorManager.getInstance().getMonitorConfig();
        return config != null && config.isForeground();
    }

    @Override
    public boolean isNetworkAvailable() {
        Context context = MonitorManager.getInstance().getContext();
        return context != null && com.zaltatro.common.utils.NetworkUtils.isNetworkAvailable(context);
    }

    /** One in rate (rate 1 or less: always). */
    @Override
    public boolean shouldSample(int rate) {
        // For rate 4, nextInt(4) yields 0 to 3, so about one call in four returns true; a rate of
        // 1 or less never reaches nextInt, which throws for a bound of 0 or below.
        return rate <= 1 || random.nextInt(rate) == 0;
    }

    @Override
    public void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    @Override
    public boolean isConnected() {
        return monitor != null;
    }

    @Override
    public boolean isBlocked(String key) {
        // silent overrides the prefix check and blocks every key.
        return silent || isExcluded(key);
    }

    @Override
    public void onBlockMonitorStarted() {
        blockMonitorStarted = true;
    }

    @Override
    public void setHookMode(boolean enabled) {
        hookMode = enabled;
    }
}
