/*
 * Loads and registers the ANDROIDSV plugin, first making sure the ANDROIDSVBASE plugin is ready,
 * and reports progress to one shared completion listener. doLoadPlugin checks the process and
 * hands off to SvBasePluginUtil when the base is not ready. It then takes one of three paths:
 * register an already loaded plugin, load a verified local copy asynchronously, or download
 * through SVPluginDownHelp and then load. All state is static and shared: loadState marks a run as
 * started or ended, registerSucceed caches a successful registration, and a non-null
 * pendingListener suppresses callbacks to completeListener.
 */
package com.zaltatro.android.sv;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.plugin.PluginUtil;
import app.realtime.ConfigManager2;
import app.router.CommonModuleFactory;
import app.solvavo.NativeLibName;
import app.shortvideo.plugin.SvEnvImpl;
import app.shortvideo.plugin.SvModManager;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.player.shortvideo.upload.SVPluginLoadListener;
import com.zaltatro.beauty.NativeVideoEffect;
import com.zaltatro.common.relinker.PluginSoLinker;
import com.zaltatro.common.relinker.SoLibLoader;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.welvanix.api.ISvUtil;
import com.zaltatro.welvanix.api.SvImplEnvManager;
import com.zaltatro.welvanix.api.env.ISvEnvImpl;
import com.zaltatro.shortvideo.media.MediaBaseEntry;
import com.zaltatro.shortvideo.media.base.api.SVCodecConfigHelp;

import device.info.DeviceInfo2;

import debug.DebugSwitch;

import patch.PluginDownloader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;
import net.jaltador.small.c_2;
import net.jaltador.small.f_2;
import net.jaltador.small.util.IPluginTips;
import net.jaltador.small.util.a_2;

import org.json.JSONException;
import org.json.JSONObject;

public class SVPluginUtil implements IPluginTips {
    /**
     * Set true only when registerSvPlugin succeeds and never reset here, so later runs on a loaded
     * plugin skip registration.
     */
    private static volatile boolean registerSucceed;
    /**
     * androidsvbase是否已就绪，为false时先加载androidsvbase，再加载androidsv
     */
    private static volatile boolean loadingBase;
    /**
     * 非null即表示正在等待androidsvbase，此listener触发onRegistered后再重新执行loadPlugin
     */
    private static volatile ISVPluginLoadCompleteListener pendingListener;
    /**
     * The caller's listener. doLoadPlugin replaces it only with a non-null argument, and failLoad
     * is the only place that clears it.
     */
    private static volatile ISVPluginLoadCompleteListener completeListener;
    private static final byte[] lock = new byte[0];
    /**
     * The gate in doLoadPlugin tests only for 1, so a finished run (2) lets a later call start
     * again.
     */
    private static volatile int loadState;//0：可以开始加载  1：正在加载中  2：加载流程结束
    private static volatile SVPluginUtil instance;

    /**
     * If the first source yields no file, a second source is tried, and that file's verify result
     * is returned. The log appears only with report logging on and a non-null file, and it times
     * just the verify call.
     */
    public static boolean checkPluginVerify(Plugin plugin) {
        boolean ret;
        File pluginFile = c_2.w(plugin).k();
        if (pluginFile == null) {
            pluginFile = new f_2(plugin).k();
        }
        long cost = System.currentTimeMillis();
        ret = a_2.zA(pluginFile);
        if (DebugLog.getReportLogEnabled() && pluginFile != null) {
            DebugLog.logDebugPair("SVPluginUtil", ": checkPluginVerify ," + "pluginFile = " + pluginFile.getAbsolutePath() + " ," + "isZipVerify = " + ret + " ," + "cost = " + (System.currentTimeMillis() - cost));
        }
        return ret;
    }

