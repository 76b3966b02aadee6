/*
 * Static helpers for the player screen: they answer feature and capability questions from remote
 * config, the device model and the CPU, decide whether starting playback needs a login, merge song
 * metadata from the current queue item, decode and shape bitmaps, switch view visibility and
 * window flags, and compute bottom-bar heights. Most methods first hand their arguments to
 * SwordProxy with a fixed id; when switches3 is set and the proxy reports the call as supported,
 * its result is returned, or the body is skipped, in place of the code below. Many config answers
 * are read once and kept in static fields for the life of the process, some behind double-checked
 * locks, so a later config change is not seen until restart. The Dolby device checks use their
 * caches only in the foreground process. Answers feed one another: canPlayDolby joins the hardware
 * and software checks, isDolbyFeatureOn adds a config switch on top, and the split-group checks
 * gate the report methods.
 */
package com.zaltatro.android.app.player.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.player.data.AutoAvatarUtil;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.musicpage.AutoAvatar;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.android.recommend.special.SpecialRecommendUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.datacollect.util.PickUpConfig;
import com.zaltatro.common.useraccount.LoginCallBackListener;
import com.zaltatro.common.useraccount.LoginLauncher;
import com.zaltatro.common.useraccount.LoginSuccessCallBack;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.SongPage;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import com.zaltatro.framework.service.util.PlaybackController;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.shortvideo.rx.manager.SubscriptionManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.sword.calc.SwordPlaybackAccess;
import app.artist.CollectionUtils;
import app.context2.AppState;
import app.crash.ViewTreeDumper;
import app.degrade.PlayConfigUtil;
import device.DeviceKind;
import app.account3.LoginConfig;
import app.devinfo.ClickUtils;
import app.lanvonix.LanvoNixHelper;
import app.logging.Logger2;
import app.fee.quality.FeeQualityLimitedConfigUtils;
import app.realtime.ConfigManager2;
import music.source.MusicSourceChecker;
import app.stats.EasyTraceReporter;
import com.zaltatro.common.utils.ToastUtil;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Every field is static and there is no instance state, so each value below is shared by all
 * callers in the process and lasts until the process ends.
 */
public class PlayerUtils {
    /**
     * Filled once by getScreenSize and then handed out as the same array object on later calls, so
     * a caller that writes into it changes the answer for every other caller.
     */
    private static int[] screenSize;
    private static final HashMap<Integer, Object> cache = new HashMap<>();
    private static boolean enabledFlag = true;
    /**
     * Hardware Dolby answer for the foreground process. canPlayDolbyWithHw writes it, and
     * isDolbyBlacklisted forces it to false when the model matches; once set, it short-circuits
     * later hardware checks.
     */
    private static Boolean hwDolbyCache = null;
    /**
     * Software Dolby answer, written and read only by canSoftPlayDolby when running in the
     * foreground process.
     */
    private static Boolean softDolbyCache = null;
    /**
     * True when the disableViper32 switch is on and the CPU ABI is armeabi-v7a. isDolbyAvailable
     * reads it once under hwLock.
     */
    private static Boolean hwDecodeBlocked = null;
    /**
     * Zero-length arrays used purely as monitor objects for the double-checked reads.
     */
    private static final byte[] hwLock = new byte[0];
    /**
     * Lazily read config switches; null means the config has not been read yet in this process.
     */
    private static Boolean viperClearCache = null;
    private static Boolean clearFirstShowCache = null;
    /**
     * Holds the dolbyDownloadAndDisplay config switch (default true), read once under
     * dolbyBlacklistLock by isDolbyFeatureOn.
     */
    private static Boolean dolbyBlacklistCache = null;
    private static final byte[] dolbyBlacklistLock = new byte[0];
    private static Boolean unusedCache = null;
    public static SecureRandom random = new SecureRandom();
    /**
     * Split-group results, like splitGroupBHit and splitGroupCHit. Each stays null until a device
     * mid of at least two characters is available, and after that the result is fixed for the
     * process.
     */
    private static Boolean splitGroupAHit = null;
    private static Boolean splitGroupBHit = null;
    private static Boolean unusedFlagCache = null;
    private static int cachedIndex = -1;
    private static Boolean splitGroupCHit = null;

    public PlayerUtils() {
    }

