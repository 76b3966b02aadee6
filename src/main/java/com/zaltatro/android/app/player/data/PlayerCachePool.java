/*
 * Keeps the player page's process-wide state in static fields and answers questions about it:
 * which avatar type is chosen and which is in effect, the lyric type, the current short-video tab,
 * cached bitmaps, and the climax and report flags. Most methods first offer the call to SwordProxy
 * under their own numeric id and run their own body only when the proxy does not support it. In
 * the master process, avatar reads go straight to SettingPrefs; in other processes they go through
 * lazily filled static caches, which setAvatarType and saveMusicAvatarType also write. Many
 * predicates are built on getEffectiveAvatarType, avatarStyle, ccTabName and playerMode, so
 * changing one of those fields changes the answers of a whole group of methods. The fields are
 * plain statics, a few of them volatile, and no locking is used anywhere.
 */
package com.zaltatro.android.app.player.data;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.context2.AppState;
import app.artist.CollectionUtils;
import app.realtime.ConfigManager2;
import logger.Logger2;
import nightmode.NightModeUtils;
import com.zaltatro.android.app.player.data.PlaybackCounter;
import playback.PlaybackRecorder;
import playback.PlaybackTracker;
import app.degrade.PlayConfigUtil;
import ralrario.RalraRioConfig;
import skin.custom.SkinManager;
import app.skin2.SkinColorUtil;
import skincolor.SkinColorKey;
import app.synthesis.status.SynthesisStates;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.player.cddynamic.CdDynamicModeHelper;
import com.zaltatro.android.app.player.diy.DiyPlayerPrefs;
import com.zaltatro.android.app.player.entity.PlayModeStatus;
import com.zaltatro.android.app.player.musicpage.AutoAvatar;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.app.player.utils.PlaybackSupportUtil;
import com.zaltatro.android.app.player.view.PlayerMode;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.shortvideo.util.DrawableBuilder;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.shortvideo.ccvideo.playsetting.SvCCPlaySettingPresenter;
import com.zaltatro.shortvideo.config.SVConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.json.JSONObject;

/**
 * 缓存池
 */
public class PlayerCachePool {
    /**
     * Report state. resetReportState sets this field and reportSent back to null and false,
     * together with the three report fields further down.
     */
    private static JSONObject reportJson;
    private static boolean reportSent;
    /**
     * Replaced as a whole by setDurationRange, which stores whatever pair it is given, null
     * included.
     */
    private static Pair<Long, Long> durationRange;
    /**
     * Changed only through setCcModeActive and read back by isCcModeActive.
     */
    private static boolean ccModeActive;
    private static String lastKeyword;
    /**
     * Avatar type cache for processes other than the master. getCurrentAvatarType fills it from
     * SettingPrefs on first read, and setAvatarType overwrites it.
     */
    private static AvatarUtils.AvatarType localAvatarType;
    /**
     * When non-null, getEffectiveAvatarType returns this instead of the current type, except in
     * audiobook mode.
     */
    private static AvatarUtils.AvatarType overrideAvatarType;
    /**
     * Cache behind getMusicAvatarType outside the master process. saveMusicAvatarType writes it
     * and persists the same value to SettingPrefs.
     */
    public static AvatarUtils.AvatarType musicAvatarType;
    /**
     * Filled lazily by getCdAvatarSetting outside the master process. Once non-null, it is not
     * reread from SettingPrefs there.
     */
    public static AvatarUtils.SkinType cdAvatarSetting;
    /**
     * Filled lazily by getAvatarSettingType outside the master process. Once non-null, it is not
     * reread from SettingPrefs there.
     */
    public static AvatarUtils.DownloadInfo avatarSettingType;
    /**
     * Held weakly so the pool does not keep the fragment alive. getDelegateFragment yields null
     * when this was never set or its referent has been collected.
     */
    private static WeakReference<DelegateFragment> fragmentRef;
    public static int currentTabIndex;
    /** Set to have the player page checked once for a blank (black) background on its next draw. */
    public static volatile boolean enableFlagCapG;
    /** Set to hold back the VIP free-ad continue check (VipFreeAdUtils answers false while set); nothing in the tree sets it yet. */
    public static volatile boolean enableFlagR;
    /** Shake mode is on (shake ability "2"); DefaultPrefs.setShakeAbility clears it for any other ability. */
    public static volatile boolean shakeModeActive;
    private static String lastAvatarName;
    /**
     * The three report fields here are zeroed and cleared by resetReportState along with
     * reportJson and reportSent.
     */
    private static long reportStartTime;
    private static int reportCount;
    private static boolean reportPending;
    /**
     * Colors as packed ARGB ints; negative values are simply colors whose alpha byte has its top
     * bit set.
     */
    public static final int[] PRESET_COLORS = {-1, -953438, -940680, -724359, -6555527, -10630913, -2719756};
    /**
     * Concatenated once during class initialisation, so a later change to GlobalEnv.playerResDir
     * does not reach this path.
     */
    public static final String CD_SPLASH_VIDEO_PATH = GlobalEnv.playerResDir + "cd_splash_1.mp4";
    /**
     * Empty by default. getFallbackUrl returns it only for a logged-in user with a DIY component
     * set, and only while it is non-empty.
     */
    private static String fallbackUrl = "";
    private static int lyricOffset = 0;
    /**
     * A soft reference may be cleared under memory pressure, so readers must expect get() to
     * return null.
     */
    public static SoftReference<Bitmap> cachedDefaultBitmap = null;
    public static boolean shouldShowDefault = true;
    public static boolean isLogEnabled = true;
    public static boolean isCacheReady = false;
    public static boolean isAudioMuted = false;
    public static int retryCount = 0;
    private static boolean isUserAction = false;
    public static boolean isFirstLaunch = true;
    public static String cachedLink = "";
    public static volatile Boolean vipCache = null;
    private static boolean loadingPending = false;
    private static boolean isPaused = false;
    public static boolean skipAnim = false;
    public static boolean isRunning = false;
    public static boolean showHint = false;
    public static boolean forceRefresh = false;
    public static int frameIndex = 0;
    public static int[] sizeSteps = {14, 16, 18, 20};
    /**
     * Filled in the static initialiser: {0, 4, 8, 14} at density level 2, otherwise {0, 2, 4, 8}.
     * getNearestOffsetIndex searches it.
     */
    public static int[] sizeOffsets = new int[4];
    /**
     * Built with Arrays.asList, so the list has a fixed size: set() works, but add and remove
     * throw UnsupportedOperationException.
     */
    private static List<AvatarUtils.AvatarType> switchableAvatarTypes;
    private static int avatarSwitchCount;
    /**
     * Written by setAutoSwitchTab, which setCCPlaySource also calls with a value derived from the
     * play source.
     */
    private static volatile boolean isAutoSwitchTab;
    /**
     * Soft cache for getDefaultMusicBitmap, which decodes the resource again whenever this
     * reference is null, cleared or recycled.
     */
    private static SoftReference<Bitmap> defaultMusicBitmapRef;
    private static SoftReference<Bitmap> loadingBitmapRef;
    private static WeakReference<Bitmap> blurBitmapRef;
    public static boolean isAutoPlayEnabled;
    private static boolean hasPendingRefresh;
    public static boolean isNormalMode;
    public static int localIndex;
    /**
     * Starts at 2, so isLyricTypeTwo is true until the value changes. isLyricTypeOne,
     * isLyricTypeTwo and isLyricTypeThree compare against it through getLyricType.
     */
    private static volatile int lyricType;
    private static volatile boolean isLyricLoaded;
    private static boolean hasLoadedDefault;
    public static int fadeLevel;
    private static volatile boolean isTypeChanging;
    public static int noticeCode;
    private static boolean isFirstShow;
    private static Boolean cachedVipFlag;
    public static HashMap<Long, Integer> songPlayCountMap;
    public static boolean isDirty;
    private static int lastLyricType;
    public static boolean isScrolling;
    public static boolean isCdRotating;
    private static int loadTemp;
    public static volatile boolean isTvPlaying;
    /**
     * Returned by isAvatarEnabled. While false, isVideoModeEnabled is false regardless of the tab
     * or avatar.
     */
    private static boolean avatarEnabled;
    private static volatile boolean isSwitchAllowed;
    private static volatile boolean isSwitching;
    public static int defaultAvatarStyle;
    /**
     * Compared with SynthesisStates constants: STATUS_IDLE and STATUS_UNSET both count as the
     * default style in isDefaultStyleOrTypeB, and STATUS_ACTIVE is required by isVisualEffectTab.
     */
    public static volatile int avatarStyle;
    public static volatile int lastAvatarStyle;
    public static int headerIndex;
    public static boolean showCover;
    /**
     * Name of the current tab. isVisualEffectTab and isVideoLyricMode match it by exact string;
     * the empty default matches none of their names unless the configured CC tab name is empty
     * too.
     */
    public static String ccTabName;
    public static boolean isShowingTab;
    public static boolean isRecording;
    public static volatile boolean isVideoPrepared;
    public static volatile boolean isVideoPlaying;
    private static boolean isLyricShown;
    private static boolean isDesktopLyricShown;
    private static boolean isLyricEnabled;
    private static String lastTabName;
    public static AvatarUtils.AvatarType pendingAvatarType;
    /**
     * Starts as IMMERSE. applyCurrentAvatarType, and therefore getAlphaFactor, overwrites it only
     * when isValidAvatarType accepts the current type.
     */
    public static AvatarUtils.AvatarType lastAvatarType;
    private static SoftReference<Bitmap> coverBitmapRef;
    public static boolean isSeeking;
    public static boolean isDragging;
    /** The player page skips its next update; a login page paused then is not hijacked (HijackingAccountFragment). */
    private static volatile boolean skipNextUpdate;