    public static SVPluginUtil getInstance() {
        if (instance == null) {
            synchronized (SVPluginUtil.class) {
                if (instance == null) {
                    instance = new SVPluginUtil();

                    // Runs once, together with instance creation. Each value is multiplied by one
                    // million before being set, e.g. {"720p":10} sets the HD rate to 10 * 1000 *
                    // 1000 = 10000000 and leaves 540p and 1080p at 6 and 12. Text that fails to
                    // parse throws JSONException and leaves every codec bitrate untouched.
                    String transcodeConfig = ConfigManager2.getInstance().getString(KGConfigKeysBase.svTranscodeBitrate);
                    try {
                        JSONObject jsonObject = new JSONObject(transcodeConfig);
                        int bitrate540p = jsonObject.optInt("540p", 6);
                        int bitrate720p = jsonObject.optInt("720p", 8);
                        int bitrate1080p = jsonObject.optInt("1080p", 12);
                        SVCodecConfigHelp.setQhdBitRate(bitrate540p * 1000 * 1000);
                        SVCodecConfigHelp.setHdBitRate(bitrate720p * 1000 * 1000);
                        SVCodecConfigHelp.setFhdBitRate(bitrate1080p * 1000 * 1000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return instance;
    }

    /**
     * Loads run in the order written, and the first Throwable, including a link error, skips the
     * rest and the loader registration and yields false.
     */
    public static boolean loadNativeLibs() {
        try {
            MediaBaseEntry.init(AppState.getContext());
            PluginSoLinker.loadLibrary(
                    AppState.getContext(),
                    NativeLibName.LIB_OPENCV_WORLD.getLibName());

            new SoLibLoader(NativeLibName.LIB_MNN2.getSource())
                    .loadLibrary(AppState.getContext(), NativeLibName.LIB_MNN2.getLibName());
            new SoLibLoader(NativeLibName.LIB_BEAUTY_CORE2.getSource())
                    .loadLibrary(AppState.getContext(), NativeLibName.LIB_BEAUTY_CORE2.getLibName());
            new SoLibLoader(NativeLibName.LIB_AICORE_EFFECT.getSource())
                    .loadLibrary(AppState.getContext(), NativeLibName.LIB_AICORE_EFFECT.getLibName());
            new SoLibLoader(NativeLibName.LIB_MEDIABEAUTY.getSource())
                    .loadLibrary(AppState.getContext(), NativeLibName.LIB_MEDIABEAUTY.getLibName());

            // kgbeauty2 is not loaded now, only when this callback is invoked. The callback
            // ignores libName and returns true unless the load throws.
            NativeVideoEffect.setLoadLibsInterface(new NativeVideoEffect.LoadLibs() {
                @Override
                public boolean loadLibrary(String libName) {
                    new SoLibLoader(NativeLibName.LIB_KGBEAUTY2.getSource())
                            .loadLibrary(AppState.getContext(), NativeLibName.LIB_KGBEAUTY2.getLibName());
                    DebugLog.logDebugPair("SVPluginUtil", "AIBeauty: load kgbeauty2 success");
                    return true;
                }
            });
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("SVPluginUtil", "PluginSoLinker--》loadSo 加载成功");
            }
        } catch (Throwable throwable) {
            if (DebugLog.debugEnabled) {
                DebugLog.logException("SVPluginUtil", throwable);
                DebugLog.logDebugPair("SVPluginUtil", "PluginSoLinker--》loadSo 加载失败");
            }
            return false;
        }

        return true;
    }

    /**
     * onPluginLoaded comes before registration, followed by onRegistered on success or onFailed2
     * on failure. Some early returns in doLoadPlugin call neither.
     */
    public interface ISVPluginLoadCompleteListener {
        public abstract void onRegistered();

        /**
         * 插件加载完成、注册之前回调
         */
        void onPluginLoaded();

        void onFailed2(String msg);


    }

    public static void logInfo(String msg) {
        logMessage(msg, false);
    }

    /**
     * isE selects error level, otherwise debug level; both use the same tag.
     */
    public static void logMessage(String msg, boolean isE) {
        if (isE) {
            DebugLog.logErrorPair("LogSVPluginUtil", msg);
        } else {
            DebugLog.logDebugPair("LogSVPluginUtil", msg);
        }

    }

    /**
     * Collects every frame of the current thread, one per line, and logs them at error level.
     */
    public static void logStackTrace() {
        StringBuilder pw = new StringBuilder();
        pw.append("\n");
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : stacks) {
            pw.append(stackTraceElement.toString());
            pw.append("\n");
        }
        logMessage("stack = " + pw.toString(), true);
    }

    /**
     * The null receiver passed to invoke calls setSvEnv as a static method with the SvEnvImpl
     * singleton. The Boolean result is unboxed, so a null return would throw NullPointerException.
     */
    public boolean registerSvEnv() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class<?>[] parameterTypes = new Class<?>[]{ISvEnvImpl.class};
        Method setSvEnv = SvImplEnvManager.class.getMethod("setSvEnv", parameterTypes);
        SvEnvImpl ins = SvEnvImpl.getInstance();
        boolean isOk = (Boolean) setSvEnv.invoke(null, ins);
        return isOk;
    }

    /**
     * True only when registration succeeded and PluginUtil reports ANDROIDSV loaded; both values
     * are logged on each call.
     */
    public boolean isReady() {
        boolean isLoadedBase = PluginUtil.getInstance(AppState.getContext()).isLoaded2(Plugin.ANDROIDSV);
        logInfo("isLoadedAndRegistered() called  isRegisterSucceed=" + registerSucceed + "  AndroidSvLoaded=" + isLoadedBase);
        DebugLog.logInfoWithStack("testmodel", "mRegisterSucceed " + registerSucceed + " ANDROIDSV " + isLoadedBase);
        return registerSucceed && isLoadedBase;

    }

    public boolean isLoadingPlugin() {
        boolean ret = loadState == 1;
        logInfo("SVPluginUtil#isLoadingPlugin() called isLoading=" + ret);
        return ret;
    }

    /**
     * Unlike doLoadPlugin, this replaces the listener even with null.
     */
    public void setPluginLoadCompleteListener(ISVPluginLoadCompleteListener l) {
        logInfo("setPluginLoadCompleteListener() called listener=" + l);
        completeListener = l;
    }

    /**
     * 重新走加载逻辑
     */
    private void restartLoad(boolean isNeedCheck) {
        // Reached from the pending base listener after the base registered. loadingBase=true sends
        // the next doLoadPlugin past the base branch, clearing pendingListener re-enables
        // callbacks, and loadState=0 stops the run being dropped as in progress.
        loadingBase = true;
        pendingListener = null;

        loadState = 0;
        //androidsvbase加载完毕，加载并注册androidsv
        doLoadPlugin(isNeedCheck, completeListener);
    }

    /**
     * A base failure ends the whole load. The listener hears onFailed2 once and is dropped so
     * later outcomes do not reach it, and loadState is left unchanged.
     */
    private void failLoad(String msg) {
        pendingListener = null;
        if (completeListener != null) {
            completeListener.onFailed2(msg);
            completeListener = null;
        }
    }

    /**
     * One attempt runs under the instance lock, checking process, then base readiness, then the
     * in-progress gate, then one of three load paths. Async stages finish later outside the lock,
     * and each sets loadState to 2.
     */
    public synchronized void doLoadPlugin(boolean isNeedCheck, final ISVPluginLoadCompleteListener listener) {
        logInfo("\n\n\nSVPluginUtil#loadPlugin() called Thread=" + Thread.currentThread());
        logStackTrace();

        // A null argument keeps the stored listener, which lets restartLoad pass completeListener
        // straight through.
        if (listener != null) {
            completeListener = listener;
        }

        //既不是主进程也不是KMA进程时不加载
        boolean isFore = AppState.isForeProcess();
        boolean isKMAProcess = AppState.isSupportProcess();
        // A rejected process still gets onFailed2 and ends the run with loadState 2, but the
        // listener stays stored.
        if (!isFore && !isKMAProcess) {
            if (completeListener != null) {
                completeListener.onFailed2("Not Main Process Or Kma Process Failed");
            }
            loadState = 2;

            logMessage("SVPluginUtil#isNotForeProcess() and isNotKmaProcess() called end  \n\n\n", true);
            return;
        }

        //-----------------------------------处理svbase加载-----开始--------------------------

        // 是否已经加载svbase
        boolean isLoadedSVBase = SvBasePluginUtil.getInstance().isPluginLoaded();
        // androidsvbase已就绪时继续加载androidsv，否则先加载androidsvbase
        if (loadingBase || isLoadedSVBase) {
            logMessage("SVPluginUtil#hadloadsvbasePlugin() called end  hadLoadSVBASE=" + loadingBase + "\n", pendingListener == null);
            pendingListener = null;
            // The flag set by restartLoad is consumed here. It is reset to what SvBasePluginUtil
            // reports, so if the base is not yet reported loaded, the next call goes through the
            // base branch again.
            loadingBase = isLoadedSVBase;
        } else {
            // 加载完svbase并且注册成功,再去加载androidsv
            if (listener instanceof SVPluginLoadListener) {
                // Keeps the caller's business id, targets ANDROIDSVBASE, and lets the superclass
                // handle each callback before this class continues or fails.
                pendingListener = new SVPluginLoadListener(((SVPluginLoadListener) listener).getBusinessId(), Plugin.ANDROIDSVBASE) {
                    @Override
                    public void onRegistered() {
                        super.onRegistered();
                        restartLoad(isNeedCheck);
                    }

                    @Override
                    public void onFailed2(String msg) {
                        super.onFailed2(msg);
                        failLoad(msg);
                    }
                };
            } else {
                // The plain wrapper ignores the base's onPluginLoaded and only continues on
                // registration or fails.
                pendingListener = new ISVPluginLoadCompleteListener() {
                    @Override
                    public void onRegistered() {
                        restartLoad(isNeedCheck);
                    }

                    @Override
                    public void onPluginLoaded() {
                    }

                    @Override
                    public void onFailed2(String msg) {
                        failLoad(msg);
                    }
                };
            }


            //先加载androidsvbase,成功才会回调到androidsv加载和注册
            if (SvBasePluginUtil.getInstance().isDisabled()) {
                // A disabled base only receives the listener and no load is started from here.
                // Either way the method returns with loadState untouched.
                SvBasePluginUtil.getInstance().setPluginLoadCompleteListener3(pendingListener);
            } else {
                SvBasePluginUtil.getInstance().loadPluginOnce(isNeedCheck, pendingListener);
            }

            logMessage("SVPluginUtil#loadsvbasePlugin() called end  LoadingSVBASE=" + loadingBase + "\n", pendingListener == null);
            return;
        }
        //-----------------------------------处理svbase加载------结束-------------------------

        // 插件正在加载中(loadPluginState=1)时本次加载取消，否则标记为加载中
        if (loadState == 1) {
            // A call dropped here notifies nobody directly. Because its listener was already
            // stored, it receives the running load's outcome, since callbacks read
            // completeListener when they fire.
            logMessage("SVPluginUtil#loadPlugin() called end   原因：loadPluginState为1(loading)\n\n\n", true);
            return;
        } else {
            loadState = 1;
        }

        /*
         * 插件已加载：直接注册
         * 本地插件可用且校验通过：异步加载后注册
         * 其余情况：先下载插件，再异步加载并注册
         * 以上流程结束后 loadPluginState=2
         * */
        if (PluginUtil.getInstance(AppState.getContext()).isLoaded2(Plugin.ANDROIDSV)) {
            logInfo("SVPluginUtil#loadPlugin() called   插件已加载,开始Register!");

            // The pendingListener == null test before every callback keeps outcomes from reaching
            // the caller while a base load is waiting. It is null here, but async callbacks read
            // it later, when a new call may have set it.
            if (completeListener != null && pendingListener == null) {
                completeListener.onPluginLoaded();
            }

            if (registerSucceed) {
                logInfo("SVPluginUtil#loadPlugin() called end   Register成功! \n\n\n");
                if (completeListener != null && pendingListener == null) {
                    completeListener.onRegistered();
                }
                loadState = 2;
            } else {
                // Registration is retried on every run until it succeeds, and the result is cached
                // in registerSucceed.
                registerSucceed = registerSvPlugin();
                if (completeListener != null && pendingListener == null){
                    if (registerSucceed) {
                        logInfo("SVPluginUtil#loadPlugin() called end   Register成功! \n\n\n");
                        completeListener.onRegistered();
                    } else {
                        logMessage("SVPluginUtil#loadPlugin() called end  Register失败! \n\n\n", true);
                        completeListener.onFailed2("loadPlugin: isLoaded  registerSvPlugin failed");
                        // On this path setErrorInfo runs after onFailed2; the async paths call it
                        // first. The second value is 97 here, 98 on the local path and 99 on the
                        // download path.
                        if (completeListener instanceof SVPluginLoadListener) {
                            ((SVPluginLoadListener) completeListener).setErrorInfo(90005, 97);
                        }
                    }
                }
                loadState = 2;
            }
        } else if (PluginDownloader.canLoadPlugin(Plugin.ANDROIDSV) && checkPluginVerify(Plugin.ANDROIDSV)) {
            // The timestamp tag pairs the start log with the async result logs.
            String tag = new Date().toString();
            logInfo("SVPluginUtil#loadPlugin() called    准备异步加载插件!  tag=" + tag + "\n\n\n");
            SvModManager.getInstance().loadPlugin(Plugin.ANDROIDSV, new Small.OnCompleteListener() {
                @Override
                public void onComplete() {
                    if (completeListener != null && pendingListener == null) {
                        completeListener.onPluginLoaded();
                    }
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("SVPluginUtil", "onComplete: canLoadPlugin");
                    }
                    logInfo("\nSVPluginUtil#asynLoadPlugin() called    加载插件成功!  tag=" + tag);

                    //svplugin load 成功
                    boolean result = registerSvPlugin();
                    if (result) {
                        registerSucceed = true;
                        logInfo("SVPluginUtil#asynLoadPlugin() called    Register成功!  tag=" + tag + "\n");
                        if (completeListener != null && pendingListener == null) {
                            completeListener.onRegistered();
                        }
                    } else {
                        logMessage("SVPluginUtil#asynLoadPlugin() called    Register失败!  tag=" + tag + "\n", true);
                        if (completeListener != null && pendingListener == null) {
                            if (completeListener instanceof SVPluginLoadListener) {
                                ((SVPluginLoadListener) completeListener).setErrorInfo(90005, 98);
                            }
                            completeListener.onFailed2("canLoadPlugin registerSvPlugin failed");
                        }
                    }
                    // The run ends here whether registration succeeded or not.
                    loadState = 2;
                }

                @Override
                public void onFailed() {
                    logMessage("SVPluginUtil#asynLoadPlugin() called    加载插件失败!  tag=" + tag, true);
                    logStackTrace();
                    logInfo("\n");

                    if (completeListener != null && pendingListener == null) {
                        if (completeListener instanceof SVPluginLoadListener) {
                            ((SVPluginLoadListener) completeListener).setErrorInfo(90006, 98);
                        }
                        completeListener.onFailed2("canLoadPlugin load plugin failed");
                    }
                    loadState = 2;
                }
            });
        } else {
            // 只在主进程下载插件
            if (!AppState.isForeProcess()) {
                // Outside the main process no download is started; the run ends with loadState 2
                // and, unlike other failures, no listener is called.
                loadState = 2;
                return;
            }
            String tag = new Date().toString();
            logInfo("SVPluginUtil#loadPlugin() called     downloadPlugin 准备下载插件！  tag=" + tag + "\n\n\n");
            // The helper holds a single download listener, so this replaces any set earlier.
            SVPluginDownHelp.getInstance().setDownloadListener(new SVPluginDownHelp.OnDownloadListener() {
                @Override
                public void onSuccess() {
                    logInfo("SVPluginUtil#downloadPlugin() called     下载插件成功！  tag=" + tag);
                    // This inner tag shadows the outer one, so the load logs carry the time of
                    // download success rather than of the request.
                    String tag = new Date().toString();
                    logInfo("SVPluginUtil#loadPlugin() called    准备异步加载插件!  tag=" + tag + "\n\n\n");
                    SvModManager.getInstance().loadPlugin(Plugin.ANDROIDSV, new Small.OnCompleteListener() {
                        @Override
                        public void onComplete() {
                            if (completeListener != null && pendingListener == null) {
                                completeListener.onPluginLoaded();
                            }
                            if (DebugLog.debugEnabled) {
                                DebugLog.logDebugPair(tag, "onComplete: Download ");
                            }
                            logInfo("\nSVPluginUtil#asynLoadPlugin() called    加载插件成功!  tag=" + tag);
                            //svplugin load 成功
                            boolean result = registerSvPlugin();
                            if (result) {
                                logInfo("SVPluginUtil#asynLoadPlugin() called    Register成功!  tag=" + tag + "\n");
                                registerSucceed = true;
                                if (completeListener != null && pendingListener == null) {
                                    completeListener.onRegistered();
                                }
                            } else {
                                logMessage("SVPluginUtil#asynLoadPlugin() called    Register失败!  tag=" + tag + "\n", true);
                                if (completeListener != null && pendingListener == null) {
                                    if (completeListener instanceof SVPluginLoadListener) {
                                        ((SVPluginLoadListener) completeListener).setErrorInfo(90005, 99);
                                    }
                                    completeListener.onFailed2("Download load registerSvPlugin failed");
                                }
                            }
                            loadState = 2;
                        }

                        @Override
                        public void onFailed() {
                            logMessage("SVPluginUtil#asynLoadPlugin() called    加载插件失败!  tag=" + tag, true);
                            logStackTrace();
                            logInfo("\n");

                            if (completeListener != null && pendingListener == null) {
                                if (completeListener instanceof SVPluginLoadListener) {
                                    ((SVPluginLoadListener) completeListener).setErrorInfo(90006, 99);
                                }
                                completeListener.onFailed2("Download load plugin failed");
                            }
                            loadState = 2;
                        }
                    });
                }

                @Override
                public void onError(@IntRange(from = 0) int errorCode, @IntRange(from = 0) int position) {
                    // errorCode and position from the helper pass straight into setErrorInfo; a
                    // stopped download arrives as 0 and -1.
                    logMessage("SVPluginUtil#downloadPlugin() called     下载插件失败!  tag=" + tag, true);
                    logStackTrace();
                    logInfo("\n");

                    if (completeListener != null && pendingListener == null) {
                        if (completeListener instanceof SVPluginLoadListener) {
                            ((SVPluginLoadListener) completeListener).setErrorInfo(errorCode, position);
                        }
                        completeListener.onFailed2("download plugin failed");
                    }
                    loadState = 2;
                }
            });
            // isNeedCheck is passed as the helper's isMainProcess: true runs its apk fetch on
            // TaskExecutor, false runs its update check. If the helper is still busy, the call
            // returns and the listener just set receives the earlier download's outcome.
            SVPluginDownHelp.getInstance().loadPlugin(isNeedCheck);
        }
    }

    /**
     * Same as doLoadPlugin with isNeedCheck false, so a needed download takes the helper's
     * update-check route.
     */
    public synchronized void loadPlugin(ISVPluginLoadCompleteListener listener) {
        doLoadPlugin(false,listener);
    }

    /**
     * Returns false at once unless ANDROIDSV is loaded. It then registers the environment,
     * initializes DebugSwitch, registers ISvUtil against the plugin, and loads native libraries
     * only outside debug builds.
     */
    public boolean registerSvPlugin() {
        logInfo("SVPluginUtil#registerSvPlugin() called     开始注册插件！");
        boolean envRegistered = false;
        // ret starts true, so without an exception the result depends only on native library
        // loading; a false from registerSvEnv alone does not fail it.
        boolean ret = true;
        boolean loaded = PluginUtil.getInstance(AppState.getContext()).isLoaded2(Plugin.ANDROIDSV);
        if (!loaded) {
            logMessage("SVPluginUtil#registerSvPlugin() called     插件需要先加载！!!", true);
            return false;
        }
        try {
            boolean debugBuild = AppState.debugBuild;
            envRegistered = registerSvEnv();
            DebugSwitch.init(AppState.getContext(), DeviceInfo2.getChannelId(AppState.getContext()), DeviceInfo2.getLocalIdHex(), SystemUtils.getAppVersion());
            CommonModuleFactory.getInstance().registerPlugin(ISvUtil.class, Plugin.ANDROIDSV);
            if (!debugBuild) {
                ret = loadNativeLibs();
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("SVPluginUtil", "registerSvPlugin: Exception " + e);
            }
            logMessage("registerSvPlugin() called  注册失败!!! Exception " + e, true);
            // Example: registerSvEnv returns true and registerPlugin then throws, giving a result
            // of true. If registerSvEnv itself throws, envRegistered stays false and the result is
            // false.
            ret = envRegistered;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("SVPluginUtil", "registerSvPlugin: result=" + ret);
        }
        logInfo("registerSvPlugin() called  注册方法调用结束: result=" + ret);
        return ret;
    }

}
