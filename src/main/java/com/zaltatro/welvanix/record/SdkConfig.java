/*
 * Holds process-wide settings for the recording SDK and connects its media modules to Android
 * logging. When the class loads, the static fields resolve storage paths under the app's external
 * files directory. The static block then reads the scene filter config JSON and builds one model
 * path for each filter. setDebugEnabled is the entry point: its first call initializes the media
 * entries and registers the loggers, and later calls only update debugMode. Each method first
 * offers its arguments to SwordProxy when SwordSwitches.switches2 is non-null, and skips its own
 * body if the proxy reports the call as supported.
 */
package com.zaltatro.welvanix.record;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.sv.SVPluginUtil;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.welvanix.record.ktv.RecordEffectFilterAdapter;
import com.zaltatro.shortvideo.media.MediaBaseEntry;
import com.zaltatro.shortvideo.media.MediaEffectEntry;
import com.zaltatro.shortvideo.media.SVMediaEntry;
import com.zaltatro.shortvideo.media.SVRecordEntry;
import com.zaltatro.shortvideo.media.effect.log.IMediaEffectLog;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.log.ILog;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import app.context2.AppState;

public class SdkConfig {
    public static boolean debugMode = false;
    public static boolean mediaEnabled = false;
    public static boolean recordEnabled = false;
    public static boolean beautyInitialized = false;
    public static boolean entriesInitialized = false;
    /**
     * Set once, at class load, to the load time in milliseconds written as a decimal string.
     */
    public static final String sessionId = String.valueOf(System.currentTimeMillis());
    /**
     * Field initializers run in textual order before the static block, so these paths already
     * exist when the block reads the config; either path is null if external storage is
     * unavailable.
     */
    public static String mnnFaceModelDir = getStoragePath(AppState.getContext(), "video_record/mnnface");
    public static String sceneFilterConfigPath = getStoragePath(AppState.getContext(), "video_record/sceneFilter/config.json");
    /**
     * Filled only by the static block; it stays empty if reading or parsing the config fails.
     */
    public static ArrayList<String> sceneFilterModelPaths = new ArrayList();
    /**
     * Lets setDebugEnabled run registerLoggers at most once; the flag is set even when the proxy
     * handled the registration.
     */
    private static boolean initialized = false;

