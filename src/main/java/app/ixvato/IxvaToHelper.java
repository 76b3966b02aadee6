/*
 * Decides once which kinds of crash, ANR and performance data may be reported, then uses those
 * switches to start the IxvaTo monitoring library and its crash plugin. getInstance builds a lazy
 * singleton whose constructor combines privacy consent, sampling, the Btrace build flag and device
 * checks into fixed switches. initNativeCrashProtection, after consent, pushes device info and
 * calls startMonitors, then may arm native crash protection. startMonitors starts the full
 * performance setup in the foreground process, or a slimmer process-exit setup in the master
 * process when a remote switch is 1. initCrashAndAnr registers crash handling on its own, and both
 * IxvaTo init paths share the hasInitPerformance guard, so at most one of them runs per instance.
 */
package app.ixvato;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.shadowhook.ShadowHook;
import com.zaltatro.android.sword.patch.SwordEnv;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.lordaren.ixvato.crash.comm.info.ComInfoManager;
import com.lordaren.ixvato.crash.comm.utils.AsyncTaskHandler;
import com.lordaren.ixvato.crash.export.IxvaToCrashAnrPlugin;
import com.lordaren.ixvato.crash.export.eup.CrashHandleListener;
import com.lordaren.ixvato.crash.export.eup.CrashStrategyBean;
import com.lordaren.ixvato.crash.protector.CrashProtector;
import com.lordaren.ixvato.fluency.dependence.IFluencyReporter;
import com.lordaren.ixvato.lib.base.IxvaTo;
import com.lordaren.ixvato.lib.base.plugin.Plugin;
import com.lordaren.ixvato.lib.procexit.ProcessExitReasonPlugin;
import com.lordaren.ixvato.memory.MemoryPlugin;
import com.lordaren.ixvato.memory.common.IxvaToMemoryConfig;
import com.lordaren.ixvato.memory.common.MemoryEventAdapter;
import com.lordaren.ixvato.skyladder.SkyLadderPlugin;
import com.lordaren.ixvato.trace.TraceConfig;
import com.lordaren.ixvato.trace.TracePlugin;
import com.lordaren.ixvato.xpm.XpmPlugin;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import velvorix.VelvoRixFlags;

import org.json.JSONObject;

import app.stats.EasyTraceReporter;
import app.context2.AppState;
import app.util9.AppUtils;
import device.info.DeviceInfo2;
import btrace.BtraceUtils;
import app.privacy2.PrivacyHelper;

/**
 * Holds the reporting switches and the IxvaTo init paths. The switches are private, set only in
 * the constructor, and never change afterwards.
 */
public class IxvaToHelper {
    /**
     * Filled by getInstance; volatile so the double-checked lock publishes a fully built instance
     * to other threads.
     */
    private static volatile IxvaToHelper sInstance;

    //性能数据是否开启允许上报
    private boolean isPerformanceEntryOn;
    //java层的crash是否开启允许上报
    private boolean isJavaCrashEntryOn;
    //native层crash是否开启允许上报
    private boolean isNativeCrashEntryOn;
    //ANR是否开启允许上报 默认不允许
    private boolean isANREntryOn;
    //是否在支持进程中开启内存插件，默认是没有开启的。
    private boolean isSupportProcessMemoryPluginOn;

    /**
     * Read and set only under the IxvaToHelper.class lock and never reset, so IxvaTo is configured
     * at most once, even when the attempt that set it threw.
     */
    private boolean hasInitPerformance = false;
    private String deviceTail;

