/*
 * Central monitoring hub reached through a lazily created singleton. A config is stored first;
 * reset (or start) then builds a remote opt and a server opt from that config's flags and resolves
 * the current process name. Each tracking and event call is forwarded to the remote opt and then
 * the server opt inside one try block, so an exception on the remote side skips the server side
 * and is dropped silently. Until the first reset, and again after release, both opts are the
 * instances made in the constructor.
 */
package app.monitor8;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Process;

import androidx.annotation.NonNull;

import com.zaltatro.common.app.monitor.IMonitorConfig;
import com.zaltatro.common.app.monitor.IRemoteOpt;
import com.zaltatro.common.app.monitor.RemoteStrategyImpl;
import com.zaltatro.common.app.monitor.blockcanary.BlockCanaryManager;
import com.zaltatro.common.app.monitor.leakcheck.LeakCheckManager;
import com.zaltatro.monitorupload.IBasicOpt;
import com.zaltatro.monitorupload.IServerOpt;

import monitor.MonitorServerOpt;
import monitor.NoopServerOpt;
import monitor.ServerOptFactory;

public final class MonitorManager  implements IBasicOpt{

    private String processName;
    private IServerOpt serverOpt;
    private IRemoteOpt remoteOpt;

    private Context appContext;
    private IMonitorConfig monitorConfig;
    /**
     * Passed to every record call. It stays -1 until setSampleRate is called, and no range check
     * is applied.
     */
    private float sampleRate = -1.0F;

    private String[] extraConfig;

    public MonitorManager() {
        serverOpt = new NoopServerOpt();
        remoteOpt = new RemoteMonitorOpt();
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization runs that creation once, even across threads.
     */
    private static class InstanceHolder {

        @SuppressLint("StaticFieldLeak")
        static final MonitorManager INSTANCE = new MonitorManager();
    }

    public static MonitorManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void initRemoteOpt() {
        IRemoteOpt opt;
        // The foreground flag is read only here, so a later change in the config takes effect at
        // the next reset.
        opt = new RemoteStrategyImpl().createRemoteOpt(monitorConfig.isForeground());
        remoteOpt = opt;
        remoteOpt.reset();
    }

    private void initServerOpt() {
        IServerOpt opt;
        opt = new ServerOptFactory().createServerOpt(monitorConfig.isReportEnabled());
        serverOpt = opt;
        // Only a MonitorServerOpt is reset, paused according to the sampling setting, put in debug
        // mode according to the crash setting, and given the installed block monitor. Any other
        // opt from the factory only receives the uploader.
        if (serverOpt instanceof MonitorServerOpt) {
            serverOpt.reset();
            serverOpt.setPaused(monitorConfig.isSamplingEnabled());
            serverOpt.setDebug(monitorConfig.isCrashEnabled());
            BlockCanaryManager.getInstance().install();
        }
        serverOpt.setUploadListener(monitorConfig.getUploader());
    }

    // if enable the opt
    @Override
    public boolean isEnabled() {
        if (remoteOpt != null) {
            remoteOpt.isEnabled();
        }
        if (serverOpt != null) {
            serverOpt.isEnabled();
        }
        return true;
    }

    public Context getContext() {
        return appContext;
    }

    public String getProcessName() {
        return processName;
    }

    public IMonitorConfig getMonitorConfig() {
        return monitorConfig;
    }

    public String[] getExtraConfig() {
        return extraConfig;
    }

    @NonNull
    public IRemoteOpt getRemoteOpt() {
        return remoteOpt;
    }

    @NonNull
    public IServerOpt getServerOpt() {
        return serverOpt;
    }

    /**
     * Must run before start or reset, which return early while no config is stored. A null config
     * throws at getApplicationContext. This also overwrites the global MonitorUtils debug flag
     * with the config's debug mode.
     */
    public void setMonitorConfig(IMonitorConfig monitorConfig) {
        MonitorUtils.prepare();
        this.monitorConfig = monitorConfig;
        this.appContext = monitorConfig.getApplicationContext();
        MonitorUtils.debugEnabled = monitorConfig.isDebugMode();
        this.extraConfig = monitorConfig.getExcludedPaths();
    }

    public boolean isRemoteActive() {
        return remoteOpt != null && remoteOpt.isBusy();
    }

    public boolean isServerActive() {
        return serverOpt != null && serverOpt.isBusy();
    }

    public void checkLeak(boolean isOpen, Object obj) {
        LeakCheckManager.getInstance().check(isOpen, obj);
    }

    public void trackObject(Object obj, int index) {
        try {
            // If recordValue throws, recordScore is skipped for this call and the exception is
            // lost; the same holds for the other track and event methods.
            remoteOpt.recordValue(obj, sampleRate, index);
            serverOpt.recordScore(obj, sampleRate, index);
        } catch (Exception e) {

        }
    }

    public void trackObjectWithFlag(Object obj, boolean visible, int index) {
        try {
            remoteOpt.recordEvent(obj, visible, sampleRate, index);
            serverOpt.recordFrame(obj, visible, sampleRate, index);
        } catch (Exception e) {

        }
    }

    public void setSampleRate(float f) {
        sampleRate = f;
    }

    @Override
    public void onEvent(Object event) {
        try {
            // remote track
            remoteOpt.onEvent(event);
            // server track
            serverOpt.onEvent(event);
        } catch (Exception exception) {

        }
    }

    @Override
    public void reset() {
        if (monitorConfig == null) {
            return;
        }
        // The name is looked up again on each reset from this process's pid. It can be null when
        // both lookups in MonitorUtils fail.
        int pid = Process.myPid();
        processName = MonitorUtils.getProcessNameForPid(appContext, pid);
        initRemoteOpt();// 1.init remote
        initServerOpt();
    }

    /**
     * Starts monitoring with the config set so far: the remote and server opts are built afresh.
     * Without a config it does nothing, as reset() does.
     */
    public void start() {
        reset();
    }

    /**
     * On app exit (ExitGlobalImpl): flushes the remote opt, takes the block monitor's printer off
     * the main looper when the real server opt installed it (initServerOpt), and goes back to the
     * idle opts of the constructor. The config stays, so start() can build the opts again (the
     * block monitor's printer is not put back: BlockCanaryManager.install runs once a process).
     */
    public void release() {
        if (remoteOpt != null) {
            remoteOpt.flush();
        }
        if (serverOpt instanceof MonitorServerOpt) {
            BlockCanaryManager.getInstance().detachLooper();
        }
        serverOpt = new NoopServerOpt();
        remoteOpt = new RemoteMonitorOpt();
    }

    // if is active
    @Override
    public boolean isBusy() {
        // True as soon as either opt reports busy; each side's null check comes from the helpers
        // above.
        return isRemoteActive() || isServerActive();
    }
}
