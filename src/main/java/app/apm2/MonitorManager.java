/*
 * Sets up and drives the PrivacyMonitor compliance monitor and keeps its scene state in step
 * across processes. init runs setup in a fixed order: sampling and compliance rules go on
 * PrivacyMonitor.getConfig(), then initReporter builds an InitParam with reporter, executor,
 * app-state and logger callbacks and calls PrivacyMonitor.init. After that, the app version
 * property is set and a global receiver is registered. Scene enter and exit events go through
 * reportScenePage, which applies them locally and may broadcast them; the receiver applies events
 * from other processes through notifyScene. getInstance hands out one shared, lazily built
 * instance.
 */
package app.apm2;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.qmethod.monitor.network.g_2;
import com.zaltatro.qmethod.pandoraex.api.IAppStateManager;
import com.zaltatro.qmethod.pandoraex.api.ILogger;
import com.zaltatro.qmethod.pandoraex.api.IReporter;
import com.zaltatro.qmethod.pandoraex.api.IThreadExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import debug.DebugConfig;
import device.info.DeviceInfo2;
import monitor.PrivacyMonitor;
import param.InitParam;
import report.PairKey;
import app.monitor4.ComplianceLevel;
import app.monitor4.RuleType;

import java.util.concurrent.TimeUnit;

