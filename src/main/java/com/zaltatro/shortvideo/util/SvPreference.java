/*
 * Keeps the short-video module's flags, counters and timestamps in one lazily created
 * CachedSharedPreferences object named dk_short_video, and the nested Key interface names the
 * stored keys. Every accessor first hands the call to SwordProxy when SwordSwitches.switches3 is
 * non-null, and returns the proxy's result instead of running its body if the proxy reports the
 * call supported. Otherwise it reads or writes a single key. Most accessors go through
 * getInstance() rather than this, so they act on whichever singleton is current. The play-mode
 * dialog flags are linked: setCloseSvPvModeFromUser(false) also marks the dialog as shown.
 */
package com.zaltatro.shortvideo.util;

import app.user.CommonEnvManager;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

// 小视频配置记录
// 此类主要存放一些音乐短视频模块需要保存的配置参数
public class SvPreference extends CachedSharedPreferences {

    /**
     * Singleton holder; volatile so the double-checked locking in getInstance() hands other
     * threads a fully constructed object, and release() sets it back to null.
     */
    private static volatile SvPreference sPersonFmPreference;

    /**
     * Private so instances only come from getInstance(); the name is passed unchanged to
     * CachedSharedPreferences.
     */
    private SvPreference(String prefKeyName) {
        super(prefKeyName);
    }