    private IxvaToHelper() {
        SwitchConfig.getInstance().recordSampleKey("listen.sample.ixvato.entry_sample");
        // Without consent every sample flag stays false, so each reporting switch computed below
        // also ends false.
        boolean agreePrivacy = PrivacyHelper.isAgreed();
        //java层crash，native，ANR, PERF，分别上报相关数据
        String[] values = new String[]{"0,1,2,3,4,5,6,7,8,9", "0,1,2,3,4,5,6,7,8,9", "0,1,2,3,4,5,6,7,8,9", "0,1,2,3,4,5,6,7,8,9"};
        boolean isSampleJavaCrashOn = false, isSampleNativeCrashOn = false, isSampleANROn = false, isSamplePerformanceOn = false;

        if (agreePrivacy) {
            isSampleJavaCrashOn = isSampledIn(normalizeSwitchValue(values[0]));
            isSampleNativeCrashOn = isSampledIn(normalizeSwitchValue(values[1]));
            isSampleANROn = isSampledIn(normalizeSwitchValue(values[2]));
            isSamplePerformanceOn = isSampledIn(normalizeSwitchValue(values[3]));
        }

        // Printed only when debug logging is on and consent was given; the support-process flag
        // shown here is still its default false because it is assigned further down.
        if (DebugLog.anyLogEnabled && agreePrivacy) {
            //添加尾号调试日志
            DebugLog.logDebugPair("IxvaToHelper", "尾号：" + deviceTail);
            DebugLog.logDebugPair("IxvaToHelper", "sampleJavaCrashPicked:" + isSampleJavaCrashOn + ", sampleNativeCrashPicked:" + isSampleNativeCrashOn +
                    ", sampleANRPicked:" + isSampleANROn + ", samplePerformancePicked:" + isSamplePerformanceOn + ", sampleSupportProcessMemoryPicked:" + isSupportProcessMemoryPluginOn);
        }

        //Btrace 构建不上报任何数据
        if (isBtraceBuild()) {
            isJavaCrashEntryOn = false;
            isNativeCrashEntryOn = false;
            isANREntryOn = false;

            isPerformanceEntryOn = false;
            isSupportProcessMemoryPluginOn = false;
        } else {
            //摩托罗拉设备不上报ANR和性能数据，荣耀设备不上报任何数据
            boolean isMotorola = isMotorola();
            boolean isHonorDevice = SystemUtils.isHonorDevice();
            // Worked example: with consent on a device where isMotorola() is true and
            // isHonorDevice() is false, Java and native crash stay on while ANR and performance
            // turn off.
            isJavaCrashEntryOn = isSampleJavaCrashOn && !isHonorDevice;
            isNativeCrashEntryOn = isSampleNativeCrashOn && !isHonorDevice;
            isANREntryOn = isSampleANROn && !isMotorola && !isHonorDevice;
            isPerformanceEntryOn = isSamplePerformanceOn && !isMotorola && !isHonorDevice;

            isSupportProcessMemoryPluginOn = false;
        }
        // Uses Log.d rather than DebugLog, so the final switches reach logcat whatever the debug
        // flag says.
        Log.d("IxvaToHelper-Init", "isJavaCrashEntryOn:" + isJavaCrashEntryOn + ", isNativeCrashEntryOn:" + isNativeCrashEntryOn +
                ", isANREntryOn:" + isANREntryOn + ", isPerformanceEntryOn:" + isPerformanceEntryOn + ", isSupportProcessMemoryPluginOn:" + isSupportProcessMemoryPluginOn);
    }

    /**
     * Null, empty and the exact text "-1" become an empty string and anything else is trimmed. The
     * "-1" test runs before trimming, so " -1 " is not emptied and comes back as "-1".
     */
    private String normalizeSwitchValue(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }

        if ("-1".equals(source)) {
            return "";
        }