    /**
     * Plain read of the volatile flag; nothing in this class sets it.
     */
    public static boolean isSkipNextUpdate() {
        return skipNextUpdate;
    }
    public static boolean isMiniBarShown;
    public static boolean isFullScreen;
    public static boolean isLandscape;
    /**
     * Defaults to "Normal". isAudioBookMode and isMiniAudioBookMode classify it through
     * LBookUtils, and that result gates several avatar predicates.
     */
    @PlayerMode
    public static String playerMode;
    /**
     * Returned by getLyricSource; empty by default.
     */
    private static String lastLyricLink;
    private static int ccRetryCount;
    private static boolean isCcMuted;
    private static boolean isCcPrepared;
    /**
     * Defaults to 1, which is SV_CC_FROM_PLAY_PAGE. setCCPlaySource replaces it and also
     * recomputes isAutoSwitchTab.
     */
    @SvCCPlaySource
    private static volatile int ccPlaySource;
    /**
     * Defaults to 42, which is SV_CC_FROM_OLD_USER in SvCCPlayPvModeSource.
     */
    @SvCCPlayPvModeSource
    private static volatile int ccPvModeSource;
    /**
     * Volatile and written by setCcLink, so a write from one thread is seen by readers on others.
     */
    private static volatile String ccLinkStr;
    private static volatile int h5From;
    private static boolean isCcFromPush;
    private static boolean isCcAutoPlay;
    private static String ccSongHash;
    private static long ccStartTime;
    /**
     * Raw Set type, so the compiler does not check the types of its elements.
     */
    private static final Set reportedIds;
    public static boolean isSvShown;
    public static boolean isSvLoading;
    public static boolean isSvMuted;
    public static int svPlayCount;
    public static boolean isSvPrepared;
    public static boolean isSvReleased;
    public static int svPosition;
    /**
     * LIFO pairs of description and start time in milliseconds. startFunctionInvoke pushes and
     * endFunctionInvoke pops, and only while report logging is enabled.
     */
    private static Stack<Pair<String, Long>> invokeStack;
    public static Bitmap defaultBitmap;
    /**
     * The same ArrayList instance for the class's lifetime. setAutoAvatars refills it in place,
     * and getAutoAvatars hands it out directly, so holders see later changes.
     */
    private static List<AutoAvatar> autoAvatarList;
    private static boolean hasAutoAvatars;
    private static boolean isAvatarChanging;
    private static int avatarChangeCount;
    private static boolean isFirstAvatarLoad;
    private static int autoAvatarIndex;
    private static boolean autoAvatarEnabled;
    private static boolean isAutoAvatarShown;
    private static long lastUpdateTime;
    private static boolean typeChangeLock;
    private static PlayerCacheState cacheState;
    private static int pendingStateCode;
    private static boolean isPendingRefresh;
    private static int lastSourceIndex;
    public static boolean isCcShown;
    private static boolean ccVisible;
    private static boolean isCcPaused;
    private static long cacheExpireTime;
    private static boolean isCcPending;
    private static boolean ccTabOpen;
    private static boolean isTvMode;
    private static String aiCreateUrl;
    /**
     * Null until the first isAudioClimax call asks FeeSupportServerUtils or setIsAudioClimax(true)
     * sets it. After that, the cached value is returned without asking again.
     */
    private static Boolean cachedClimaxFlag;
    private static Boolean hasClimaxShown;
    private static PlaybackCounter playbackCounter;
    private static PlayModeStatus playModeStatus;
    private static PlaybackRecorder playbackRecorder;
    private static boolean isPlayModeChanged;
    private static PlaybackTracker playbackTracker;