public class MonitorManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile MonitorManager instance;

    /**
     * Entry point for scene events received from another process; it only applies them locally and
     * does not broadcast again, so an event crosses processes once.
     */
    static void notifyScene(String scenePage, boolean enter) {
        logScene(scenePage, enter);
    }

    /**
     * Turns the enter flag into PrivacyMonitor's enter or exit call for the page; both local
     * reports and received broadcasts use it.
     */
    private static void logScene(String scenePage, boolean enter) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(scenePage, enter, null, 536024803749938L).isSupported) {
            return;
        }
        if (enter) {
            PrivacyMonitor.enterScenePage(scenePage);
        } else {
            PrivacyMonitor.exitScenePage(scenePage);
        }
    }

    /**
     * Applies a scene change in this process and, when isBroadcast is true, announces it to the
     * others. For example, ("page", true, true) enters page here and sends an intent that other
     * processes turn into the same enter call.
     */
    public static void reportScenePage(String scenePage, boolean enter,
                                       boolean isBroadcast) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(scenePage, enter, isBroadcast, null, 536020508782641L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PMonitorManager", "enterOrExitScenePage "
                    + enter);
        }

        // Local state is updated before the broadcast goes out, which is why the receiver
        // registered in init ignores intents whose sender is this process.
        logScene(scenePage, enter);
        if (isBroadcast) {
            Intent intent = new KGIntent("scene_page_setting");
            intent.putExtra("scenePage", scenePage);
            intent.putExtra("enter", enter);
            // The process name lets the receiver drop the echo of this process's own broadcast.
            intent.putExtra("sender", AppState.getProcessName());
            BroadcastUtils.sendGlobalBroadcast(intent);
        }

    }

    public static MonitorManager getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 536076343358006L);
            if (result.isSupported) {
                return (MonitorManager) result.result;
            }
        }
        // The first check skips locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (MonitorManager.class) {
                if (instance == null) {
                    instance = new MonitorManager();
                }
            }
        }
        return instance;
    }


    /**
     * Builds the InitParam with adapters that route PrivacyMonitor's reporting, scheduling,
     * foreground checks and logging into the app's own utilities. It then initializes
     * PrivacyMonitor and applies the device-info setting. In init it runs after the config steps
     * and before setAppVersion.
     */
    private void initReporter(Application app) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(app, this, 536054868521521L).isSupported) {
            return;
        }
        InitParam.Builder builder = new InitParam.Builder("YOUR_APP_ID", "YOUR_APP_KEY", app);
        builder.setReporter(new IReporter() {
            // Reports are only logged, never forwarded; entries with module "network" or api
            // "BU#MODEL" are skipped even when logging is on.
            @Override
            public void a(PairKey report) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(report, this, 408395556751910L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled && !"network".equals(report.moduleName) && !"BU#MODEL".equals(report.apiName)) {
                    DebugLog.logDebugPair("PMonitorReport", "IReporter report " + report);
                }
            }
        });
        builder.setDebug(true);
        builder.setThreadExecutor(new IThreadExecutor() {
            // Non-positive delays run as soon as possible on the scheduler, positive ones after
            // that many milliseconds: 0 or -5 execute at once, while 500 waits half a second.
            @Override
            public void a(Runnable runnable, long delayMs) {
                if (SwordSwitches.switches4 != null
                        && SwordProxy.proxy2Arg(runnable, delayMs, this, 408408441654305L).isSupported) {
                    return;
                }
                if (delayMs <= 0) {
                    ThreadUtils2.executeOnScheduler(runnable);
                } else {
                    ThreadUtils2.scheduleOnScheduler(runnable, delayMs, TimeUnit.MILLISECONDS);
                }
            }
        }).setAppStateManager(new IAppStateManager() {
            // Tells the monitor whether the app is in the foreground and picks the check by
            // process: the foreground process uses its own check, while any other process asks
            // about the app as a whole.
            @Override
            public boolean c() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 386315129554465L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                if (AppState.isForeProcess()) {
                    return KGSystemUtil.isForegroundOnForeProcess();
                } else {
                    return KGSystemUtil.isAppOnForeground();
                }
            }
        }).setLogger(new ILogger() {
            // Each logger method prefixes the tag with PMonitorLog and writes only when
            // DebugLog.anyLogEnabled; the overloads taking a Throwable append its stack trace text
            // to the message.
            @Override
            public void d(String tag, String message) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(tag, message, this, 479786502673964L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("PMonitorLog" + tag, message);
                }
            }

            @Override
            public void e(String tag, String message) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(tag, message, this, 479795092608558L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("PMonitorLog" + tag, message);
                }
            }

            @Override
            public void d(String tag, String message, Throwable throwable) {
                if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy3Arg(tag, message, throwable, this, 479790797641261L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("PMonitorLog" + tag, message + " throwable :" + Log.getStackTraceString(throwable));
                }
            }

            @Override
            public void e(String tag, String message, Throwable throwable) {
                if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy3Arg(tag, message, throwable, this, 479799387575855L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("PMonitorLog" + tag, message + " throwable :" + Log.getStackTraceString(throwable));
                }
            }

            // Info messages go through logInfoWithStack, unlike the d and e methods.
            @Override
            public void i(String tag, String message) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(tag, message, this, 479777912739370L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("PMonitorLog" + tag, message);
                }
            }
        }).setLogEnabled(true);

        builder.setStrictMode(false);

        // Hands the built parameters to PrivacyMonitor; the rules and sampling from
        // configureSampling and registerComplianceRules were placed on its config before this
        // point.
        PrivacyMonitor.init(builder.build());

        // Applied after PrivacyMonitor.init, with the on/off choice taken from
        // DebugConfig.isDeviceInfoEnabled().
        setDeviceInfo(DebugConfig.isDeviceInfoEnabled());
    }

    // Debug builds carry a fourth version segment longer than two characters.
    private boolean isDebugBuild() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 536037688651829L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String curVersionName = SystemUtils.getAppVersionName(AppState.getContext());
        String[] split = curVersionName.split("\\.");
        return split.length > 3 && split[3].length() > 2;
    }

    private void warmUpLegacy() {
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 536063458456115L).isSupported;
        }
    }


    /**
     * Sets the compliance level, then registers rules on PrivacyMonitor's config. moduleRule
     * chains attach a named scene to a module, and apiRule chains set the RuleType of one API
     * inside a module. Each chain ends in build(), so a new rule written like these should end the
     * same way.
     */
    private void registerComplianceRules() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 536033393684532L).isSupported) {
            return;
        }

        PrivacyMonitor.getConfig().setComplianceLevel(ComplianceLevel.COMPLIANCE_TEST);
        PrivacyMonitor.getConfig()
                .moduleRule("location")
                .addScene("跑步模式")
                .build();

        PrivacyMonitor.getConfig()
                .apiRule("location", "LOC#GET_LAT")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();
        PrivacyMonitor.getConfig()
                .apiRule("location", "LOC#GET_LONG")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .moduleRule("recorder")
                .addScene("听歌识曲")
                .build();

        PrivacyMonitor.getConfig()
                .moduleRule("clipboard")
                .addScene("悬浮球链接识曲")
                .build();

        PrivacyMonitor.getConfig()
                .moduleRule("appinfo")
                .addScene("wx_or_alipay_install")
                .build();

        PrivacyMonitor.getConfig()
                .moduleRule("appinfo")
                .addScene("qq_install")
                .build();

        PrivacyMonitor.getConfig()
                .apiRule("appinfo", "PM#QUERY_INT_SERV")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("appinfo", "AM#G_RN_TA")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("network", "NI#GET_EXT_INFO")
                .setRuleType(RuleType.BACK_CACHE_ONLY_AND_FRONT_CACHE_ONLY).build();

        PrivacyMonitor.getConfig()
                .moduleRule("device")
                .addScene("更新AndroidId")
                .build();


        PrivacyMonitor.getConfig()
                .apiRule("device", "TM#G_SIM_S")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("device", "TM#G_SIM_S_I")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("device", "OAID#XIAOMI")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("device", "OAID#VIVO")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("device", "OAID#HUAWEI")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("device", "OAID#HONOR")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("device", "PROP#GETALL")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("network", "NI#G_TYPE")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("network", "NI#G_SUB_TYPE")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();
        PrivacyMonitor.getConfig()
                .apiRule("network", "NI#GET_EXT_INFO")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("network", "BA#G_BTNAME")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("network", "IA#GET_H_A")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("network", "CM#G_ACT_NET_INFO")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("sensor", "OEL#EN#")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("camera", "CAMDVC#CCR#I")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();


        PrivacyMonitor.getConfig()
                .apiRule("camera", "CAMDVC#CCR#IS")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("camera", "CAMCS#SRR#CCH")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();


        PrivacyMonitor.getConfig()
                .apiRule("mediaFile", "CR#DELETE")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("mediaFile", "CR#DELETE_FILE#US[S")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("mediaFile", "CR#DELETE_FILE#UB")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("mediaFile", "CR#INSERT")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("mediaFile", "CR#INSERT_FILE#UC")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

        PrivacyMonitor.getConfig()
                .apiRule("mediaFile", "CR#INSERT_FILE#UCB")
                .setRuleType(RuleType.BACK_NORMAL_AND_FRONT_NORMAL).build();

    }

    /**
     * Chooses sampling by build kind. Debug builds get rate 1.0 on the global sample and on each
     * named sample. The gray channel only sets func_invoke_user to 0.1, and any other build leaves
     * the sampling config untouched.
     */
    private void configureSampling() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 536041983619126L).isSupported) {
            return;
        }
        if (isDebugBuild()) {
            PrivacyMonitor.getConfig().setGlobalSample(1.0D, 2000)
                    .setSample("before", 1.0D, 100)
                    .setSample("illegal_scene", 1.0D, 100)
                    .setSample("back", 1.0D, 100)
                    .setSample("high_freq", 1.0D, 100);
            PrivacyMonitor.getConfig().setSample("func_invoke_api", 1.0D, 100).setSample("func_invoke_user", 1.0D, 100);

        } else if (SystemUtils.isGrayChannel()) {
            PrivacyMonitor.getConfig().setSample("func_invoke_user", 0.1D, 100);
        }
    }

    /**
     * Debug builds report a fixed version string; others join version name and code, so name 1.2.3
     * with code 45 gives 1.2.3.45.
     */
    private void setAppVersion(Application app) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(app, this, 536046278586423L).isSupported) {
            return;
        }
        if (isDebugBuild()) {
            PrivacyMonitor.setProperty(InitParam.Property.APP_VERSION, "3.3.3.DEBUG");
        } else {
            PrivacyMonitor.setProperty(InitParam.Property.APP_VERSION, DeviceInfo2.getVersionName(app) + "." + DeviceInfo2.getVersionCode(app));
        }
    }

    /**
     * If any step throws UnsatisfiedLinkError or NullPointerException, it is reported and init
     * stops, so later steps, including the receiver registration, are skipped. Other exceptions
     * propagate to the caller.
     */
    public void init(final Application app) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(app, this, 536029098717235L).isSupported) {
            return;
        }
        try {
            g_2.b("https://compliance.example/", false);
            configureSampling();
            registerComplianceRules();
            warmUpLegacy();
            initReporter(app);

            warmUp();
            setAppVersion(app);

            // Listens for the scene_page_setting action that reportScenePage broadcasts, so scene
            // changes made in other processes reach this one.
            IntentFilter filter1 = new IntentFilter();
            filter1.addAction("scene_page_setting");
            BroadcastUtils
                    .registerGlobalReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (SwordSwitches.switches5 != null
                                    && SwordProxy.proxy2Arg(context, intent, this, 460171386740781L).isSupported) {
                                return;
                            }
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("PMonitorManager",
                                        "scenePage onReceive" + intent);
                            }

                            if ("scene_page_setting".equals(intent.getAction())) {
                                String sender = intent.getStringExtra("sender");
                                // The sender already applied the change through logScene before
                                // broadcasting, so applying it again here would repeat the enter
                                // or exit. A missing sender extra is null, which equals rejects,
                                // so such intents are applied.
                                if (AppState.getProcessName().equals(sender)) {
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logDebugPair("PMonitorManager", "广播由本进程发送，不予理会");
                                    }
                                    return;
                                }

                                // A missing enter extra defaults to false, which means an exit.
                                notifyScene(intent.getStringExtra("scenePage"),
                                        intent.getBooleanExtra("enter", false));
                            }
                        }
                    }, filter1);
        } catch (UnsatisfiedLinkError eu) {
            // Both failures are reported rather than rethrown, so init returns normally with setup
            // possibly incomplete.
            DebugLog.reportException(eu);
        } catch (NullPointerException ne) {
            DebugLog.reportException(ne);
        }
    }

    public void warmUp() {
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 536050573554224L).isSupported;
        }
    }

    /**
     * Always passes enable to setDeviceInfoAllowed, but sets model, brand, SDK level and unique id
     * only when enabling. Passing false does not clear properties this method set earlier.
     */
    public void setDeviceInfo(boolean enable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable, this, 536059163488818L).isSupported) {
            return;
        }
        PrivacyMonitor.setDeviceInfoAllowed(enable);
        if (enable) {
            PrivacyMonitor.setProperty(InitParam.Property.SYS_MODEL, Build.MODEL);
            PrivacyMonitor.setProperty(InitParam.Property.SYS_BRAND, Build.BRAND);
            // The SDK level is stored as its decimal string, so 33 becomes "33".
            PrivacyMonitor.setProperty(InitParam.Property.SYS_VERSION_INT, Integer.toString(Build.VERSION.SDK_INT));
            setUniqueId(SystemUtils.getAppIdentifier(AppState.getContext()));
        }
    }

    /**
     * setDeviceInfo calls this with the id from SystemUtils.getAppIdentifier; a direct call can
     * set a different id.
     */
    public void setUniqueId(String uniqueId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(uniqueId, this, 536072048390709L).isSupported) {
            return;
        }
        PrivacyMonitor.setProperty(InitParam.Property.APP_UNIQUE_ID, uniqueId);
    }


}