    public static SvPreference getInstance() {
        // A supported proxy call supplies the returned instance, and the lazy creation below is
        // skipped.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 307725818336799L);
            if (result.isSupported) {
                return (SvPreference) result.result;
            }
        }
        // Double-checked locking: the outer check avoids the lock once the instance exists, and
        // the inner check stops two threads that both saw null from each creating an instance.
        if (sPersonFmPreference == null) {
            synchronized (SvPreference.class) {
                if (sPersonFmPreference == null) {
                    sPersonFmPreference = new SvPreference("dk_short_video");
                }
            }
        }
        return sPersonFmPreference;
    }

    // region 短视频手动控制推荐视频的评论标记
    public void setManualControlComment() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 307798832782360L).isSupported) {
            return;
        }
        // Only ever writes true; this class has no way to store false, and an absent key reads
        // back as false.
        getInstance().putBoolean(Key.KEY_SV_PV_MODE_HAS_MANUAL_CONTROL_COMMENT, true);
    }

    public boolean getManualControlComment() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307803127749657L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean(Key.KEY_SV_PV_MODE_HAS_MANUAL_CONTROL_COMMENT, false);
    }
    // endregion

    // region 短视频老用户引导
    public int isOldUser() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307773062978074L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 until setOldUser() is called; any int stored there comes back unchanged.
        return getInstance().getInt(Key.KEY_SV_PV_MODE_OLD_USER, 0);
    }

    public void setOldUser(int oldUser) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(oldUser, this, 307777357945371L).isSupported) {
            return;
        }
        getInstance().putInt(Key.KEY_SV_PV_MODE_OLD_USER, oldUser);
    }
    // endregion

    // region 短视频播放模式弹窗

    /**
     * 是否被用户严格关闭
     */
    public static boolean isRecordSvPvModeCloseByUserStrictly() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 307760178075679L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The key is an int: -1 is the default when nothing is stored, and
        // recordSvPvModeCloseByUserStrictly() stores 1. Only 1 counts as strictly closed, so an
        // absent key gives false.
        return getInstance().getInt(Key.SV_PV_MODE_CLOSE_BY_USER_STRICTLY, -1) == 1;
    }

    /**
     * 是否没有被用户严格关闭的记录（即这个值没有存储过值）
     */
    public static boolean hasNoRecordSvPvModeCloseByUserStrictly() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 307764473043480L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True only while the key has never been written, because the -1 default comes back. After
        // 1 is recorded this returns false. A stored value other than -1 or 1 would make both this
        // check and the one above false.
        return getInstance().getInt(Key.SV_PV_MODE_CLOSE_BY_USER_STRICTLY, -1) == -1;
    }

    /**
     * 记录被用户严格关闭
     */
    public static void recordSvPvModeCloseByUserStrictly() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 307755883108382L).isSupported) {
            return;
        }
        // Storing 1 turns isRecordSvPvModeCloseByUserStrictly() true and
        // hasNoRecordSvPvModeCloseByUserStrictly() false; no method here resets it.
        getInstance().putInt(Key.SV_PV_MODE_CLOSE_BY_USER_STRICTLY, 1);
    }

    // 弹窗首次展示标记位

    public void setShowPVModeDialog(int show) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(show, this, 307785947879965L).isSupported) {
            return;
        }
        getInstance().putInt(Key.KEY_SV_PV_MODE_CHANGE_DIALOG, show);
    }

    public int isShowPVModeDialog() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307781652912668L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getInstance().getInt(Key.KEY_SV_PV_MODE_CHANGE_DIALOG, 0);
    }

    public void setShowedPVModeDialog(boolean have) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(have, this, 307794537814559L).isSupported) {
            return;
        }
        getInstance().putBoolean(Key.KEY_SV_PV_MODE_CHANGE_DIALOG_SHOWED, have);
    }

    public boolean isShowedPVModeDialog() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307790242847262L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // An absent key reads as false, so the dialog counts as not yet shown until
        // setShowedPVModeDialog(true) or setCloseSvPvModeFromUser(false) writes it.
        return getInstance().getBoolean(Key.KEY_SV_PV_MODE_CHANGE_DIALOG_SHOWED, false);
    }

    public void denyFirstOpenPVMode() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 307807422716954L).isSupported) {
            return;
        }
        // Only ever writes false. isFirstOpenPVMode() defaults to true, so it reports a first open
        // until this has run once.
        getInstance().putBoolean(Key.KEY_SV_PV_MODE_FIRST_OPEN_PV_MODE, false);
    }

    public boolean isFirstOpenPVMode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307811717684251L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getInstance().getBoolean(Key.KEY_SV_PV_MODE_FIRST_OPEN_PV_MODE, true);
    }

    public static void setCloseSvPvModeFromUser(boolean isClose) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isClose, null, 307768768010777L).isSupported) {
            return;
        }
        // Reopening the mode (isClose false) also marks the play-mode dialog as shown, so
        // isShowedPVModeDialog() returns true afterwards; closing leaves that flag as it was.
        if (!isClose) {
            getInstance().setShowedPVModeDialog(true);
        }
        getInstance().putBoolean(Key.KEY_SV_PV_MODE_CLOSE_FROM_USER, isClose);
    }

    public static boolean isCloseSvPvModeFromUser() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 307751588141085L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // 未记录时默认视为用户已关闭
        return getInstance().getBoolean(Key.KEY_SV_PV_MODE_CLOSE_FROM_USER, true);
    }

    // 记录是否选择过返回歌曲 tab
    public static void setPickedBackToSongTab() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 307820307618845L).isSupported) {
            return;
        }
        // Stored as int 1, not a boolean; hasPickedBackToSongTab() treats the absent default -1
        // and any other value as not picked.
        getInstance().putInt(Key.SV_PICKED_BACK_TO_SONG_TAB, 1);
    }

    public static boolean hasPickedBackToSongTab() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 307816012651548L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Before any call, getInt returns the -1 default, so hasPicked is false; after
        // setPickedBackToSongTab() it reads 1 and is true.
        final boolean hasPicked = (getInstance().getInt(Key.SV_PICKED_BACK_TO_SONG_TAB, -1) == 1);

        // The log string is only built when report logging is enabled.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("hasPickedBackToSongTab: " + hasPicked);
        }

        return hasPicked;
    }
    // endregion 短视频播放模式弹窗

    /**
     * 释放单例
     */
    public void release() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 307730113304600L).isSupported) {
            return;
        }
        // Only drops the static reference and writes no value itself; the next getInstance()
        // builds a new object with the same name. References callers still hold route their
        // getInstance()-based methods to that new singleton.
        sPersonFmPreference = null;
    }

    // 按用户记录短视频预上传时间
    public void saveSvPreUploadTime() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 307734408271897L).isSupported) {
            return;
        }
        // The key is the prefix with the current user id appended, e.g. user id 123 gives
        // KEY_PRE_UPLOAD_DK_SHORT_VIDEO_LIST123, so each account keeps its own wall-clock
        // millisecond time. Unlike most methods here, it writes through this and not
        // getInstance().
        putLong(Key.KEY_PRE_UPLOAD_DK_SHORT_VIDEO_LIST + CommonEnvManager.getUserId(), System.currentTimeMillis());
    }

    public long getSvPreUploadTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307738703239194L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Uses the same per-user key as saveSvPreUploadTime(); 0 means no time was saved for the
        // user currently signed in.
        return getLong(Key.KEY_PRE_UPLOAD_DK_SHORT_VIDEO_LIST + CommonEnvManager.getUserId(), 0);
    }

    // region LB 视频页

    /**
     * 当前是否在播放器中处于打开长音频模式的歌曲？
     *
     * @return 上述情况的真值。
     */
    public boolean isLbSvInPlayerQueueEvbeVikModeOpen() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307747293173788L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getBoolean(Key.KEY_IS_SV_CC_PLAYER_QUEUE_LONG_AUDIO_MODE_OPEN, false);
    }

    /**
     * 设置当前是否在播放器中处于打开长音频模式的歌曲？
     *
     * @param open 是否打开。
     */
    public void setLbSvInPlayerQueueEvbeVikModeOpen(boolean open) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(open, this, 307742998206491L).isSupported) {
            return;
        }
        putBoolean(Key.KEY_IS_SV_CC_PLAYER_QUEUE_LONG_AUDIO_MODE_OPEN, open);
    }
    // endregion

    /**
     * 用于存储短视频所需要的相关key值
     */
    public interface Key {

        /**
         * In this class it is only used as a prefix that the pre-upload time methods combine with
         * the user id.
         */
        String KEY_PRE_UPLOAD_DK_SHORT_VIDEO_LIST = "KEY_PRE_UPLOAD_DK_SHORT_VIDEO_LIST";

        String KEY_SV_CC_AD_USER_CLICKED_ID_LIST = "KEY_SV_CC_AD_USER_CLICKED_ID_LIST";
        String KEY_SV_SOCLIP_MV_SKIN_ID = "key_sv_soclip_mv_skin_id";
        String KEY_SV_SOCLIP_MV_SKIN_LEVEL = "key_sv_soclip_mv_skin_level";
        String KEY_SV_SOCLIP_MV_CUT_VARIANT = "key_sv_soclip_mv_cut_variant";

        // MV
        String KEY_SV_MV_PLAYLIST_SHOWN_TOAST = "KEY_SV_MV_PLAYLIST_SHOWN_TOAST";

        // MV
        String KEY_MV_KMR_V2_AUDIO_MV_LOCAL_MUSIC_PAGE_LAST_QUERY_TIME = "KEY_MV_KMR_V2_AUDIO_MV_LOCAL_MUSIC_PAGE_LAST_QUERY_TIME";
        String KEY_MV_KMR_V2_AUDIO_MV_HISTORY_LIST_PAGE_LAST_QUERY_TIME = "KEY_MV_KMR_V2_AUDIO_MV_HISTORY_LIST_PAGE_LAST_QUERY_TIME";
        String KEY_MV_KMR_V2_AUDIO_MV_FAV_LIST_PAGE_LAST_QUERY_TIME = "KEY_MV_KMR_V2_AUDIO_MV_FAV_LIST_PAGE_LAST_QUERY_TIME";

        String SV_CC_DEF_LAST_NO_CLOSE_DIALOG_TIME_MS = "SV_CC_DEF_LAST_NO_CLOSE_DIALOG_TIME_MS";

        // bbs
        String SV_CC_MV_BBS_OPEN = "sv_cc_mv_bbs_open";
        String SV_CC_LB_BBS_OPEN = "sv_cc_lb_bbs_open";
        String SV_PV_MODE_DIALOG_LATEST_SHOW_TIME = "SV_PV_MODE_DIALOG_LATEST_SHOW_TIME";
        String SV_PV_MODE_DIALOG_SHOWN_TIME_COUNT = "SV_PV_MODE_DIALOG_SHOWN_TIME_COUNT";

        String KEY_SV_CC_EVENT_CHECK_WHEN_LOGIN = "KEY_SV_CC_EVENT_CHECK_WHEN_LOGIN";
        String KEY_SV_CC_EVENT_CHECK_INVITE_CODE = "KEY_SV_CC_EVENT_CHECK_INVITE_CODE";

        /**
         * Holds an int, not a boolean: -1 when absent and 1 once recorded, read by the two
         * strictly-closed checks.
         */
        String SV_PV_MODE_CLOSE_BY_USER_STRICTLY = "SV_PV_MODE_CLOSE_BY_USER_STRICTLY";
        String SV_CC_PPV_TITLE_BACK_ANIM_COUNT = "SV_CC_PPV_TITLE_BACK_ANIM_COUNT";
        String SV_CC_PPV_TITLE_BACK_ANIM_LATEST_TIME_MS = "SV_CC_PPV_TITLE_BACK_ANIM_LATEST_TIME_MS";
        // new barrage
        String KEY_CC_NEW_BARRAGE_GUIDE_ANM_LAST_TIME_MS = "KEY_CC_NEW_BARRAGE_GUIDE_ANM_LAST_TIME_MS";
        String KEY_CC_NEW_BARRAGE_GUIDE_ANM_TIMES = "KEY_CC_NEW_BARRAGE_GUIDE_ANM_TIMES";
        String KEY_SV_CCMVTAB_TOP_MAX_LIST = "KEY_SV_CCMVTAB_TOP_MAX_LIST";

        // 列表最近关闭时间
        String SV_CC_REC_LIST_LATEST_CLOSE_TIME_MS = "SV_CC_REC_LIST_LATEST_CLOSE_TIME_MS";
        String SV_CC_DEF_LIST_LATEST_CLOSE_TIME_MS = "SV_CC_DEF_LIST_LATEST_CLOSE_TIME_MS";
        String SV_CC_FEEDBACK_CHECK = "sv_cc_feedback_check";
        // 引导动画展示次数与时间
        String SV_CC_GUIDE_ANIM_SHOWN_COUNTS = "SV_CC_GUIDE_ANIM_SHOWN_COUNTS";
        String SV_CC_GUIDE_ANIM_SHOWN_TIME_STAMP = "SV_CC_GUIDE_ANIM_SHOWN_TIME_STAMP";
        String SV_CC_PLAY_AUDIO_AUTO_SOUND_REPORT = "sv_cc_play_audio_auto_sound_report";
        // 上次操作为手动静音
        String SV_CC_PLAY_AUDIO_LAST_USER_MUTE = "sv_cc_play_audio_last_user_mute";
        // 上次操作为自动静音
        String SV_CC_PLAY_AUDIO_LAST_AUTO_MUTE = "sv_cc_play_audio_last_auto_mute";
        // 播放设置：倍速
        String SV_CC_PLAY_SETTING_SPEED = "sv_cc_play_setting_speed";
        // 播放设置：清晰度
        String SV_CC_PLAY_SETTING_RESOLUTION = "sv_cc_play_setting_resolution";
        // 播放设置：陀螺仪
        String SV_CC_PLAY_SETTING_SLIDE_MODE = "SV_CC_PLAY_SETTING_SLIDE_MODE";
        // 播放设置：判断是否可以播放全景视频
        String SV_CC_PLAY_PANO_VIDEO = "sv_cc_play_pano_video";
        // 播放设置：cpu硬件信息
        String SV_CC_PLAY_SETTING_CPU_HARDWARE_INFO = "sv_cc_play_setting_cpu_hardware_info";
        // 播放vr视频SV的播放设置
        String SV_CC_PLAY_SV_VR_VIDEO = "SV_CC_PLAY_SV_VR_VIDEO";

        // 面板自动打开
        String SV_TYPE_VIDEO_PANEL_AUTO_OPEN_FLAG = "SV_TYPE_VIDEO_PANEL_AUTO_OPEN_FLAG";
        String SV_TYPE_VIDEO_PANEL_AUTO_OPEN_LAST_MS = "SV_TYPE_VIDEO_PANEL_AUTO_OPEN_LAST_MS";
        // 引导动画
        String SV_TYPE_VIDEO_GUIDE_ANIM_COUNT = "SV_TYPE_VIDEO_GUIDE_ANIM_COUNT";
        String SV_TYPE_VIDEO_GUIDE_ANIM_LAST_MS = "SV_TYPE_VIDEO_GUIDE_ANIM_LAST_MS";

        // GDT 广告展示次数与时间
        String KEY_SV_GDT_AD_HAS_SHOWN_COUNT_OF_DAY = "KEY_SV_GDT_AD_HAS_SHOWN_COUNT_OF_DAY";
        String KEY_SV_GDT_AD_SHOWN_LAST_TIME_MS = "KEY_SV_GDT_AD_SHOWN_LAST_TIME_MS";

        String SV_PICKED_BACK_TO_SONG_TAB = "SV_PICKED_BACK_TO_SONG_TAB";
        String KEY_X_SV_CC_TOP_MAX_LIST = "KEY_X_SV_CC_TOP_MAX_LIST";

        String KEY_SV_PV_MODE_FIRST_OPEN_PV_MODE = "KEY_SV_PV_MODE_FIRST_OPEN_PV_MODE";
        String KEY_SV_PV_MODE_CLOSE_FROM_USER = "KEY_SV_PV_MODE_CLOSE_FROM_USER";
        String KEY_SV_PV_MODE_CHANGE_DIALOG_SHOWED = "KEY_SV_PV_MODE_CHANGE_DIALOG_SHOWED";
        String KEY_SV_PV_MODE_CHANGE_DIALOG = "KEY_SV_PV_MODE_CHANGE_DIALOG";
        String KEY_SV_PV_MODE_HAS_MANUAL_CONTROL_COMMENT = "KEY_SV_PV_MODE_HAS_MANUAL_CONTROL_COMMENT";
        String KEY_LAST_SHOW_CONTRIBUTE_TIPS_TIME_MS = "KEY_LAST_SHOW_CONTRIBUTE_TIPS_TIME_MS";
        String KEY_LAST_SHOW_CONTRIBUTE_TIPS_COUNT = "KEY_LAST_SHOW_CONTRIBUTE_TIPS_COUNT";

        // 视频页老用户引导弹窗
        String KEY_SV_PV_MODE_OLD_USER = "KEY_SV_PV_MODE_OLD_USER";

        /**
         * Backs the long-audio-mode flag, whose accessors read and write through this instance
         * directly and default to false.
         */
        String KEY_IS_SV_CC_PLAYER_QUEUE_LONG_AUDIO_MODE_OPEN = "KEY_IS_SV_CC_PLAYER_QUEUE_LONG_AUDIO_MODE_OPEN";

        String KEY_SV_CC_VR_FREE_EYE_GUIDED = "key_sv_cc_vr_free_eye_guided";

        String SV_PV_MAIN_PAGE_NO_DATA_TOAST = "SV_PV_MAIN_PAGE_NO_DATA_TOAST";

        String SV_GUESS_YOU_LIKE_VIDEO_OPEN = "SV_GUESS_YOU_LIKE_VIDEO_OPEN";

    }
}