    static {
        // getDensityLevel runs here during class initialisation, so the offsets reflect the
        // density at first use of the class and are not recomputed.
        if (getDensityLevel() == 2) {
            int[] offsets = PlayerCachePool.sizeOffsets;
            offsets[0] = 0;
            offsets[1] = 4;
            offsets[2] = 8;
            offsets[3] = 14;
        } else {
            int[] offsets = PlayerCachePool.sizeOffsets;
            offsets[0] = 0;
            offsets[1] = 2;
            offsets[2] = 4;
            offsets[3] = 8;
        }
        // MAGIC, Music, FullScreen and None; the last three are among the types isValidAvatarType
        // rejects.
        switchableAvatarTypes = Arrays.asList(new AvatarUtils.AvatarType[]{AvatarUtils.AvatarType.MAGIC, AvatarUtils.AvatarType.Music,
                AvatarUtils.AvatarType.FullScreen, AvatarUtils.AvatarType.None});
        avatarSwitchCount = 0;
        isAutoSwitchTab = false;
        defaultMusicBitmapRef = null;
        loadingBitmapRef = null;
        blurBitmapRef = null;
        isAutoPlayEnabled = false;
        hasPendingRefresh = false;
        isNormalMode = true;
        localIndex = -1;
        lyricType = 2;
        isLyricLoaded = false;
        hasLoadedDefault = false;
        fadeLevel = 2;
        isTypeChanging = false;
        noticeCode = 101;
        isFirstShow = true;
        cachedVipFlag = null;
        songPlayCountMap = new HashMap<>();
        isDirty = false;
        lastLyricType = -1;
        isScrolling = false;
        isCdRotating = false;
        loadTemp = 0;
        isTvPlaying = false;
        avatarEnabled = true;
        isSwitchAllowed = true;
        isSwitching = false;
        // Both the default and the current style start as STATUS_IDLE, so isDefaultStyleOrTypeB is
        // true from the start.
        avatarStyle = defaultAvatarStyle = SynthesisStates.STATUS_IDLE;
        lastAvatarStyle = SynthesisStates.STATUS_IDLE;
        headerIndex = 0;
        showCover = true;
        ccTabName = "";
        isShowingTab = false;
        isRecording = false;
        isVideoPrepared = false;
        isVideoPlaying = false;
        isLyricShown = false;
        isDesktopLyricShown = false;
        isLyricEnabled = true;
        lastTabName = null;
        pendingAvatarType = null;
        lastAvatarType = AvatarUtils.AvatarType.IMMERSE;
        coverBitmapRef = null;
        isSeeking = false;
        isDragging = false;
        isMiniBarShown = false;
        isFullScreen = false;
        isLandscape = false;
        playerMode = "Normal";
        lastLyricLink = "";
        ccRetryCount = 0;
        isCcMuted = false;
        isCcPrepared = false;
        ccPlaySource = 1;
        ccPvModeSource = 42;
        ccLinkStr = "";
        h5From = 0;
        isCcFromPush = false;
        isCcAutoPlay = false;
        ccSongHash = "";
        ccStartTime = 0L;
        reportedIds = new HashSet<>();
        isSvShown = false;
        isSvLoading = false;
        isSvMuted = false;
        svPlayCount = 0;
        isSvPrepared = false;
        isSvReleased = false;
        svPosition = 0;
        invokeStack = new Stack<>();
        defaultBitmap = null;
        autoAvatarList = new ArrayList<>();
        hasAutoAvatars = false;
        isAvatarChanging = false;
        avatarChangeCount = 0;
        isFirstAvatarLoad = true;
        autoAvatarIndex = 0;
        autoAvatarEnabled = true;
        isAutoAvatarShown = false;
        lastUpdateTime = 0L;
        typeChangeLock = false;
        // The helper objects created here exist from class load on and are never replaced inside
        // this class.
        cacheState = new PlayerCacheState();
        pendingStateCode = 0;
        isPendingRefresh = false;
        lastSourceIndex = -1;
        isCcShown = false;
        ccVisible = false;
        isCcPaused = false;
        cacheExpireTime = 0L;
        isCcPending = false;
        ccTabOpen = false;
        isTvMode = false;
        aiCreateUrl = null;
        cachedClimaxFlag = null;
        hasClimaxShown = Boolean.FALSE;
        playbackCounter = new PlaybackCounter();
        playModeStatus = new PlayModeStatus();
        playbackRecorder = new PlaybackRecorder();
        isPlayModeChanged = false;
        playbackTracker = new PlaybackTracker();
    }

    public static ColorStateList createColorStateList(int color) {
        // When SwordSwitches.switches3 is non-null, SwordProxy is asked with this method's id, and
        // a supported result is returned instead of running the code below. Most methods here open
        // with this same check.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(color, null, 261499084641308L);
            if (result.isSupported) {
                return (ColorStateList) result.result;
            }
        }
        // (int) (255 * 0.5f) is 127, so the pressed color is the same color at about half opacity.
        int colorPre = SkinColorUtil.setColorAlpha(color, (int) (255 * 0.5f));
        // A ColorStateList picks the first state set that matches. The empty set matches every
        // state, so it must stay last, or the pressed entry would never be chosen.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };

        int[] colors = new int[]{
                colorPre,
                color
        };
        return new ColorStateList(states, colors);
    }

    public static boolean isAiCreateEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 261937171312154L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Remote config flag; it reads as true when the key is absent.
        return ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.aiWriteSongMenuEnable, true);
    }

    public static boolean isAudioClimax() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 261945761246748L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Computed once and then cached. Only setIsAudioClimax changes the cached value, so later
        // server-side changes are not picked up here.
        if (cachedClimaxFlag == null) {
            cachedClimaxFlag = FeeSupportServerUtils.isClimaxModeOn(false);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("player_climax_cache", "isAudioClimax:" + cachedClimaxFlag + ", appFront:" + AppState.isForeProcess());
        }
        return cachedClimaxFlag;
    }

    public static boolean isPlaybackActive() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 261443250065439L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean idle = PlayerUtils.isPlaybackIdle();
        // Audiobook mode always gives true. Otherwise, with PlayConfigUtil's quick option on, the
        // result is just PlayerUtils.isPlaybackIdle; with it off, it is that value or
        // PlaybackServiceUtil.isOnlinePlaybackActive.
        return isAudioBookMode() ? true : PlayConfigUtil.instance.isQuickEvbeVikOpt() ? idle : idle || PlaybackServiceUtil.isOnlinePlaybackActive();
    }

    public static boolean isDelayDisabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260232069270045L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True only when the saved switch is exactly -2; getDelayMillis would turn the same value
        // into -2000.
        return RalraRioConfig.getSavedSwitch() == -2;
    }

    public static boolean isCdDynamicAvatar() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260472587442205L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        AvatarUtils.AvatarType effectiveType = PlayerCachePool.getEffectiveAvatarType();
        // Compares the effective type, so an override type set in this pool wins over the stored
        // setting outside audiobook mode.
        return effectiveType == AvatarUtils.AvatarType.CD_DYNAMIC;
    }

    public static boolean isCdDynamicEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260515537115679L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // All five conditions must hold. The && chain stops at the first false, so
        // CdDynamicModeHelper is consulted only after the avatar, style and mode checks pass.
        return isCdDynamicAvatar() && isDefaultStyleOrTypeB()
                && !PlayerCachePool.isAudioBookMode() && !PlayerCachePool.isMiniAudioBookMode()
                && CdDynamicModeHelper.isCdDynamicEnabled();
    }

    /**
     * 返回列表中第一个类型匹配的头像下标，没有则返回-1
     */
    public static int indexOfAvatarType(List<AutoAvatar> list, @NonNull AvatarUtils.AvatarType type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(list, type, null, 261632228629531L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns -1 whenever CollectionUtils.isNotEmpty rejects the list.
        if (!CollectionUtils.isNotEmpty(list)) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            AutoAvatar avatar = list.get(i);
            // Null entries are skipped. With duplicates, the lowest index wins; for example, types
            // [SKIN, DJ, DJ] searched for DJ return 1.
            if (avatar != null && avatar.getType() == type) {
                return i;
            }
        }
        return -1;
    }

    public static boolean applyCurrentAvatarType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260451112605720L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Uses the current type, not the effective one, so an override type has no effect here.
        AvatarUtils.AvatarType obj = PlayerCachePool.getCurrentAvatarType();
        boolean valid = PlayerCachePool.isValidAvatarType(obj);
        if (valid) {
            // This side effect also happens through getAlphaFactor, so reading the alpha can
            // change lastAvatarType.
            PlayerCachePool.lastAvatarType = obj;
        }
        return valid;
    }

    public static boolean isDjAvatar() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260498357246491L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        AvatarUtils.AvatarType effectiveType = PlayerCachePool.getEffectiveAvatarType();
        return effectiveType == AvatarUtils.AvatarType.DJ;
    }

    public static boolean isDiyAvatar() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260524127050777L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        AvatarUtils.AvatarType effectiveType = PlayerCachePool.getEffectiveAvatarType();
        // Unlike isDjAvatar, a DIY effective type also needs the default avatar style and must not
        // be in either audiobook mode.
        return effectiveType == AvatarUtils.AvatarType.DIY && isDefaultAvatarStyle()
                && !PlayerCachePool.isAudioBookMode() && !PlayerCachePool.isMiniAudioBookMode();
    }

    public static boolean isTypeResetPending() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 261726717911577L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Plain read of typeChangeLock, which starts false.
        return typeChangeLock;
    }

    public static boolean isLyricTypeOne() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260610026397725L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // getLyricType logs each read when report logging is on, so these checks also add log
        // lines.
        return getLyricType() == 1;
    }

    public static boolean isCcModeActive() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260910674113051L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ccModeActive;
    }

    public static boolean isCcTabOpen() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 261168372154399L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ccTabOpen;
    }

    public static boolean isCcMvTabEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 261434660130845L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Remote config int; a missing key reads as 1, so the tab counts as enabled by default.
        // Any value other than 1 disables it.
        return ConfigManager2.getInstance().getInt(SVConfigKeys.listen_shortvideo_cc_mvtab_lb_tab_switch, 1) == 1;
    }

    public static boolean isAudioBookMode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260872019406874L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Classification of playerMode is left to LBookUtils; the default "Normal" is passed as
        // is.
        return LBookUtils.isEvbeVikType(playerMode);
    }

    public static boolean isMiniAudioBookMode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260876314374171L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return LBookUtils.isEvbeVikMini(playerMode);
    }

    public static boolean isLyricTypeTwo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260614321365022L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getLyricType() == 2;
    }

    public static boolean isHeaderTypeB() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260352328356377L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // STATUS_UNSET is the only avatarStyle value that counts as type B.
        return avatarStyle == SynthesisStates.STATUS_UNSET;
    }

    public static boolean isLyricTypeThree() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260618616332319L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getLyricType() == 3;
    }

    public static boolean isCcVisible() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 261155487252508L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ccVisible;
    }

    public static boolean isPodClassicAvatar() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260489767311897L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        AvatarUtils.AvatarType effectiveType = PlayerCachePool.getEffectiveAvatarType();
        return effectiveType == AvatarUtils.AvatarType.POD_CLASSIC;
    }

    public static boolean isVisualEffectTab() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260343738421279L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The tab name must equal one of the three literal names exactly and avatarStyle must be
        // STATUS_ACTIVE; a matching tab under any other style gives false.
        return (TextUtils.equals(ccTabName, "频谱") || TextUtils.equals(ccTabName, "动感")
                || TextUtils.equals(ccTabName, "场景")) && avatarStyle == SynthesisStates.STATUS_ACTIVE;
    }

    public static boolean isSkinAvatarVisible() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260481177376799L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The same gating as isCdDynamicEnabled without the helper check: a SKIN effective type,
        // the default style or type B, and neither audiobook mode.
        return isSkinAvatar() && isDefaultStyleOrTypeB() && !PlayerCachePool.isAudioBookMode() && !PlayerCachePool.isMiniAudioBookMode();
    }

    public static boolean isSkinAvatar() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260468292474908L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        AvatarUtils.AvatarType effectiveType = PlayerCachePool.getEffectiveAvatarType();
        // Compares the effective type, so an override type outside audiobook mode decides the
        // result.
        return effectiveType == AvatarUtils.AvatarType.SKIN;
    }

    public static boolean isValidAvatarType(AvatarUtils.AvatarType avatarType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(avatarType, null, 260622911300120L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Whitelist of types. Null and any type not listed, such as Music, FullScreen and None,
        // give false.
        return avatarType == AvatarUtils.AvatarType.Album || avatarType == AvatarUtils.AvatarType.Album_SQUARE_BIG
                || avatarType == AvatarUtils.AvatarType.IMMERSE || avatarType == AvatarUtils.AvatarType.SIMPLE
                || avatarType == AvatarUtils.AvatarType.DJ || avatarType == AvatarUtils.AvatarType.DIALECT
                || avatarType == AvatarUtils.AvatarType.Album_CD || avatarType == AvatarUtils.AvatarType.SKIN
                || avatarType == AvatarUtils.AvatarType.CD_DYNAMIC || avatarType == AvatarUtils.AvatarType.DIY
                || avatarType == AvatarUtils.AvatarType.AI_PIC || avatarType == AvatarUtils.AvatarType.CITY_MEETING
                || avatarType == AvatarUtils.AvatarType.Album_SQUARE_SMALL || avatarType == AvatarUtils.AvatarType.Melody
                || avatarType == AvatarUtils.AvatarType.SV || avatarType == AvatarUtils.AvatarType.MAGIC
                || avatarType == AvatarUtils.AvatarType.POD_CLASSIC || avatarType == AvatarUtils.AvatarType.STUDY;
    }

    public static boolean isDefaultStyleOrTypeB() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260348033389080L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True for STATUS_IDLE or STATUS_UNSET, the two styles treated as default.
        return avatarStyle == SynthesisStates.STATUS_IDLE || isHeaderTypeB();
    }

    public static boolean isDefaultAvatarStyle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260438227703325L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Same test as isDefaultStyleOrTypeB. isDiyAvatar uses this one, while the CD dynamic and
        // skin checks use the other.
        return avatarStyle == SynthesisStates.STATUS_IDLE || isHeaderTypeB();
    }

    public static boolean isStudyAvatar() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260502652213788L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        AvatarUtils.AvatarType effectiveType = PlayerCachePool.getEffectiveAvatarType();
        // Effective-type comparison, like the other single-type predicates.
        return effectiveType == AvatarUtils.AvatarType.STUDY;
    }

    public static void endFunctionInvoke(String functionDesc) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(functionDesc, null, 261563509151771L).isSupported) {
            return;
        }
        // startFunctionInvoke returns early under the same condition, so pushes and pops only pair
        // up if report logging stays the same between the two calls.
        if (!DebugLog.getReportLogEnabled())
            return;
        try {
            // On an empty stack, pop throws EmptyStackException, which the catch below absorbs, so
            // an end call without a start only prints a stack trace.
            Pair<String, Long> pairPoint = invokeStack.pop();
            if (pairPoint == null) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logWarning("player_function_invoke", "=== " + functionDesc + " === no push invoke");
                }
                return;
            }
            // The popped entry is discarded even on a mismatch. Calls must therefore end in
            // reverse order of their starts, or later end calls compare against the wrong entries.
            if (!pairPoint.first.equals(functionDesc)) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logWarning("player_function_invoke", "=== " + functionDesc + " === not match with last point :" + pairPoint.first);
                }
                return;
            }
            // Wall-clock difference in milliseconds; for example, a start at 1000 and an end at
            // 1250 log a cost of 250.
            long cost = System.currentTimeMillis() - pairPoint.second;
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("player_function_invoke",
                        "=== " + functionDesc + " === cost: " + cost);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSvAvatar() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 261121127513628L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Uses the current type, not the effective one, unlike most of the type predicates.
        return PlayerCachePool.getCurrentAvatarType() == AvatarUtils.AvatarType.SV;
    }

    public static String getAiCreateUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 261941466279451L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String url = ConfigManager2.getInstance().getString(KGConfigKeysBase.aiWriteSongMenuJumpUrl);
        // An empty or missing config value falls back to a built-in default link.
        if (TextUtils.isEmpty(url)) {
            url = "https://m.example/ssr/aik_ssr/aicreatehome?ssr_header_param=983231&isHideTitleBar=1&type=1";
        }
        return url;
    }

    public static boolean isAvatarEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260429637768731L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return PlayerCachePool.avatarEnabled;
    }

    public static AvatarUtils.AvatarType getCurrentAvatarType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260713105614365L);
            if (result.isSupported) {
                return (AvatarUtils.AvatarType) result.result;
            }
        }
        // The master process reads SettingPrefs on every call and returns the stored value as is.
        // Other processes cache the first read and pass it through PlayerUtils.resolveAvatarType
        // each time.
        if (AppState.isMasterProcess())
            return SettingPrefs.getInstance().getAvatarType();
        if (localAvatarType == null) {
            localAvatarType = SettingPrefs.getInstance().getAvatarType();
        }
        return PlayerUtils.resolveAvatarType(localAvatarType);
    }

    public static boolean isVideoOrSvMode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260425342801434L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // With the SV player enabled, only an SV current avatar counts; otherwise the current tab
        // name decides.
        if (PlaybackSupportUtil.isSvPlayerEnabled())
            return PlayerCachePool.isSvAvatar();
        return PlayerCachePool.isVideoLyricMode();
    }

    public static String getAvatarTypeName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260640091169308L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        AvatarUtils.AvatarType type = PlayerCachePool.getCurrentAvatarType();
        // A null current type gives a fixed placeholder label instead of throwing.
        return type == null ? "异常" : type.typeName;
    }

    public static boolean isVideoModeEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260433932736028L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean isVideoSvMode = PlayerCachePool.isVideoOrSvMode();
        // isVideoOrSvMode is evaluated first; avatarEnabled then acts as a global off switch.
        return isVideoSvMode && isAvatarEnabled();
    }

    public static List<AutoAvatar> getAutoAvatars() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 261619343727640L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Returns the live backing list, not a copy, so changes made by the caller alter the
        // pool's list.
        return autoAvatarList;
    }

    public static boolean isVideoLyricMode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260339443453982L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Matches four names: two literals, the configured CC tab name and getVideoTabName, which
        // returns the same literal as the first. getCcTabName's local variable shadows the field,
        // so this compares the field with the config name.
        return TextUtils.equals(ccTabName, "视频") || TextUtils.equals(ccTabName, "竖屏MV")
                || TextUtils.equals(ccTabName, PlayerCachePool.getCcTabName()) || TextUtils.equals(ccTabName, getVideoTabName());
    }

    public static AvatarUtils.DownloadInfo getAvatarSettingType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260734580451354L);
            if (result.isSupported) {
                return (AvatarUtils.DownloadInfo) result.result;
            }
        }
        // The master process reads the setting every time; other processes keep their first read
        // in avatarSettingType.
        if (AppState.isMasterProcess())
            return SettingPrefs.getInstance().getPlayerCdDynamicModeSelect();
        if (avatarSettingType == null)
            avatarSettingType = SettingPrefs.getInstance().getPlayerCdDynamicModeSelect();
        return avatarSettingType;
    }

    public static boolean isSpecialMode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 261490494706714L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Any one of the four night or skin modes is enough.
        boolean specialMode = NightModeUtils.isNightMode() || NightModeUtils.isDarkSkin() || NightModeUtils.isSkin45Mode() || NightModeUtils.isSkin60Mode();
        return specialMode;
    }

    /**
     * 获取默认音乐封面位图
     *
     * @param context 应用上下文
     * @return 默认封面位图
     */
    public static Bitmap getDefaultMusicBitmap(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 260841954635291L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        // The bitmap is reloaded when the reference was never set, has been cleared by the
        // collector, or points to a recycled bitmap.
        if (defaultMusicBitmapRef == null || defaultMusicBitmapRef.get() == null || defaultMusicBitmapRef.get().isRecycled()) {
            Bitmap tempBitmap = null;
            if (context != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel and has no alpha channel, halving memory
                // compared with ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tt_icon_def_music, options);
            }
            // A null context or a failed decode reports an error and returns null without caching
            // anything, so the next call tries to decode again.
            if (tempBitmap == null) {
                ErrorReporter.report();
                return null;
            }
            defaultMusicBitmapRef = new SoftReference<>(tempBitmap);
        }
        return defaultMusicBitmapRef.get();
    }

    public static void resetReportState() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 261928581377560L).isSupported) {
            return;
        }
        reportStartTime = 0L;
        reportCount = 0;
        reportPending = false;
        reportJson = null;
        reportSent = false;
    }

    public static String getCoverUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260150464890394L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Delegates entirely to getFallbackUrl, so the result is never null and never empty.
        return getFallbackUrl();
    }

    public static void setDurationRange(Pair<Long, Long> range) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(range, null, 261902811573274L).isSupported) {
            return;
        }
        durationRange = range;
    }

    private static String getFallbackUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260146169923097L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Logged-out users and users without a DIY component always get the built-in default image
        // link, whatever fallbackUrl holds.
        if (!CommonEnvManager.isLoggedIn()) {
            return "https://static.example/a2a5be94921a2b38a46a5ff18fec008e.jpg";
        }
        if (!DiyPlayerPrefs.getInstance().isDiyComponentSet()) {
            return "https://static.example/a2a5be94921a2b38a46a5ff18fec008e.jpg";
        } else {
            // Even for a DIY user, an empty fallbackUrl gives the built-in default link.
            return !TextUtils.isEmpty(fallbackUrl) ? fallbackUrl : "https://static.example/a2a5be94921a2b38a46a5ff18fec008e.jpg";
        }
    }

    public static void setAvatarType(AvatarUtils.AvatarType obj, String src) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(obj, src, null, 260824774765599L).isSupported) {
            return;
        }
        // A null type is ignored and only logged, so neither the cache nor the stored setting
        // changes.
        if (obj == null) {
            DebugLog.logDebugFormat("player_avatar", "setAvatarType method return because null ,stack:%s", DebugLog.currentStackTrace());
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("player_avatar", "1 pool old_avatar: " + (PlayerCachePool.localAvatarType != null ? PlayerCachePool.localAvatarType.typeName : null) + ", new avatar : " + obj.typeName + "\n" + DebugLog.currentStackTrace());
        }
        // The old value is logged before it is overwritten, so this line shows the transition from
        // one type to the next.
        Logger2.info("PlayerCachePool", "setAvatarType_old：" + (PlayerCachePool.localAvatarType == null ? "null" : PlayerCachePool.localAvatarType.typeName) + ",new:" + obj.typeName + " source:" + src);
        PlayerCachePool.localAvatarType = obj;
        // Persisting goes through saveMusicAvatarType, which also sets musicAvatarType and writes
        // SettingPrefs, so both caches and the stored setting agree afterwards.
        PlayerCachePool.saveMusicAvatarType(obj);
    }

    /** True when the user keeps one chosen avatar type, i.e. the auto avatar setting is off. */
    public static boolean isFixedAvatarType() {
        return !PlayAvatarPrefer.getInstance().isAutoAvatar();
    }

    public static AvatarUtils.AvatarType getEffectiveAvatarType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260236364237342L);
            if (result.isSupported) {
                return (AvatarUtils.AvatarType) result.result;
            }
        }
        // In audiobook mode the override type is ignored and the current type is returned.
        if (isAudioBookMode()) {
            return getCurrentAvatarType();
        }
        return overrideAvatarType == null ? getCurrentAvatarType() : overrideAvatarType;
    }

    public static void setAutoAvatars(List<AutoAvatar> autoAvatars) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(autoAvatars, null, 261623638694937L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("player_avatar123", "setAvatarTypes " + "\n" + DebugLog.currentStackTrace());
        }
        // The list is cleared before addAll. A null argument would make addAll throw, leaving the
        // pool's list already emptied.
        autoAvatarList.clear();
        autoAvatarList.addAll(autoAvatars);
        AvatarUtils.AvatarType avatarType = PlayerCachePool.getEffectiveAvatarType();
        if (avatarType == null) {
            avatarType = PlayerCachePool.getCurrentAvatarType();
        }
    }

    public static String getLastAvatarName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 261731012878874L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return lastAvatarName;
    }

    public static void setFallbackUrl(String defUrl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(defUrl, null, 260137579987999L).isSupported) {
            return;
        }
        fallbackUrl = defUrl;
    }

    public static float getAlphaFactor() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260661566006297L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        // Skin avatars get 0.7. Otherwise the result is 0.8 for a type isValidAvatarType accepts
        // and 0.85 for any other, and applyCurrentAvatarType also updates lastAvatarType along the
        // way.
        if (PlayerCachePool.isSkinAvatar()) {
            return 0.7f;
        }
        boolean isValidType = PlayerCachePool.applyCurrentAvatarType();
        return isValidType ? 0.8f : 0.85f;
    }

    public static void setCcLink(String ccUrl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(ccUrl, null, 261297221175325L).isSupported) {
            return;
        }
        // Stored in a volatile field, so readers on other threads see the new link.
        PlayerCachePool.ccLinkStr = ccUrl;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair("PlayerFragment", "setCCFromLinkStr: " + ccUrl);
        }
    }

    public static String getCcTabName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 261426070196251L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // This local variable shadows the static ccTabName field, so the method returns the config
        // value or a fixed default and never the field.
        String ccTabName = ConfigManager2.getInstance().getString(SVConfigKeys.listen_shortvideo_cc_mvtab_lb_tab_name);
        if (TextUtils.isEmpty(ccTabName)) {
            ccTabName = "剧场";
        }
        return ccTabName;
    }

    public static void setCCPlaySource(@SvCCPlaySource int source) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(source, null, 261310106077720L).isSupported) {
            return;
        }
        ccPlaySource = source;
        // Only sources 13 (SV_CC_FROM_MUSIC_CONFIG) and 22 (SV_CC_FROM_FAV_TO_MV_TAB) turn auto
        // tab switching on. Every other source, for example 1, turns it off.
        boolean isAutoSwitchTabSource = source == PlayerCachePool.SvCCPlaySource.SV_CC_FROM_MUSIC_CONFIG || source == PlayerCachePool.SvCCPlaySource.SV_CC_FROM_FAV_TO_MV_TAB;
        setAutoSwitchTab(isAutoSwitchTabSource);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair("PlayerFragment", "setCCPlaySource: " + source + ",isAutoSwitchTabSource=" + isAutoSwitchTabSource);
        }
        //音频mv播放来源
        SvCCPlaySettingPresenter.getInstance().updateAudioMuteState(source);
    }

    public static int getLyricType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260219184368154L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Every read logs when report logging is on, which is why the predicates built on this
        // method also log.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("player_lyric", "getLyricType1: " + lyricType);
        }
        return lyricType;
    }

    public static void setLyricOffset(@IntRange(from = -2147483648L, to = 2147483647L) int offset) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(offset, null, 260159054824988L).isSupported) {
            return;
        }
        // The full int range is accepted, negatives included, and stored without any check.
        lyricOffset = offset;
    }

    public static AvatarUtils.AvatarType getMusicAvatarType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260721695548959L);
            if (result.isSupported) {
                return (AvatarUtils.AvatarType) result.result;
            }
        }
        // Same pattern as getCurrentAvatarType but backed by musicAvatarType. The master process
        // returns SettingPrefs directly, without PlayerUtils.resolveAvatarType.
        if (AppState.isMasterProcess())
            return SettingPrefs.getInstance().getAvatarType();
        if (musicAvatarType == null) {
            musicAvatarType = SettingPrefs.getInstance().getAvatarType();
        }
        return PlayerUtils.resolveAvatarType(musicAvatarType);
    }

    public static void setPendingStateCode(@IntRange(from = -2147483648L, to = 2147483647L) int code) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(code, null, 261151192285211L).isSupported) {
            return;
        }
        PlayerCachePool.pendingStateCode = code;
    }

    public static AvatarUtils.SkinType getCdAvatarSetting() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260730285484057L);
            if (result.isSupported) {
                return (AvatarUtils.SkinType) result.result;
            }
        }
        // Outside the master process, the first read is cached and returned as is, with no resolve
        // step.
        if (AppState.isMasterProcess())
            return SettingPrefs.getInstance().getPlayerBgSkinModeMusicSelect();
        if (cdAvatarSetting == null)
            cdAvatarSetting = SettingPrefs.getInstance().getPlayerBgSkinModeMusicSelect();
        return cdAvatarSetting;
    }

    public static void setH5From(int from) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(from, null, 261288631240731L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair("PlayerFragment", "setH5From: " + from);
        }

        // Written to a volatile field after the log line; nothing here reads it back.
        h5From = from;
    }

    /**
     * 返回 sizeOffsets 中与给定值最接近的下标
     */
    public static int getNearestOffsetIndex(@IntRange(from = -2147483648L, to = 2147483647L) int value) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, null, 260167644759582L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Linear scan over sizeOffsets. Because the comparison is <=, ties go to the later index;
        // for example, with {0, 2, 4, 8} a value of 3 is 1 away from both 2 and 4 and returns 2,
        // and a value of 100 returns 3.
        int index = 0;
        // Starting at Integer.MAX_VALUE means index 0 is always accepted first, so an empty array
        // would return 0.
        int minDistance = Integer.MAX_VALUE;
        int nearestIndex = 0;
        while (true) {
            int[] offsets = PlayerCachePool.sizeOffsets;
            if (index >= offsets.length) {
                return nearestIndex;
            }
            if (Math.abs(offsets[index] - value) <= minDistance) {
                minDistance = Math.abs(PlayerCachePool.sizeOffsets[index] - value);
                nearestIndex = index;
            }
            index++;
        }
    }

    public static void setIsAudioClimax(boolean climax) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(climax, null, 261932876344857L).isSupported) {
            return;
        }
        // true always caches TRUE. false only overrides a value that is already cached, so if
        // nothing is cached yet, the next isAudioClimax still asks FeeSupportServerUtils.
        if (climax) {
            PlayerCachePool.cachedClimaxFlag = Boolean.TRUE;
        } else if (PlayerCachePool.cachedClimaxFlag != null) {
            PlayerCachePool.cachedClimaxFlag = Boolean.FALSE;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("player_climax_cache", "setIsAudioClimax:" + climax + ",isAudioClimax:" + cachedClimaxFlag + ", appFront:" + AppState.isForeProcess());
        }
    }

    public static long getDelayMillis() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 261567804119068L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // The saved switch value is read as seconds; for example, 5 gives 5000 ms. The
        // multiplication is done in long arithmetic.
        return RalraRioConfig.getSavedSwitch() * 1000L;
    }

    public static void setAutoSwitchTab(boolean autoSwitch) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(autoSwitch, null, 261460429935131L).isSupported) {
            return;
        }
        // Stored in a volatile field; setCCPlaySource overwrites it on every call.
        isAutoSwitchTab = autoSwitch;
    }

    /**
     * 获取缓存的关键词
     *
     * @return 关键词
     */
    public static String getCachedKeyword() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260966508688920L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return lastKeyword;
    }

    public static void setCcModeActive(boolean active) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(active, null, 260914969080348L).isSupported) {
            return;
        }
        ccModeActive = active;
    }

    public static DelegateFragment getDelegateFragment() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260317968617497L);
            if (result.isSupported) {
                return (DelegateFragment) result.result;
            }
        }
        // getDelegateFragment returns null both when no reference was ever stored and when the
        // fragment has been collected.
        Reference reference = PlayerCachePool.fragmentRef;
        if (reference != null) {
            return (DelegateFragment) reference.get();
        }
        return null;
    }

    public static void saveMusicAvatarType(AvatarUtils.AvatarType obj) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(obj, null, 260725990516760L).isSupported) {
            return;
        }
        // Expects a non-null type: with report logging on, the log line reads obj.typeName.
        // setAvatarType checks for null before calling this.
        PlayerCachePool.musicAvatarType = obj;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("player_cdview", "setMusicAvatarType " + obj.typeName + "\n" + DebugLog.currentStackTrace());
        }
        // Persisted on every call, including repeats of the same value.
        SettingPrefs.getInstance().setAvatarType(obj);
    }

    public static int getDensityLevel() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260678745875485L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Screen density is compared against 2.0; for example, 1.5 gives level 1 and 3.0 gives
        // level 2. The static initialiser uses this level to choose sizeOffsets.
        if (SystemUtils.getScreenDensity() >= 2.0) {
            return 2;
        }
        return 1;
    }

    public static void handleCcEnable(boolean isCCOpen) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(isCCOpen, null, 261503379608605L).isSupported;
        }
    }

    public static String getLyricSource() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 260927853982239L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return lastLyricLink;
    }

    public static void startFunctionInvoke(String functionDesc) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(functionDesc, null, 261559214184474L).isSupported) {
            return;
        }
        // Pushing only while report logging is on keeps the stack empty in normal runs;
        // endFunctionInvoke applies the same gate.
        if (!DebugLog.getReportLogEnabled())
            return;
        // Records the current time so endFunctionInvoke can compute the elapsed milliseconds.
        // Nested calls stack up and must end in reverse order.
        invokeStack.push(new Pair<>(functionDesc, System.currentTimeMillis()));
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("player_function_invoke", "=== " + functionDesc + " === startInvoke: ");
        }
    }

    public static String getVideoTabName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 261430365163548L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Fixed literal that isVideoLyricMode also matches directly.
        return "视频";
    }

    public static StateListDrawable createStateListDrawable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 261494789674011L);
            if (result.isSupported) {
                return (StateListDrawable) result.result;
            }
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The default look has a 1 dp stroke in the skin's headline text color, a 12 dp corner
        // radius and a transparent fill. Colors are read at build time, so a drawable built before
        // a skin change keeps the old colors.
        Drawable defaultDrawable = new DrawableBuilder()
                .setStrokeWidth(DeviceInfoUtils.dpToPx(AppState.getContext(), 1))
                .setStrokeColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT))
                .setRadius(DeviceInfoUtils.dpToPx(AppState.getContext(), 12))
                .setSolidColor(0)
                .build();

        // The pressed look is the same shape with the stroke color's alpha replaced by 0.5.
        Drawable pressDrawable = new DrawableBuilder()
                .setStrokeWidth(DeviceInfoUtils.dpToPx(AppState.getContext(), 1))
                .setStrokeColor(SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT), 0.5f))
                .setRadius(DeviceInfoUtils.dpToPx(AppState.getContext(), 12))
                .setSolidColor(0)
                .build();
        // Set the states for the selector drawable
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        // The empty state set matches any state, so it is added after the pressed entry, which
        // keeps the pressed look reachable.
        stateListDrawable.addState(new int[]{}, defaultDrawable);
        return stateListDrawable;
    }

    /**
     * 点播来源
     */
    public @interface SvCCPlaySource {
        int SV_CC_FROM_ALBUM_CC_TV = 35;
        int SV_CC_FROM_BANNER = 18;
        int SV_CC_FROM_CHAT_MSG = 11;
        int SV_CC_FROM_COLLECTION_PAGE = 2;
        int SV_CC_FROM_COMMENT_CENTER_LIKE = 39;
        int SV_CC_FROM_DYNAMIC_ALL_PAGE = 6;
        int SV_CC_FROM_DYNAMIC_VIDEO_PAGE = 5;
        int SV_CC_FROM_EXTRA_H5 = 12;
        int SV_CC_FROM_FAV = 9;
        int SV_CC_FROM_FAV_CC = 21;
        int SV_CC_FROM_FAV_TO_MV_TAB = 22;
        int SV_CC_FROM_KAN_SV_CCMV_TAB = 19;
        int SV_CC_FROM_KG_KONGJIAN_INFO_PAGE = 4;
        int SV_CC_FROM_MESSAGE_CENTER = 46;
        int SV_CC_FROM_MESSAGE_PUSH = 45;
        int SV_CC_FROM_MSG_PAGE = 8;
        int SV_CC_FROM_MUSIC_CONFIG = 13;
        int SV_CC_FROM_MY_CC_MV = 37;
        int SV_CC_FROM_MY_CC_MV_H5 = 38;
        int SV_CC_FROM_MY_CC_PAGE = 7;
        int SV_CC_FROM_MY_PLAYLIST_TV = 34;
        int SV_CC_FROM_OPUS_PAGE = 3;
        int SV_CC_FROM_PLAYER_TERCENT_VIDEO = 30;
        int SV_CC_FROM_PLAYLIST_MV = 27;
        int SV_CC_FROM_PLAYLIST_TV = 31;
        int SV_CC_FROM_PLAY_PAGE = 1;
        int SV_CC_FROM_PLAY_SLIDE_PAGE = 10;
        int SV_CC_FROM_RANK_SONG_TV = 32;
        int SV_CC_FROM_SEARCH_CC_MV = 25;
        int SV_CC_FROM_SEARCH_CC_TV = 26;
        int SV_CC_FROM_SIMILAR_MV = 24;
        int SV_CC_FROM_SINGER_CC_TV = 36;
        int SV_CC_FROM_SPLASH = 17;
        int SV_CC_FROM_SV_CC_SHARE_H5 = 44;
        int SV_CC_FROM_TING_SV_CC_TAB = 33;
        int SV_CC_FROM_USER_CENTER_STATUS_LIST = 23;
        int SV_CC_FROM_X_REC_SV_CC = 20;
    }

    /**
     * SOURCE retention means this annotation exists only for compile-time checks and is absent
     * from the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DownloadState {
        int DOWNLOAD = 4;
        int FEE = 3;
        int LOCAL = 1;
        int SSVIP = 5;
        int VIP = 2;
    }

    /**
     * 切换播放模式方式
     */
    public @interface SvCCPlayPvModeSource {
        /**
         * Integer codes for how the play mode was switched, stored in ccPvModeSource. Its default,
         * 42, is SV_CC_FROM_OLD_USER.
         */
        int SV_CC_FROM_DIALOG_SELECTED = 43;
        int SV_CC_FROM_MORE_BTN = 41;
        int SV_CC_FROM_OLD_USER = 42;
        int SV_CC_FROM_TOP_MODE_BTN = 40;
    }

    /** Sets enableFlagCapG: the player page is checked once for a blank background on its next draw (reading of KGPlayerManager's call after play starts). */
    public static void applyFlag(boolean enable) {
        // A plain write to the volatile field, so a thread that reads it afterwards sees the
        // value.
        enableFlagCapG = enable;
    }
}