    public static boolean isPlaybackIdle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258333693697051L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Idle means nothing is playing, or the player is paused; a loaded but paused song counts
        // as idle. The login checks and isAllLocal return false when this is true.
        return !PlaybackServiceUtil.isPlaying() || PlaybackServiceUtil.isPaused();
    }

    public static int[] getScreenSize(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, (Object) null, 258136125198365L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }

        // The check is only for null, so later calls reuse the first result even after a rotation
        // or when passed a different context.
        if (screenSize == null) {
            int[] dimensions = SystemUtils.getScreenDimensions(context);
            screenSize = new int[2];
            // stored with width and height swapped
            screenSize[0] = dimensions[1];
            screenSize[1] = dimensions[0];
        }

        return screenSize;
    }

    /**
     * Splits a singer string with ArtistMatcherHelper. When the string is exactly the current
     * queue item's singer name, and that song has a single SingerInfo, it can move the song's own
     * singer to the front.
     */
    public static String[] getSingerNames(String name) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(name, (Object) null, 258376643370525L);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }

        // Segmentation runs first, so every early return hands back the plain split.
        String[] names = ArtistMatcherHelper.segmentText(name);
        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentTalleRel();
        if (wrapper == null) {
            return names;
        } else if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(wrapper.getSingerName())) {
            if (!name.equals(wrapper.getSingerName())) {
                return names;
            } else {
                KGMusic music = wrapper.getMusic();
                if (music == null) {
                    return names;
                } else if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(wrapper.getSingerName())) {
                    if (!name.equals(wrapper.getSingerName())) {
                        return names;
                    } else {
                        SingerInfo[] singerInfos = music.getSingerInfos();
                        if (CollectionUtils.isNotEmpty(singerInfos)) {
                            // A '、' in the full singer name marks several singers, and then the
                            // segmenter's order is kept.
                            boolean hasSeparator = containsSeparator(wrapper.getSingerName());
                            if (singerInfos.length == 1 && !hasSeparator) {
                                SingerInfo info = singerInfos[0];
                                // put the singer of the playing song first
                                if (info != null && !TextUtils.isEmpty(info.getSingerName()) && !info.getSingerName().equals(names[0])) {
                                    String first = names[0];
                                    names[0] = info.getSingerName();
                                    names[1] = first;
                                }
                            }
                        }

                        return names;
                    }
                } else {
                    return names;
                }
            }
        } else {
            return names;
        }
    }

    public static void hideViews(View... views) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(views, (Object) null, 258239204415005L).isSupported) {
            if (views != null) {
                View[] array = views;
                int length = views.length;

                for (int index = 0; index < length; ++index) {
                    View view = array[index];
                    // Only views that are VISIBLE switch to GONE. INVISIBLE views stay INVISIBLE,
                    // and a null array or null entries are skipped.
                    if (view != null && view.getVisibility() == View.VISIBLE) {
                        view.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * Sets window flag value 1024, which clearFullscreen clears again, and then lets content
     * extend into a display cutout on API 28 and up. The activity must be non-null.
     */
    public static void setFullscreen(Activity activity) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(activity, (Object) null, 258191959774234L).isSupported) {
            activity.getWindow().setFlags(1024, 1024);
            enableCutoutMode(activity);
        }
    }

    public static boolean isDolbyBlacklisted() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258428182979097L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        String blackList = ConfigManager2.getInstance().getString(KGConfigKeysBase.notSupportDolby);
        // Matching is by substring. With a list of "ABC-1,XYZ", the model "ABC-1" matches, and so
        // do "ABC" and "XY". An empty list or an empty model never matches.
        boolean matched = !TextUtils.isEmpty(blackList) && !TextUtils.isEmpty(Build.MODEL) && blackList.contains(Build.MODEL);
        // A match is recorded in two places. The in-memory hardware answer becomes false, so
        // canPlayDolbyWithHw returns false without asking again, and the persisted Dolby support
        // setting is set to -1.
        if (matched) {
            hwDolbyCache = false;
            SettingPrefs.getInstance().setSupportPlayDolby(-1);
        }

        PlayerLogger.d("AlexDolby", "initDolbyHWDecodingBlackListConfig model:" + Build.MODEL + ",matchBlackList:" + matched + ",list:" + blackList);
        return matched;
    }

    public static void setViewsInvisible(View... views) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(views, (Object) null, 258243499382302L).isSupported) {
            if (views != null) {
                View[] array = views;
                int length = views.length;

                for (int index = 0; index < length; ++index) {
                    View view = array[index];
                    // Every non-null view that is not already INVISIBLE is set INVISIBLE, GONE
                    // ones included, so those start taking layout space again.
                    if (view != null && view.getVisibility() != View.INVISIBLE) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }

            }
        }
    }

    public static boolean isDolbyFeatureOn() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258479722587165L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Double-checked read. The outer test skips the lock once a value is cached, and the inner
        // test stops two threads from both loading the config.
        if (dolbyBlacklistCache == null) {
            synchronized (dolbyBlacklistLock) {
                if (dolbyBlacklistCache == null) {
                    dolbyBlacklistCache = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.dolbyDownloadAndDisplay, true);
                }
            }
        }

        // canPlayDolby runs first, so its hardware and software caches get filled even when the
        // config switch is off.
        return canPlayDolby() && dolbyBlacklistCache;
    }

    public static boolean isCurrentBelriVik() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258144715132959L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // In the foreground process with the quick option on, the answer is the playback
        // controller's radio mode. Otherwise it is whether the current queue item's audio type is
        // an audiobook type, and false when there is no current item.
        if (AppState.isForeProcess() && PlayConfigUtil.instance.isQuickEvbeVikOpt()) {
            return PlaybackController.getInstance().isRadioMode();
        } else {
            KGTalleRel wrapper = PlaybackServiceUtil.getCurrentTalleRel(AppState.isForeProcess());
            return wrapper != null && AudiobookPayUtils.isAudiobookType(wrapper.getAudioType());
        }
    }

    public static boolean containsSeparator(String text) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(text, (Object) null, 258484017554462L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Example: "A、B" returns true, while "A/B", an empty string and null return false.
        return !TextUtils.isEmpty(text) && text.contains("、");
    }

    /**
     * Returns true only when it has launched a login. callBack is later run from that listener's
     * failure callback. On every false return, callBack is never touched.
     */
    public static boolean checkNeedLoginForPlay(KGTalleRel[] wrappers, final LoginSuccessCallBack callBack) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(wrappers, callBack, (Object) null, 258307923892765L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Every gate must hold: not logged in, at least one item, playback not idle, pick-up on,
        // login not disabled, and a callback given. If any one fails, the method returns false
        // without a prompt.
        if (!CommonEnvManager.isLoggedIn() && wrappers != null && wrappers.length >= 1 && !isPlaybackIdle() && PickUpConfig.getInstance().isPickUp() && !LoginConfig.isLoginDisabled() && callBack != null) {
            // Queues that isAllLocal accepts skip the login entirely.
            if (isAllLocal(wrappers)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("alex", "isNeedLogin for play isPlayLocalMusic true...");
                }

                return false;
            } else {
                LoginLauncher.runLogin(AppState.getContext(), "login_for_play", "login_for_play", new LoginCallBackListener() {
                    @Override
                    public void onLoginCallback() {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxy.proxy0Arg(this, 259218456973337L);
                        }
                    }

                    @Override
                    public void onLoginCallbackFailed() {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 259214162006040L).isSupported) {
                            return;
                        }

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("alex", "isNeedLogin loginSuccess...getActivityName=" + ClickUtils.getTopTaskName(AppState.getContext()));
                        }

                        // poll until the media activity is on top, then continue playback
                        Subscription subscription = Observable.interval(1000L, 500L, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe((tick) -> {
                            if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(callBack, tick, (Object) null, 259227046907931L).isSupported) {
                                String topTask = ClickUtils.getTopTaskName(AppState.getContext());
                                // Each tick compares the top task name exactly with
                                // "MediaActivity". On a match, the shared SubscriptionManager that
                                // holds this polling subscription is released before callBack
                                // runs.
                                if ("MediaActivity".equals(topTask)) {
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logErrorPair("alex", "callBack.loginSuccess()...");
                                    }

                                    SubscriptionManager.getInstance().release();
                                    callBack.onLoginSuccess();
                                }
                            }
                        }, (error) -> {
                            // An error ends the interval stream after it is reported, so callBack
                            // is not run once an error has arrived.
                            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(error, (Object) null, 259222751940634L).isSupported) {
                                DebugLog.reportException(error);
                            }
                        });
                        // Registered after subscribe returns. The first tick is a second away, so
                        // the subscription is in the manager before any tick can release it.
                        SubscriptionManager.getInstance().add(subscription);
                    }
                });
                return true;
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("alex", "isNeedLogin return false...");
            }

            return false;
        }
    }

    /**
     * True only when every checked item counts as local. False for a null or empty array, and
     * false while playback is idle.
     */
    public static boolean isAllLocal(KGTalleRel[] wrappers) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrappers, (Object) null, 258320808795160L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (wrappers != null && wrappers.length >= 1 && !isPlaybackIdle()) {
            for (int index = 0; index < wrappers.length; ++index) {
                KGTalleRel wrapper = wrappers[index];
                // Only the first 100 entries are checked. With 150 items, indexes 100 to 149 are
                // never looked at, so a remote item there does not change the answer.
                if (index >= 100) {
                    break;
                }

                // Null items and the four listed source types are skipped and so do not make the
                // result false.
                if (wrapper != null && wrapper.getSourceType() != 18 && wrapper.getSourceType() != 14 && wrapper.getSourceType() != 1001 && wrapper.getSourceType() != 1005) {
                    // Items whose source type LBookUtils accepts count as local only once their
                    // file is downloaded, and one with no music object passes. Other items must be
                    // flagged local or found by the media scan.
                    if (LBookUtils.isEvbeVikTypeCode(wrapper.getSourceType())) {
                        if (wrapper.getMusic() != null && !wrapper.getMusic().isFileDownloaded()) {
                            return false;
                        }
                    } else if (!wrapper.isLocal() && !ScanUtil.isMusicLocal(wrapper.getMusic())) {
                        return false;
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public static boolean isDebugMode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258617161542685L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // True on an extended device kind, or whenever any debug log is enabled.
        return DeviceKind.INSTANCE.isExtendedDevice() || DebugLog.anyLogEnabled;
    }

    public static boolean isViewVisibleInTree(View view) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, (Object) null, 258544147097628L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (view != null && view.getVisibility() == View.VISIBLE) {
            // Walks up while each parent is itself a View and stops at the first parent that is
            // not, such as the view root. Only visibility flags are checked, not alpha, size or
            // attachment.
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
                if (((View) parent).getVisibility() != View.VISIBLE) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public static boolean isAvatarFeatureOn() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258608571608091L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Off unless the config int is exactly 1; the default is 0.
        return ConfigManager2.getInstance().getInt(KGConfigKeysBase.vipPlayerSupportFoldPadEnable, 0) == 1;
    }

    public static boolean isClearFirstShowOn() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258475427619868L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (clearFirstShowCache == null) {
            // Read once, so a config change later in the process is not seen.
            clearFirstShowCache = ConfigManager2.getInstance().getInt(KGConfigKeys.vipperClearFirstShowOpen, 0) == 1;
        }

        return clearFirstShowCache;
    }

    /** The viper clear quality's switch (VipH5Helper reports it as isViperClearOpen): isViperClearOn. */
    public static boolean isConfigX3On() {
        // Goes through the cached switch of isViperClearOn, so a change after the first read is
        // not seen.
        return isViperClearOn();
    }

    /**
     * The viper atmos quality's switch (VipH5Helper reports it as isOpenAtmos, next to the viper
     * clear one): on unless the viper_atmos_enable switch is set to another value than 1.
     */
    public static boolean isAtmosOpen() {
        // Read from config on every call, unlike the cached viper clear switch.
        return ConfigManager2.getInstance().getInt(new com.zaltatro.common.config.ConfigKey("listen.switchparam.viper_atmos_enable"), 1) == 1;
    }

    /** The viper quality is offered unless the disable_viper_quality_v2 switch is set. */
    public static boolean isViperFeatureOn() {
        return !ConfigManager2.getInstance().getBoolean(KGConfigKeys.disableViperQualityV2, false);
    }

    public static boolean isViperClearOn() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258466837685274L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (viperClearCache == null) {
            // The default of 1 means an absent switch counts as on, and whatever is read first is
            // kept for the process.
            viperClearCache = ConfigManager2.getInstance().getInt(KGConfigKeys.viperClearEnable, 1) == 1;
        }

        return viperClearCache;
    }

    public static boolean isDolbyAvailable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258453952782879L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Example: with viper display open and the switch at its default true, an armeabi-v7a
        // device gets false and an arm64-v8a device gets true. When display is closed, the block
        // check is never made and false is returned.
        boolean available = FeeQualityLimitedConfigUtils.isViperDisplayOpen();
        if (available) {
            if (hwDecodeBlocked == null) {
                synchronized (hwLock) {
                    if (hwDecodeBlocked == null) {
                        hwDecodeBlocked = ConfigManager2.getInstance().getBoolean(KGConfigKeys.disableViper32, true) && "armeabi-v7a".equals(SystemUtils.getCpuAbi());
                    }
                }
            }

            available = !hwDecodeBlocked;
        }

        return available;
    }

    public static boolean isDolbyCapable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258471132652571L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Same answer as isDolbyEnabledSetting; both come from the fee config's HiFi display
        // switch.
        return isDolbyEnabledSetting();
    }

    public static boolean isDolbyEnabledSetting() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258462542717977L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return FeeQualityLimitedConfigUtils.isViperHiFiDisplayOpen();
    }

    public static boolean isMastertapeEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258458247750680L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return FeeQualityLimitedConfigUtils.isViperMastertapeDisplayOpen();
    }

    public static boolean isViewVisible(View view) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, (Object) null, 258204844676125L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static float dpToPx(Context context, float dp) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, dp, (Object) null, 258170484937245L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }

        // Scales by the context's display metrics, so the result depends on the screen. A null
        // context throws.
        return TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
    }

    public static boolean isSwitchSingerInfoInDb() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258526967228440L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // The default is true and the value is read on every call, with each read logged when
        // debug logs are on.
        boolean enabled = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.playSingerInDb, true);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlayerFragment_hqd", "mSwitchSingerInfoInDB isBo:" + enabled);
        }

        return enabled;
    }

    public static boolean isSwitchSingerInfoRequestApi() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258531262195737L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Same pattern as isSwitchSingerInfoInDb, with its own key and the same default of true.
        boolean enabled = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.playSingerRerequestApi, true);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlayerFragment_hqd", "mSwitchSingerInfoRequestApi isBo:" + enabled);
        }

        return enabled;
    }

    public static boolean isInSplitGroupA() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258595686706200L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Cached only after a usable mid is seen. A missing or one-character mid returns false
        // without caching, so the next call tries again.
        if (splitGroupAHit == null) {
            String mid = SystemUtils.getMid(AppState.getContext());
            if (!TextUtils.isEmpty(mid) && mid.length() >= 2) {
                // Percent defaults to 100, so without config every device with a numeric mid tail
                // is in the group.
                int percent = ConfigManager2.getInstance().getInt(KGConfigKeysBase.playlistQuickAdd, 100);
                int bucket = 0;

                // bucket by the last two digits of the mid
                try {
                    // Example: a mid ending in "37" gives bucket 37, a hit at percent 50 and a
                    // miss at percent 30. A non-numeric tail leaves bucket 0, which hits whenever
                    // percent is above 0.
                    bucket = Integer.parseInt(mid.substring(mid.length() - 2));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("wlin_config", "splitMethod: percent：" + percent + ",mid:" + mid);
                }

                splitGroupAHit = bucket < percent;
            } else {
                return false;
            }
        }

        return splitGroupAHit;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(options, reqWidth, reqHeight, (Object) null, 258123240296474L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Reads the bounds filled by an earlier inJustDecodeBounds pass, as both decode helpers
        // do.
        int height = options.outHeight;
        int width = options.outWidth;
        // When SystemUtils reports sampling disabled, the image is decoded at full size.
        if (SystemUtils.isSampleSizeDisabled()) {
            return 1;
        } else {
            int sampleSize = 1;
            // The smaller rounded ratio decides, and the result is the largest power of two not
            // above it. Example: 4000x3000 into 500x500 gives widthRatio 8, heightRatio 6 and a
            // minimum of 6. The loop goes 1, 2, 4 and stops because 8 exceeds 6, so it returns 4.
            if (height > reqHeight || width > reqWidth) {
                int heightRatio = Math.round((float) height / (float) reqHeight);
                int widthRatio = Math.round((float) width / (float) reqWidth);
                int maxRatio = Math.min(widthRatio, heightRatio);

                while (sampleSize * 2 <= maxRatio) {
                    sampleSize *= 2;
                }
            }

            return sampleSize;
        }
    }

    public static void logPlayerEvent(String tag, boolean flag, String message) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy3Arg(tag, flag, message, (Object) null, 258488312521759L);
        }
    }

    public static boolean canPlayDolbyWithHw() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258423888011800L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Background processes ask DolbyPlayUtils on every call, without reading or filling the
        // cache.
        if (!AppState.isForeProcess()) {
            return DolbyPlayUtils.isDolbyUserEnabled();
        } else if (hwDolbyCache != null) {
            return hwDolbyCache;
        } else if (isDolbyBlacklisted()) {
            return false;
        } else {
            hwDolbyCache = DolbyPlayUtils.isDolbyUserEnabled();
            PlayerLogger.d("AlexDolby", "canHWDecodingPlayDolby：" + hwDolbyCache);
            return hwDolbyCache;
        }
    }

    public static void setEnabledFlag(boolean enabled) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(enabled, (Object) null, 258325103762457L).isSupported) {
            // Process-wide flag read back by isEnabledFlag; it starts out true.
            enabledFlag = enabled;
        }
    }

    public static boolean canPlayDolby() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258436772913691L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Short-circuit order: the software check, and the filling of its cache, runs only when
        // the hardware check says false.
        return canPlayDolbyWithHw() || canSoftPlayDolby();
    }

    public static void setKeepScreenOn2(View view, boolean isOn) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(view, isOn, (Object) null, 258153305068057L).isSupported) {
            // Logging and view tracking run before the null check, so they also see a null view.
            DebugLog.logDebugPair("PlayerUtils", "PlayerUtils::setKeepScreenOn() called with: isOn = [" + isOn + "], View: " + view);
            ErrorReporter.trackView(view);
            if (view != null) {
                view.setKeepScreenOn(isOn);
            }

        }
    }

    public static boolean canSoftPlayDolby() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258432477946394L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Same background and foreground split as canPlayDolbyWithHw, but without a blacklist
        // step.
        if (!AppState.isForeProcess()) {
            return DolbyPlayUtils.isDolbyHardwareSupported();
        } else if (softDolbyCache != null) {
            return softDolbyCache;
        } else {
            softDolbyCache = DolbyPlayUtils.isDolbyHardwareSupported();
            PlayerLogger.d("alexDolby", "canSoftDecodingPlayDolby canSoftPlayDolby:" + softDolbyCache);
            return softDolbyCache;
        }
    }

    public static void setViewsShownOrHidden(boolean show, View... views) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(show, views, (Object) null, 258230614480411L).isSupported) {
            // Delegates to showViews or hideViews, so hiding means GONE and touches only views
            // that are VISIBLE.
            if (show) {
                showViews(views);
            } else {
                hideViews(views);
            }

        }
    }

    /**
     * Copies play context from the current queue item into music. Source, the bi string,
     * recommendation and recognized extra info are applied every time. Album, special and
     * collection ids and the album name are filled only where music lacks them.
     */
    public static void fillMusicFromWrapper(KGMusic music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, (Object) null, 258273564153885L);
            if (result.isSupported) {
                return;
            }
        }

        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentTalleRel();
        // Nothing happens when music is null or no item is current.
        if (music != null && wrapper != null) {
            music.setSource(wrapper.getSource());
            music.setDradeRexBiString(wrapper.getDradeRexBiString());
            SpecialRecommendUtil.copyRecInfo(music, wrapper);
            LanvoNixHelper.applyRecognizedExtraInfo(music, wrapper);
            if (wrapper.hasMusic()) {
                music.setSourceHash(wrapper.getMusic().getSourceHash());
                music.setCharge(wrapper.getMusic().getCharge());
                music.musicLinkSource = wrapper.getMusic().musicLinkSource;
                music.setMusicLinkExtInfo(wrapper.getMusic().getMusicLinkExtInfo());
                // Fill-only rule: an id of 0 or less counts as missing. A music with album id 0
                // takes the queue item's id, while one with 42 keeps 42.
                if (music.getAlbumID() <= 0L) {
                    music.setAlbumID(wrapper.getMusic().getAlbumID());
                }

                if (music.getSpecialId() <= 0) {
                    music.setSpecialId(wrapper.getMusic().getSpecialId());
                }

                if (TextUtils.isEmpty(music.getGlobalCollectionId())) {
                    music.setGlobalCollectionId(wrapper.getMusic().getGlobalCollectionId());
                }

                if (TextUtils.isEmpty(music.getmSpecialOrAlbumName())) {
                    music.setmSpecialOrAlbumName(wrapper.getMusic().getmSpecialOrAlbumName());
                }
            } else {
                // Without a music object, the file info supplies the link data, and its album id
                // is a string that must parse as a long.
                music.musicLinkSource = wrapper.getFileInfo().getMusicLinkSource();
                music.setMusicLinkExtInfo(wrapper.getFileInfo().getMusicLinkExtInfo());
                if (music.getAlbumID() <= 0L && !TextUtils.isEmpty(wrapper.getFileInfo().getAlbumId())) {
                    try {
                        music.setAlbumID(Long.parseLong(wrapper.getFileInfo().getAlbumId()));
                    } catch (NumberFormatException e) {
                        DebugLog.reportException(e);
                    }
                }

                if (TextUtils.isEmpty(music.getmSpecialOrAlbumName())) {
                    music.setmSpecialOrAlbumName(wrapper.getFileInfo().getSpecialOrAlbumName());
                }
            }

            // Song source is copied only when the checker accepts the queue item's music;
            // otherwise music keeps its own song source.
            if (MusicSourceChecker.hasValidSource(wrapper.getMusic())) {
                music.setSongSource(wrapper.getMusic().getSongSource());
            }

        }
    }

    public static void enableCutoutMode(Activity activity) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(activity, (Object) null, 258196254741531L).isSupported) {
            if (Build.VERSION.SDK_INT >= 28) {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();

                try {
                    // The field is set by name through reflection. A missing or inaccessible field
                    // is only printed, and the attributes are still written back.
                    attributes.getClass().getDeclaredField("layoutInDisplayCutoutMode").set(attributes, 1);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                // setAttributes is the step that makes the window apply the changed parameters.
                window.setAttributes(attributes);
            }

        }
    }

    public static void mergeMusicInfo(KGMusic target, KGMusic source) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(target, source, (Object) null, 258277859121182L).isSupported) {
            if (target != null && source != null) {
                // Example: a target special id of 0 with a source of 123 becomes 123, while a
                // target of 5 stays 5 whatever the source holds.
                if (target.getSpecialId() <= 0 && source.getSpecialId() > 0) {
                    target.setSpecialId(source.getSpecialId());
                }

                if (TextUtils.isEmpty(target.getGlobalCollectionId()) && !TextUtils.isEmpty(source.getGlobalCollectionId())) {
                    target.setGlobalCollectionId(source.getGlobalCollectionId());
                }

                if (target.getAlbumID() <= 0L && source.getAlbumID() > 0L) {
                    target.setAlbumID(source.getAlbumID());
                }

                if (TextUtils.isEmpty(target.getmSpecialOrAlbumName()) && !TextUtils.isEmpty(source.getmSpecialOrAlbumName())) {
                    target.setmSpecialOrAlbumName(source.getmSpecialOrAlbumName());
                }

                SpecialRecommendUtil.copyRecInfo(target, source);
                // Link source and source are copied with no missing-check, so target takes the
                // source's values even when those are null or empty.
                target.musicLinkSource = source.musicLinkSource;
                target.setSource(source.getSource());
            }

        }
    }

    /**
     * Same field change as enableCutoutMode, but nothing is written back. The caller must pass
     * params to a window or window manager for the change to take effect.
     */
    public static void setCutoutParams(WindowManager.LayoutParams params) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(params, (Object) null, 258200549708828L).isSupported) {
            if (Build.VERSION.SDK_INT >= 28) {
                try {
                    params.getClass().getDeclaredField("layoutInDisplayCutoutMode").set(params, 1);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Uses the same gates as checkNeedLoginForPlay, but in the listener's failure callback it runs
     * callBack.onLoginSuccess at once on that callback's thread, without waiting for the media
     * page.
     */
    public static boolean checkNeedLoginAfterInsert(KGTalleRel[] wrappers, final LoginSuccessCallBack callBack) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(wrappers, callBack, (Object) null, 258312218860062L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (!CommonEnvManager.isLoggedIn() && wrappers != null && wrappers.length >= 1 && !isPlaybackIdle() && PickUpConfig.getInstance().isPickUp() && !LoginConfig.isLoginDisabled() && callBack != null) {
            if (isAllLocal(wrappers)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("alex", "checkNeedLoginAfterInsert for play isPlayLocalMusic true...");
                }

                return false;
            } else {
                LoginLauncher.runLogin(AppState.getContext(), "login_for_play", "login_for_play", new LoginCallBackListener() {
                    @Override
                    public void onLoginCallback() {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxy.proxy0Arg(this, 259102492854302L);
                        }
                    }

                    @Override
                    public void onLoginCallbackFailed() {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 259098197887005L).isSupported) {
                            return;
                        }

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("alex", "checkNeedLoginAfterInsert loginSuccess...");
                        }

                        callBack.onLoginSuccess();
                    }
                });
                return true;
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("alex", "checkNeedLoginAfterInsert return false...");
            }

            return false;
        }
    }

    public static void clearFullscreen(Activity activity) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(activity, (Object) null, 258187664806937L).isSupported) {
            // Clears the same flag value that setFullscreen sets; the cutout mode is left as it
            // is.
            activity.getWindow().clearFlags(1024);
        }
    }

    public static boolean isCheckQueueSizeEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258372348403228L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Read on every call; an absent switch counts as on.
        return ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.CHECK_QUEUE_SIZE, true);
    }

    public static boolean isInSplitGroupB() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258612866575388L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (splitGroupBHit == null) {
            String mid = SystemUtils.getMid(AppState.getContext());
            if (!TextUtils.isEmpty(mid) && mid.length() >= 2) {
                // Percent defaults to 0, so without config no device is in the group. Bucket
                // starts at 100, so a non-numeric mid tail misses unless percent is above 100.
                int percent = ConfigManager2.getInstance().getInt(KGConfigKeysBase.checkFoIsNull, 0);
                int bucket = 100;

                try {
                    bucket = Integer.parseInt(mid.substring(mid.length() - 2));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Example: a mid ending in "05" with percent 10 is a hit, while one ending in "10"
                // is not, because the test is strictly less than.
                splitGroupBHit = bucket < percent;
            } else {
                return false;
            }
        }

        return splitGroupBHit;
    }

    /**
     * Decodes a file downscaled toward size[0] by size[1]; size needs at least two entries.
     */
    public static Bitmap decodeBitmapFile(String path, int[] size, boolean mutable) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(path, size, mutable, (Object) null, 258131830231068L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the bounds, so calculateInSampleSize gets the image size
            // without pixels being allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateInSampleSize(options, size[0], size[1]);
            options.inJustDecodeBounds = false;
            // RGB_565 drops alpha. Here a mutable bitmap is always requested, whatever mutable
            // says.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inMutable = true;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                DebugLog.logDebugPair("ImageInfo", "Decoded Width: " + bitmap.getWidth() + ", Decoded Height: " + bitmap.getHeight());
            } else {
                DebugLog.logErrorPair("ImageInfo", "Bitmap decoding failed.");
            }

            // If the decoder still returned an immutable bitmap when a mutable one was asked for,
            // a mutable copy replaces it and the original is recycled, so only one bitmap stays
            // alive.
            if (mutable && bitmap != null && !bitmap.isRecycled() && !bitmap.isMutable()) {
                Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                bitmap.recycle();
                bitmap = copy;
            }

            return bitmap;
        } catch (OutOfMemoryError e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    public static boolean isInSplitGroupC() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258677291085851L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (splitGroupCHit == null) {
            String mid = SystemUtils.getMid(AppState.getContext());
            if (!TextUtils.isEmpty(mid) && mid.length() >= 2) {
                // Same bucketing as group B, with percent read from the checkPlayMode key (default
                // 0).
                int percent = ConfigManager2.getInstance().getInt(KGConfigKeysBase.checkPlayMode, 0);
                int bucket = 100;

                try {
                    bucket = Integer.parseInt(mid.substring(mid.length() - 2));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                splitGroupCHit = bucket < percent;
            } else {
                return false;
            }
        }

        return splitGroupCHit;
    }

    public static Bitmap decodeBitmapResource(Resources resources, int resId, int[] size, boolean mutable) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(resources, resId, size, mutable, (Object) null, 258127535263771L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resId, options);
            options.inSampleSize = calculateInSampleSize(options, size[0], size[1]);
            options.inJustDecodeBounds = false;
            // Unlike the file variant, a mutable bitmap is requested only when asked for, and no
            // decode log is written.
            options.inMutable = mutable;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
            if (mutable && bitmap != null && !bitmap.isRecycled() && !bitmap.isMutable()) {
                Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                bitmap.recycle();
                bitmap = copy;
            }

            return bitmap;
        } catch (OutOfMemoryError e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    public static void showViews(View... views) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(views, (Object) null, 258234909447708L).isSupported) {
            if (views != null) {
                View[] array = views;
                int length = views.length;

                for (int index = 0; index < length; ++index) {
                    View view = array[index];
                    // Both INVISIBLE and GONE views become VISIBLE; null entries are skipped.
                    if (view != null && view.getVisibility() != View.VISIBLE) {
                        view.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }

    public static void reportPlayMode(String message) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(message, (Object) null, 258681586053148L).isSupported) {
            // Nothing is logged unless the device is in split group C and the global boolean at
            // index 289 is true. Only internal builds also send a trace.
            if (isInSplitGroupC()) {
                if (GlobalVariableAccess.getInstance().getBoolean(289, false)) {
                    if (SystemUtils.isInternalBuild()) {
                        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.PLAY_MODE).setAbsSvar5("wlin_play_mode").setSvar1(message)
                                .setSvar2(DebugLog.currentStackTrace()));
                        // The stack is appended after the trace is built, so the trace carries
                        // message and stack in separate fields while the log line carries both
                        // together.
                        message = message + "\n" + DebugLog.currentStackTrace();
                    }

                    Logger2.info("wlin_play_mode", message);
                }
            }
        }
    }

    public static void reportStat(String message, String value) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(message, value, (Object) null, 258599981673497L).isSupported) {
            // Reports only for devices in split group B.
            if (isInSplitGroupB()) {
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.FO_CHECK)
                        .setIvar1(value).setSvar1(message));
            }
        }
    }

    public static void reportEmptyUrl(KGTalleRel[] wrappers, String scene) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(wrappers, scene, (Object) null, 258604276640794L).isSupported) {
            // A null or empty array reports nothing.
            if (wrappers != null && wrappers.length != 0) {
                KGTalleRel[] array = wrappers;
                int length = wrappers.length;

                for (int index = 0; index < length; ++index) {
                    KGTalleRel wrapper = array[index];
                    // The first non-null item with an empty source is reported and the loop then
                    // stops. A call therefore sends at most one trace, however many items lack a
                    // source.
                    if (wrapper != null && TextUtils.isEmpty(wrapper.getSource())) {
                        String initiator = "";
                        if (wrapper.getInitiator() != null) {
                            initiator = wrapper.getInitiator().toString();
                        }

                        String stackTrace = "";
                        // The detailed stack is collected only on internal builds or when report
                        // logging is on; otherwise an empty string is sent.
                        if (SystemUtils.isInternalBuild() || DebugLog.getReportLogEnabled()) {
                            stackTrace = DebugLog.currentStackTraceDetailed();
                        }

                        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.FO_CHECK)
                                .setSvar1(scene).setSvar2(initiator).setIvar1(stackTrace));
                        // The toast appears only when report logging is on.
                        if (DebugLog.getReportLogEnabled()) {
                            ToastUtil.show(AppState.getContext(), "fo没有设置，请联系对应开发设置fo或者李华");
                        }
                        break;
                    }
                }

            }
        }
    }

    public static String formatDuration(long millis) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(millis, (Object) null, 258685881020445L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Negative input is clamped, so it prints "00:00:000".
        if (millis < 0L) {
            millis = 0L;
        }

        // Minutes are not wrapped into hours: 3723456 ms is 3723 s, which prints as "62:03:456".
        return String.format("%02d:%02d:%03d", millis / 1000L / 60L, millis / 1000L % 60L, millis % 1000L);
    }

    public static String dumpViewTree() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258359463501337L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("\n");
        buffer.append("\n");
        buffer.append("[WindowManagerGlobal]:");
        buffer.append("\n");

        try {
            // WindowManagerGlobal is reached by reflection. Any failure is printed and ends the
            // dump early, but the header and end marker are still returned.
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Object global = globalClass.getMethod("getInstance").invoke((Object) null);
            Method getViewRootNames = globalClass.getMethod("getViewRootNames");
            Method getRootView = globalClass.getMethod("getRootView", String.class);
            String[] rootNames = (String[]) getViewRootNames.invoke(global);
            int rootIndex = 1;
            String[] names = rootNames;
            int length = rootNames.length;

            for (int index = 0; index < length; ++index) {
                String rootName = names[index];
                buffer.append("\n");
                // Roots are numbered from 1, in the order getViewRootNames returns them.
                buffer.append("[RootView-" + rootIndex + "]:");
                buffer.append("\n");
                View rootView = (View) getRootView.invoke(global, rootName);
                // ViewGroups are walked recursively from depth 1. Any other root, null included,
                // goes to appendViewNode as a single entry.
                if (rootView != null && rootView instanceof ViewGroup) {
                    ViewTreeDumper.dumpViewTree(buffer, 1, (ViewGroup) rootView);
                } else {
                    ViewTreeDumper.appendViewNode(buffer, 1, rootView);
                }

                ++rootIndex;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        buffer.append("\nViewTree END <<<<< \n");
        return buffer.toString();
    }

    public static int resolveAvatarId(int id) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, (Object) null, 258548442064925L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // A fixed avatar type keeps the id as given.
        if (PlayerCachePool.isFixedAvatarType()) {
            return id;
        } else {
            // An id found in the cached auto avatars is kept. The fallback reads
            // AutoAvatarUtil.getAutoAvatarList2, not the cached list searched here. An empty or
            // null cached list returns the id unchanged.
            if (CollectionUtils.isNotEmpty(PlayerCachePool.getAutoAvatars())) {
                for (AutoAvatar avatar : PlayerCachePool.getAutoAvatars()) {
                    if (avatar != null && avatar.getType().id == id) {
                        return id;
                    }
                }

                // fall back to the first available avatar type
                id = ((AutoAvatar) AutoAvatarUtil.getAutoAvatarList2().get(0)).getType().id;
            }

            return id;
        }
    }

    public static AvatarUtils.AvatarType resolveAvatarType(AvatarUtils.AvatarType type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, (Object) null, 258552737032222L);
            if (result.isSupported) {
                return (AvatarUtils.AvatarType) result.result;
            }
        }

        // The big-square type is migrated to IMMERSE and saved in both SettingPrefs and
        // PlayerCachePool. This runs before, and regardless of, the fixed-type check below.
        if (type == AvatarUtils.AvatarType.Album_SQUARE_BIG) {
            DebugLog.logDebugPair("播放模式", "PlayerCachePool::getAvatarType() 全屏模式已更名为沉浸模式，这里替换下 " + type);
            type = AvatarUtils.AvatarType.IMMERSE;
            SettingPrefs.getInstance().setAvatarType(type);
            PlayerCachePool.setAvatarType(type, "renameToImmerse");
        }

        // Replacement applies only when the type is not fixed and isCurrentBelriVik is false. A
        // type missing from the auto list then becomes the first entry's type, while a null first
        // entry leaves it unchanged.
        if (!PlayerCachePool.isFixedAvatarType() && !isCurrentBelriVik()) {
            List<AutoAvatar> avatars = PlayerCachePool.getAutoAvatars();
            if (CollectionUtils.isNotEmpty(avatars)) {
                for (AutoAvatar avatar : avatars) {
                    if (avatar != null && avatar.getType().id == type.id) {
                        return type;
                    }
                }

                AutoAvatar first = avatars.get(0);
                if (first != null) {
                    AvatarUtils.AvatarType currentType = first.getType();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("wlin_avatar", "getAvatarType:" + type.typeName + ", cur : " + currentType.typeName);
                    }

                    return currentType;
                }
            }

            return type;
        } else {
            return type;
        }
    }

    public static JSONObject getConfigJson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258672996118554L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }

        JSONObject json = null;

        try {
            String config = ConfigManager2.getInstance().getString(CommonConfigKeys.UPLOAD_PLAY_BEHAVIOR_USER_SUFFIX_CONFIG);
            // An empty config returns null before any parsing is tried.
            if (TextUtils.isEmpty(config)) {
                return null;
            }

            json = new JSONObject(config);
        } catch (Exception e) {
            // malformed config yields null
        }

        return json;
    }

    public static Bitmap toCircleBitmap(Bitmap source, int holeDiameter) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(source, holeDiameter, (Object) null, 258402413174811L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }

        int width = source.getWidth();
        // The output is a square as wide as the source, so a non-square source is scaled to fit,
        // which stretches its height.
        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(-1);
        float radius = (float) (width / 2);
        // The circle is drawn first as a mask. SRC_IN then keeps source pixels only inside it, and
        // CLEAR punches a transparent hole at the center.
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, (Rect) null, new Rect(0, 0, width, width), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Example: width 200 and holeDiameter 40 give an outer radius of 100 and a hole radius of
        // 20, both centered at (100, 100). Integer division means a diameter of 41 also gives 20.
        canvas.drawCircle(radius, radius, (float) (holeDiameter / 2), paint);
        return output;
    }

    public static float getFractionValue(Resources resources, int resId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(resources, resId, (Object) null, 258264974219291L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }

        // With base and pbase both 1, a fraction resource such as 30% or 30%p comes back as 0.3.
        return resources.getFraction(resId, 1, 1);
    }

    public static int getBottomHeight(Context context, boolean hasPanelFlag, boolean showPanel, boolean addExtraSpace) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(context, hasPanelFlag, showPanel, addExtraSpace, (Object) null, 258282154088479L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Same as getBottomHeightWithFlag with addMargin on, which in turn fixes addPlayingBar to
        // false.
        return getBottomHeightWithFlag(context, hasPanelFlag, showPanel, addExtraSpace, true);
    }

    public static int getBottomHeightWithFlag(Context context, boolean hasPanelFlag, boolean showPanel, boolean addExtraSpace, boolean addMargin) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(context, hasPanelFlag, showPanel, addExtraSpace, addMargin, (Object) null, 258286449056280L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return computeBottomHeight(context, hasPanelFlag, showPanel, addExtraSpace, addMargin, false);
    }

    public static int computeBottomHeight(Context context, boolean hasPanelFlag, boolean showPanel, boolean addExtraSpace, boolean addMargin, boolean addPlayingBar) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(context, hasPanelFlag, showPanel, addExtraSpace, addMargin, addPlayingBar, (Object) null, 258290744023577L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        int height = context.getResources().getDimensionPixelSize(R.dimen.common_bottom_bar_height);
        float bottomMarginDp = 0.0F;
        // Starts from the bottom bar dimension and adds 4 dp for addMargin, 7 dp for addExtraSpace
        // and the playing bar height when asked, before the panel.
        height += SystemUtils.dip2px(addMargin ? 4.0F : 0.0F);
        if (addExtraSpace) {
            height += SystemUtils.dip2px(7.0F);
        }

        if (addPlayingBar) {
            height += SongPage.getPlayingBarHeight();
        }

        int[] screen = SystemUtils.getScreenSize(context);
        // Panel height is the second entry of the screen size times the resource fraction,
        // truncated to an int.
        int panelHeight = (int) ((float) screen[1] * getFractionValue(context.getResources(), R.fraction.ktv_float_sing_icon_panel_h));
        // Without the panel flag, the panel counts when SwordPlaybackAccess allows it. With the
        // flag, it counts only when showPanel is set, and addMargin adds a further 10 dp. Example:
        // if 4 dp is 12 px and 10 dp is 30 px, a base of 150 with addMargin, hasPanelFlag and
        // showPanel, screen[1] of 2000 and a fraction of 0.1 gives 150 + 12 + 200 + 30 = 392.
        if (!hasPanelFlag) {
            height += SwordPlaybackAccess.isAccessAllowed() ? panelHeight : 0;
        } else {
            height += showPanel ? panelHeight : 0;
            if (addMargin) {
                bottomMarginDp = 10.0F;
            }

            height += SystemUtils.dip2px(bottomMarginDp);
        }

        return height;
    }

    public static Bitmap toRoundedBitmap(Bitmap source, int size, int holeDiameter, int cornerRadius) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(source, size, holeDiameter, cornerRadius, (Object) null, 258393823240217L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }

        Bitmap output = null;

        try {
            output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(-1);
            RectF bounds = new RectF(0.0F, 0.0F, (float) size, (float) size);
            canvas.drawRoundRect(bounds, (float) cornerRadius, (float) cornerRadius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The source rectangle is width by width from the top-left, so a taller source is cut
            // to its top square before it is scaled to size.
            Rect sourceRect = new Rect(0, 0, source.getWidth(), source.getWidth());
            RectF targetRect = new RectF(0.0F, 0.0F, (float) size, (float) size);
            canvas.drawBitmap(source, sourceRect, targetRect, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // The hole is centered on the right edge at (size, size/2), so only its left half
            // falls inside the bitmap. Size 100 with holeDiameter 30 cuts a half circle of radius
            // 15 into the right side around y 50.
            canvas.drawCircle((float) size, (float) (size / 2), (float) (holeDiameter / 2), paint);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // On out of memory, a 1 by 1 alpha-only bitmap is returned in place of null.
            output = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        }

        return output;
    }

    public static int[] getViewLocation(View view) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, (Object) null, 258256384284697L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }

        int[] location = new int[2];
        // A null view yields {0, 0}, which looks the same as a view at the screen origin.
        if (view != null) {
            view.getLocationOnScreen(location);
        }

        return location;
    }

    public static boolean isEnabledFlag() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 258329398729754L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return enabledFlag;
    }

    /**
     * Height the bottom of the screen is covered by, summing the parts asked for: the playing bar,
     * the main bottom bar (with the window inset), the margin under the playing bar, the nav gap
     * and the navigation bar.
     */
    public static int getBottomBarHeight(Context context, boolean withPlayingBar, boolean withBottomBar,
                                         boolean withMargin, boolean withNavGap, boolean withNavBar) {
        int height = 0;
        if (withPlayingBar) {
            height += com.zaltatro.common.utils.SongPage.getPlayingBarHeight();
        }
        if (withBottomBar) {
            height += com.zaltatro.common.utils.SongPage.getBottomBarHeight();
        }
        if (withMargin) {
            height += com.zaltatro.common.utils.SongPage.getMarginHeight();
        }
        if (withNavGap) {
            height += com.zaltatro.common.utils.SongPage.getNavGapHeight();
        }
        if (withNavBar) {
            height += com.zaltatro.common.utils.SystemUtils.getNavBarHeight();
        }
        // With every flag false the result is 0.
        return height;
    }

    /** Hides the status bar for the whole window (full-screen window flag), as pages launched without a status bar ask. */
    public static void hideStatusBarFullScreen(Activity activity) {
        // A null activity or window is ignored without any effect.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Hides the status bar through the decor view's system UI flags (the window flag stays as it is). */
    public static void hideStatusBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // The flag is ORed into the current system UI flags, so flags already set stay set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