        return source.trim();
    }

    //入口函数
    public static IxvaToHelper getInstance() {
        // The unlocked read skips the class lock once the instance exists, and the second check
        // stops two racing threads from both constructing. Consent is read in the constructor, so
        // the switches reflect consent at the first call only.
        if (sInstance == null) {
            synchronized (IxvaToHelper.class) {
                if (sInstance == null) {
                    sInstance = new IxvaToHelper();
                }
            }
        }
        return sInstance;
    }

    private boolean isSampledIn(String string) {
        // 采样配置未启用，始终视为命中
        return true;
    }


    /**
     * Full IxvaTo init for the foreground process. hasInitPerformance is shared with
     * initIxvaToProcessExitPlugin, so whichever runs first wins and the other returns at once.
     */
    private void initIxvaToPerformance() {
        // Check and set happen under one lock so two threads cannot both get past; the slow setup
        // after it runs outside the lock.
        synchronized (IxvaToHelper.class) {
            if (hasInitPerformance) {
                return;
            }
            hasInitPerformance = true;
        }
        Log.d("dev_ixvato", "initIxvaToPerformance hasInitPerformance: " + hasInitPerformance);
        // Any exception while building or starting IxvaTo is caught and logged, but
        // hasInitPerformance stays true, so neither init path tries again.
        try {
            long start = System.currentTimeMillis();

            // Created even when the memory plugin is not added, because its bitmap thresholds are
            // read after start.
            IxvaToMemoryConfig memoryConfig = new IxvaToMemoryConfig();
            memoryConfig.setOpenDebug(false);

            // Built in every case, but only added to the builder when performance reporting is on.
            TracePlugin tracePlugin = new TracePlugin(new TraceConfig() {
                // Caches the reporter so later calls to getFluencyReporter return the same lambda.
                private IFluencyReporter reporter;

                @Override
                public boolean isIdleHandlerTraceEnable() {
                    return false;
                }

                @Override
                public IFluencyReporter getFluencyReporter() {
                    IFluencyReporter iFluencyReporter = reporter;
                    if (iFluencyReporter == null) {
                        // Each report builds its JSON on a TaskExecutor thread rather than the
                        // caller's; a null result sends nothing, otherwise the JSON text goes out
                        // as svar1 of a P10 trace event.
                        iFluencyReporter = (reportJson, value) -> {
                            TaskExecutor.execute(() -> {
                                JSONObject jSONObject = (JSONObject) reportJson.invoke();
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("TraceFluencyReporter.Out", "result >> " + jSONObject);
                                }
                                if (jSONObject != null) {
                                    //上报到ET
                                    EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceEvent.P10).setSvar1(jSONObject.toString()));
                                }
                            });
                        };
                        reporter = iFluencyReporter;
                    }
                    return iFluencyReporter;
                }
            });
            // The same app identifier is given to IxvaTo as both user id and device id.
            String s = SystemUtils.getAppIdentifier(AppState.getContext());
            IxvaTo.setDeviceModel(Build.MODEL);
            IxvaTo.setUserId(s);
            IxvaTo.setDeviceId(s);
            IxvaTo.setRdmUuid(DeviceInfo2.getLocalIdHex());

            IxvaTo.setExecutorService(TaskExecutor.getInstance().getExecutorService());

            IxvaTo.setAppVersion(String.valueOf(DeviceInfo2.getVersionCode(AppState.getContext())));
            IxvaTo.setLogDelegate(new IxvaToLogDelegate());

            // True only when getRomBuildInfo returns exactly "arm64-v8a"; any other value, null
            // included, gives false.
            IxvaTo.setIs64Bit("arm64-v8a".equals(SystemUtils.getRomBuildInfo()));
            IxvaTo.Builder builtBuilder = new IxvaTo.Builder(AppState.getApplication(), "YOUR_IXVATO_APP_ID");
            // The config-fetch and SkyLadder plugins are added in every case; this path passes
            // true to SkyLadderPlugin where the process-exit path passes false.
            builtBuilder.isDebug(DebugLog.anyLogEnabled).addPlugin(new FetchConfigPlugin()).addPlugin(new SkyLadderPlugin(true));
            // Reads the switch through getInstance, which is this same singleton. When performance
            // reporting is off, IxvaTo still starts, carrying only the two plugins added above.
            if (IxvaToHelper.getInstance().isPerformanceEntryOn()) {
                builtBuilder.addPlugin(new TestPerfPlugin());
                builtBuilder.addPlugin(new ProcessExitReasonPlugin());
                builtBuilder.addPlugin(new MemoryPlugin(memoryConfig, new MemoryEventAdapter() {
                    @Override
                    public void techReport(int cmd, int keySize, long sizeGt, long duration) {
                        // techReport output only goes to the debug log; nothing is uploaded from
                        // it.
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("ixvato", "[techReport] type:" + cmd +", result: "+keySize+", cost: "+sizeGt+" , cost1: "+duration);
                        }
                    }
                }));
                builtBuilder.addPlugin(new XpmPlugin(new IxvaToXpmConfig()));
                builtBuilder.addPlugin(tracePlugin);
            }

            IxvaTo.init(builtBuilder.build());
            IxvaTo.with().start();
            // Takes the smaller of the two bitmap limits, e.g. limits of 100 and 80 give 80; it is
            // set only when init and start returned without throwing.
            VelvoRixFlags.setThreshold(Math.min(memoryConfig.getExceedInvisibleBitmapSizeThreshold(), memoryConfig.getBigBitmapThreshold()));
            DebugLog.logDebugPair("dev_ixvato", "init time: " + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            Log.d("dev_ixvato", "initIxvaToPerformance Exception: " + e);
            e.printStackTrace();
        }
        Log.d("dev_ixvato", "initIxvaToPerformance end ");
    }

    /**
     * Slimmer IxvaTo init for the master process, reached from startMonitors when the remote
     * support switch is 1. It shares the hasInitPerformance guard, so in a process that is both
     * foreground and master the foreground init runs first and this one returns at once.
     */
    private void initIxvaToProcessExitPlugin() {
        synchronized (IxvaToHelper.class) {
            if (hasInitPerformance) {
                return;
            }
            hasInitPerformance = true;
        }
        Log.d("dev_ixvato", "initIxvaToProcessExitPlugin hasInitPerformance: " + hasInitPerformance);
        try {
            long start = System.currentTimeMillis();
            String s = SystemUtils.getAppIdentifier(AppState.getContext());
            IxvaToMemoryConfig memoryConfig = new IxvaToMemoryConfig();
            memoryConfig.setOpenDebug(false);

            IxvaTo.setDeviceModel(Build.MODEL);
            IxvaTo.setDeviceId(s);
            IxvaTo.setUserId(s);
            IxvaTo.setRdmUuid(DeviceInfo2.getLocalIdHex());
            IxvaTo.setExecutorService(TaskExecutor.getInstance().getExecutorService());
            IxvaTo.setAppVersion(String.valueOf(DeviceInfo2.getVersionCode(AppState.getContext())));
            IxvaTo.setLogDelegate(new IxvaToLogDelegate());
            IxvaTo.setIs64Bit("arm64-v8a".equals(SystemUtils.getRomBuildInfo()));

            IxvaTo.Builder builtBuilder = new IxvaTo.Builder(AppState.getApplication(), "YOUR_IXVATO_APP_ID");
            builtBuilder.isDebug(DebugLog.anyLogEnabled).addPlugin(new FetchConfigPlugin()).addPlugin(new SkyLadderPlugin(false));
            // On this path only the process-exit plugin depends on performance reporting; the
            // test, xpm, trace and memory plugins of the foreground path are not added here.
            if (IxvaToHelper.getInstance().isPerformanceEntryOn()) {
                builtBuilder.addPlugin(new ProcessExitReasonPlugin());
            }
            Log.d("dev_ixvato", "init open memory: " + isSupportProcessMemoryPluginOn);

            if (isSupportProcessMemoryPluginOn) {
                builtBuilder.addPlugin(new MemoryPlugin(memoryConfig, new MemoryEventAdapter() {
                    @Override
                    public void techReport(int cmd, int keySize, long sizeGt, long duration) {
                        if (DebugLog.anyLogEnabled) {
                            Log.i("ixvato", "[techReport] type:" + cmd +", result: "+keySize+", cost: "+sizeGt+" , cost1: "+duration);
                        }
                    }
                }));
            }

            // Unlike the foreground path, the native flag threshold is not set after this start.
            IxvaTo.init(builtBuilder.build());
            IxvaTo.with().start();
            Log.d("ixvato", "initIxvaToProcessExitPlugin time: " + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            Log.d("dev_ixvato", "initIxvaToProcessExitPlugin Exception: " + e);
            e.printStackTrace();
        }
        Log.d("dev_ixvato", "initIxvaToProcessExitPlugin end ");
    }


    /**
     * Pushes model, app identifier and a "preversion" value into the crash plugin.
     * initNativeCrashProtection calls it after consent, and startMonitors calls it again when the
     * plugin's stored device id no longer matches the app identifier.
     */
    public static void putDeviceInfo(Context context) {
        String userId = SystemUtils.getAppIdentifier(AppState.getContext());
        IxvaToCrashAnrPlugin.setDeviceModel(context, Build.MODEL);
        IxvaToCrashAnrPlugin.setDeviceId(context, userId);
        IxvaToCrashAnrPlugin.setUserId(context, userId);

        // String concatenation turns the returned value into text whatever its type.
        String oldVerName = SettingPrefs.getInstance().getCoverInstallDateTemp() + "";
        IxvaToCrashAnrPlugin.putUserData(context, "preversion", oldVerName);
    }

    /**
     * Called by the constructor and by both crash init methods, and logs the flag on every call.
     */
    private static boolean isBtraceBuild() {
        boolean isBtrace = BtraceUtils.isBtrace();
        Log.d("dev_build", "new_build>> Btrace: " + isBtrace);
        return isBtrace;
    }


    /**
     * True when either Build.MANUFACTURER or Build.BRAND matches ignoring case, so a device
     * matched by brand alone still counts; a null field just fails its comparison.
     */
    public static boolean isMotorola() {
        String manufacturer = Build.MANUFACTURER;

        String brand = Build.BRAND;

        if ("motorola".equalsIgnoreCase(manufacturer) || "motorola".equalsIgnoreCase(brand))
            return true;
        else
            return false;
    }

    /**
     * Registers crash handling with IxvaToCrashAnrPlugin. Returns early for Btrace builds, and
     * when Java crash, native crash and ANR are all off; in both cases nothing is registered.
     */
    public void initCrashAndAnr(Context context, CrashHandleListener crashListener) {
        if (isBtraceBuild()) {
            return;
        }
        // The ANR flag is read from the field directly; the other two go through getters that
        // return the same fields.
        boolean isJavaCrashCanUploaded = isJavaCrashEntryOn();
        boolean isAnrMessageCanBeUploaded = isANREntryOn;
        boolean nativeCrashEnable = isNativeCrashEntryOn();
        if (!nativeCrashEnable) {
            LibraryManager.loadCrashHandlerLibrary();

        }
        Log.d("dev_crash", "isJavaCrashCanUploaded: " + isJavaCrashCanUploaded);
        Log.d("dev_crash", "isAnrMessageCanBeUploaded: " + isAnrMessageCanBeUploaded);
        Log.d("dev_crash", "nativeCrashEnable: " + nativeCrashEnable);
        if (!isJavaCrashCanUploaded && !nativeCrashEnable && !isAnrMessageCanBeUploaded) {
            return;
        }


        IxvaToCrashAnrPlugin.AnrConfig anrConfig = new IxvaToCrashAnrPlugin.AnrConfig()
                .setEnableCatchSystemAnrTrace(true)
                .setEnableCpuMonitor(true)
                .setEnableMethodTrace(true);
        // Debug is off and this process is marked as the upload process in every case.
        IxvaToCrashAnrPlugin.InitParameters initParameters = new IxvaToCrashAnrPlugin.InitParameters()
                .setIsDebug(false)
                .setIsUploadProcess(true);

        //java crash
        if (isJavaCrashCanUploaded) {
            initParameters.setEnableJavaCrashHandler(true);
        }

        if (nativeCrashEnable) {
            // The crash-count file is set up only when getFilesDir is non-null; the native handler
            // and protection mode are enabled either way.
            File crashFile = AppState.getContext().getFilesDir();
            if (null != crashFile) {
                // The process name and the suffix are joined with no separator, so each process
                // name gets its own file, e.g. a process named app:play gives
                // app:playmaybe_crash_time_info.
                File targetFile = new File(crashFile, AppState.processName + "maybe_crash_time_info");
                // Falls back to 2 when the remote switch is absent.
                int leastCrashTimes = SwitchConfig.getInstance().getInt("listen.switchparam.ixvato.enable_native_crash_times", 2);

                Log.d("CrashProtector", "init basic info: " + targetFile.getAbsolutePath() + " crashtimes " + leastCrashTimes);
                CrashProtector.sharedInstance().setProtectionInfo(targetFile.getAbsolutePath(), leastCrashTimes);
            }
            initParameters.setEnableNativeCrashHandler(true);
            /* 保护模式 */
            Log.d("CrashProtector", "init: " + NativeCrashProtector.getInstance().canProtect2());
            // Protection mode needs, through canProtect2, an arm64 build above API 26 with the
            // remote switch or report logging on, and a process that is neither main nor daemon.
            initParameters.setEnableProtectionMode(NativeCrashProtector.getInstance().canProtect2());
        }

        //ANR
        initParameters.setEnableAnrHandler(false, anrConfig);

        initParameters.setCrashHandleListener(crashListener);
        CrashStrategyBean bean = new CrashStrategyBean();
        initParameters.setCrashStrategyBean(bean);
        IxvaToCrashAnrPlugin.init(context, "YOUR_IXVATO_APP_ID", initParameters);

        // Failures while adding the extra user data are caught and printed; the plugin init above
        // has already finished by then.
        try {
            AsyncTaskHandler.getInstance().setMainService(ThreadUtils2.getScheduler());
            IxvaToCrashAnrPlugin.putUserData(context, "gitversion", DeviceInfo2.getLocalIdHex());
            IxvaToCrashAnrPlugin.putUserData(context, "stable_gitversion", DeviceInfo2.getLocalId());
            IxvaToCrashAnrPlugin.putUserData(context, "patchid", AppUtils.getPatchId());
            IxvaToCrashAnrPlugin.putUserData(context, "processName", AppState.getProcessName());
            String multiProcessInstallCmd = SwordEnv.getInstance().getMultiProcessInstallCmd();
            // The sword entry is written only for a non-empty install command, prefixed with
            // "sword_ver:".
            if (!TextUtils.isEmpty(multiProcessInstallCmd)) {
                IxvaToCrashAnrPlugin.putUserData(context, "sword", "sword_ver:" + multiProcessInstallCmd);
            }
            //业务相关的注册信息
            IxvaToCrashAnrPlugin.setProductVersion(context, "" + DeviceInfo2.getVersionCode(context));
            IxvaToCrashAnrPlugin.setRdmUuid(context, DeviceInfo2.getLocalIdHex());
            IxvaToCrashAnrPlugin.enableAutoGetAndroidId(context, false);
            Log.d("dev_ixvato", "init hasAgreed: " + PrivacyHelper.isAgreed() + " isSupportProcess:" + AppState.isMasterProcess() + "processName:" + AppState.getProcessName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * After consent, pushes device info and runs startMonitors; then, if native crash reporting is
     * on and canProtect2 agrees, initializes ShadowHook in UNIQUE mode and starts CrashProtector.
     * Btrace builds return before any of this.
     */
    public void initNativeCrashProtection(final Context context, final CrashHandleListener crashListener) {
        if (isBtraceBuild()) {
            return;
        }
        // Read before the consent block; the switches were fixed at construction, so this order
        // does not change the value.
        final boolean nativeCrashEnable = isNativeCrashEntryOn();
        /* native crash 监控 */
        try {
            boolean hasAgreed = PrivacyHelper.isAgreed();
            if (hasAgreed) {
                putDeviceInfo(context);
                startMonitors();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (nativeCrashEnable && NativeCrashProtector.getInstance().canProtect2()) {
            // A non-zero ShadowHook result returns before any callback is registered, so
            // protection stays off and no protectionmode entry is written.
            int errorCode = ShadowHook.init(new ShadowHook.ConfigBuilder().setMode(ShadowHook.Mode.UNIQUE).build());
            if (errorCode != 0) {
                return;
            }

            // Each intercepted native crash records a protectionmode value, reports through
            // recordProtectionStart and writes a player log line.
            CrashProtector.sharedInstance().registerCallback(new CrashProtector.CrashProtectorCallback() {
                @Override
                public void onNativeCrashProteced() {
                    Log.d("CrashProtector", "registerCallback: crashed");
                    IxvaToCrashAnrPlugin.putUserData(context, "protectionmode", "protectionmode_avoid_crash");
                    NativeCrashProtector.getInstance().recordProtectionStart();

                    PlayerLogger.logSimple("crashpro", "保护模式成功拦截一次C层崩溃");
                }
            });
            CrashProtector.sharedInstance().start();
            // Written after start, so the entry appears only once start has returned.
            IxvaToCrashAnrPlugin.putUserData(context, "protectionmode", "protectionmode_started");
            Log.d("CrashProtector", "native crash protection has enabled");
        }
    }

    public boolean isAnrEntryOn() {
        return isANREntryOn;
    }

    public boolean isJavaCrashEntryOn() {
        return isJavaCrashEntryOn;
    }

    public boolean isNativeCrashEntryOn() {
        return isNativeCrashEntryOn;
    }

    public boolean isPerformanceEntryOn() {
        return isPerformanceEntryOn;
    }


    /**
     * Gives IxvaTo a name and the list from enable; its lifecycle and config callbacks do nothing.
     */
    private static class FetchConfigPlugin extends Plugin {

        @Nullable
        @Override
        public List<String> enable() {
            return Arrays.asList("99");
        }

        @Override
        public void disable() {
        }

        @Override
        public void destroy() {
        }

        @Override
        public void updateConfig(@Nullable JSONObject config) {
        }

        @NonNull
        @Override
        public String pluginName() {
            return "FetchIxvaToConfig";
        }
    }

    /**
     * 同步设备信息，并按进程初始化 IxvaTo 性能及进程退出插件
     */
    public void startMonitors() {
        // TextUtils.equals treats two nulls as equal and one null as different, so device info is
        // pushed again whenever only one side is missing.
        String deviceId = ComInfoManager.getCommonInfo(AppState.getContext()).getDeviceId();
        if (!TextUtils.equals(deviceId, SystemUtils.getAppIdentifier(AppState.getContext()))) {
            putDeviceInfo(AppState.getContext());
        }
        // A process can be both foreground and master; the foreground init then runs first, and
        // the shared guard makes the process-exit init return at once.
        if (AppState.isForeProcess()) {
            Log.d("dev_ixvato", "openIxvaToPerformance isForeProcess");
            initIxvaToPerformance();
        }

        if (AppState.isMasterProcess()) {
            // Any value other than 1, including the default 0 when the switch is absent, skips the
            // process-exit init.
            int supportSwitch = SwitchConfig.getInstance().getInt("listen.sample.ixvato.support_process_info", 0);
            Log.d("dev_ixvato", "openIxvaToPerformance supportSwitch: " + supportSwitch);
            //云端开关决定支持后才会添加该plugin
            if (supportSwitch == 1) {
                initIxvaToProcessExitPlugin();
            }
        }
    }
}