    /**
     * Only forwards the flag to the proxy; the result is ignored and no local state changes.
     */
    private static void enableSwordLogging(boolean enable) {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy1Arg(enable, (Object)null, 119717918656529L);
        }

    }

    /**
     * Joins path under the app's external files directory, so "video_record/mnnface" gives
     * "<filesDir>/video_record/mnnface"; returns null when getExternalFilesDir returns null, as it
     * does when shared storage is unavailable.
     */
    public static String getStoragePath(Context context, String path) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, path, (Object)null, 119726508591123L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }

        File dataDir = context.getApplicationContext().getExternalFilesDir((String)null);
        return dataDir != null ? dataDir.getAbsolutePath() + File.separator + path : null;
    }

    /**
     * debugMode is updated on every call the proxy does not take, but logger setup happens only on
     * the first such call.
     */
    public static void setDebugEnabled(boolean enabled) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(enabled, (Object)null, 119700738786837L);
            if (result.isSupported) {
                return;
            }
        }

        debugMode = enabled;
        if (!initialized) {
            registerLoggers();
            initialized = true;
        }

    }

    /**
     * Media entries are initialized before the loggers are registered, and enableSwordLogging runs
     * last.
     */
    private static void registerLoggers() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg((Object)null, 119709328721431L).isSupported) {
            initMediaEntries();
            // Each level forwards to the matching android.util.Log method unless the proxy handles
            // it.
            SVLog.registerLogger(new ILog() {
                @Override
                public void v(String tag, String msg) {
                    if (SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(tag, msg, this, 119670674015254L).isSupported) {
                        Log.v(tag, msg);
                    }
                }

                @Override
                public void d(String tag, String msg) {
                    if (SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(tag, msg, this, 119657789113363L).isSupported) {
                        Log.d(tag, msg);
                    }
                }

                @Override
                public void i(String tag, String msg) {
                    if (SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(tag, msg, this, 119662084080660L).isSupported) {
                        Log.i(tag, msg);
                    }
                }

                @Override
                public void w(String tag, String msg) {
                    if (SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(tag, msg, this, 119666379047957L).isSupported) {
                        Log.w(tag, msg);
                    }
                }

                @Override
                public void e(String tag, String msg) {
                    if (SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(tag, msg, this, 119653494146066L).isSupported) {
                        Log.e(tag, msg);
                    }
                }
            });
            // Same forwarding as above, for the media effect log channel.
            MediaEffectLog.registerLogger(new IMediaEffectLog() {
                @Override
                public void v(String tag, String msg) {
                    if (SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(tag, msg, this, 119563299831317L).isSupported) {
                        Log.v(tag, msg);
                    }
                }

                @Override
                public void d(String tag, String msg) {
                    if (SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(tag, msg, this, 119550414929426L).isSupported) {
                        Log.d(tag, msg);
                    }
                }

                @Override
                public void i(String tag, String msg) {
                    if (SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(tag, msg, this, 119554709896723L).isSupported) {
                        Log.i(tag, msg);
                    }
                }

                @Override
                public void w(String tag, String msg) {
                    if (SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(tag, msg, this, 119559004864020L).isSupported) {
                        Log.w(tag, msg);
                    }
                }

                @Override
                public void e(String tag, String msg) {
                    if (SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(tag, msg, this, 119546119962129L).isSupported) {
                        Log.e(tag, msg);
                    }
                }
            });
            enableSwordLogging(true);
        }
    }

    /**
     * Requires both the face-recording config switch, which defaults to true when unset, and a
     * ready SV plugin; isReady is not queried when the switch is false.
     */
    public static boolean isVideoRecordEnabled() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object)null, 119730803558420L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        return ConfigManager2.getInstance().getBoolean(CommonConfigKeys.ktvVideoRecordFaceEnable, true) && SVPluginUtil.getInstance().isReady();
    }

    /**
     * The class is looked up by name, so any lookup or invoke failure, including an absent class,
     * is printed and swallowed; init is static, hence the null receiver.
     */
    public static void initBeautyEntry(Context context) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(context, (Object)null, 119735098525717L).isSupported) {
            try {
                Method method = Class.forName("com.zaltatro.shortvideo.media.MediaBeautyEntry").getMethod("init", Context.class);
                method.invoke((Object)null, context);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Uses the application context from AppState rather than a caller's context; the beauty entry
     * is initialized last, and its failure does not stop the other four.
     */
    public static void initMediaEntries() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg((Object)null, 119705033754134L).isSupported) {
            Context ctx = AppState.getContext();
            MediaBaseEntry.init(ctx);
            SVMediaEntry.init(ctx);
            MediaEffectEntry.init(ctx);
            SVRecordEntry.init(ctx);
            initBeautyEntry(ctx);
        }
    }

    static {
        try {
            // Any failure here, including a null path or a null parse result, falls into the catch
            // and leaves sceneFilterModelPaths empty.
            String filterConfigJson = FileUtil.readFileAsString(sceneFilterConfigPath);
            ArrayList<RecordEffectFilterAdapter.FilterInfo> filterInfoList = (ArrayList)(new Gson()).fromJson(filterConfigJson, (new TypeToken<ArrayList<RecordEffectFilterAdapter.FilterInfo>>() {
            }).getType());
            // A default FilterInfo goes at index 0, so model path i matches list item i; a config
            // with two filters yields three paths.
            filterInfoList.add(0, new RecordEffectFilterAdapter.FilterInfo());
            String modelDir = getStoragePath(AppState.getContext(), "video_record/sceneFilter/sceneFilterModel");
            // Cleared before filling, so the list holds only paths from this parse.
            sceneFilterModelPaths.clear();
            Iterator iterator = filterInfoList.iterator();

            while(iterator.hasNext()) {
                RecordEffectFilterAdapter.FilterInfo filterInfo = (RecordEffectFilterAdapter.FilterInfo)iterator.next();
                sceneFilterModelPaths.add(modelDir + File.separator + filterInfo.filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
