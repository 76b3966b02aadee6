/*
 * Keeps short-video playback settings that are fetched from a server and mostly mirrored into
 * SvPreference, so lookups still work before a response arrives or when the fetch fails. A lazily
 * created singleton starts the fetch in its constructor. The success callback fills the fields,
 * persists most of them and posts SvCCPlaySettingEvent. Each getter treats -1 as "not loaded yet"
 * and then reads the stored preference with a default. Audio mute state is kept under separate
 * user and automatic preference keys, and the user key takes precedence once it exists.
 */
package com.zaltatro.shortvideo.ccvideo.playsetting;

import android.text.TextUtils;

import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.PlaybackSupportUtil;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.zaltatro.shortvideo.rx.SimpleErrorAction;
import com.zaltatro.shortvideo.util.SvPreference;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

import app.device3.CpuArch;

/**
 * Description:首页播放设置
 */
public class SvCCPlaySettingPresenter {

    //播放器画质设置
    @Retention(RetentionPolicy.SOURCE)
    public @interface SvPlayResolution {
        /**
         * The -1 values match the fields' initial -1, which the getters use to decide whether to
         * load from preferences.
         */
        final int UNINIT = -1; //未初始化
        final int R_720P = 0;  //720p
        final int R_1080P = 1; //1080p
    }

    //倍速播放设置
    @Retention(RetentionPolicy.SOURCE)
    public @interface SvPlaySpeed {
        final int UNINIT = -1; //未初始化
        final int DISABLE = 0; //禁用
        final int ENABLE = 1;  //启用
    }


    //通用开关状态
    @Retention(RetentionPolicy.SOURCE)
    public @interface SvCommonStatus {
        final int UNINIT = -1; //未初始化
        final int DISABLE = 0; //禁用
        final int ENABLE = 1;  //启用
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SvPlaySlideMode {
        final int UNINIT = -1;
        /**
         * isSlidePlayMode compares mSlidePlayMode against one of these values.
         */
        final int SV_CC_VIDEO_NORMAL_MODE = 0;  //普通模式
        final int SV_REAL_VIDEO_MODE = 1;  //真实视频模式
        final int SV_CC_VIDEO_IMMERSIVE_MODE = 2;  //沉浸模式
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SvPlayAudioMuteState {
        final int UNINIT = -1;   //未初始化
        final int SOUND = 0;     //播放有声音
        final int MUTE = 1;      //播放设置为静音
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface SvCcSoundSwitch {
        /**
         * updateAudioMuteState switches on these values; UNINIT and ALL_OFF match no case, so they
         * leave the mute state unchanged.
         */
        final int UNINIT = -1;  //未初始化
        final int ALL_OFF = 0;  //全关
        final int HOME_PAGE_ON = 1; //首页音频播放开关打开
        final int NOT_HOME_PAGE_ON = 2; //非首页音频播放开关打开
        final int ALL_ON = 3;   //全开
    }

    /**
     * Both start at -1 and are filled either by a successful fetch or lazily from preferences in
     * their getters.
     */
    private int mIsHwVRVideoSupported = -1, mFeedbackCheck = -1;  //新体验-是否支持360 VR视频播放策略
    private int mSlidePlayMode = -1;  //App个人播放设置-滑动模式
    @SvPlayAudioMuteState
    private volatile int mAudioMuteState = -1;  //App个人播放设置-是否需要静音
    @SvPlayResolution
    private volatile int mPlayResolution = -1;
    @SvPlaySpeed
    private volatile int mSpeedMode = -1;

    private int mIsSvVRVideoSupported = -1;   //短视频是否支持VR视频
    /**
     * Written only when updateAudioMuteState gets a positive source while the audio switch is
     * enabled; until then it is the int default 0.
     */
    @PlayerCachePool.SvCCPlaySource
    private int mCurPlaySource; //当前播放视频的来源相关信息，判断是否可以打开音频
    private static final int SV_VOL_SWITCH_ON = 1; //音频播放开关
    private String mCpuHardwareInfoStr; //硬件信息
    /**
     * When empty, getSvPvNoDataToast reloads the stored text, so an empty server value falls back
     * to the earlier stored toast.
     */
    private String mSvPvNoDataToast = ""; //MV无数据时的提示文案
    /**
     * The entries are Integers and are matched against an int video type in isSubtypeAudioEnable;
     * this list is not persisted.
     */
    private List<Integer> mSubtypeList; //服务端返回的不开启声音的视频子类型
    private SvCCPlaySettingProtocol.SvCcSoundConfig mSvCcSoundConfig; //服务端返回的音频配置参数
    //服务端返回的需要忽略的视频类型
    private List<String> mIgnoreType;

    /**
     * Prevents overlapping fetches. Every outcome (bad response, error, success) clears it, so
     * init can fetch again later.
     */
    private volatile boolean mIsReq = false; //标志是否正在请求服务端数据

    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile SvCCPlaySettingPresenter sSvCCPlaySettingPresenter;

    /**
     * The first call builds the instance, and building it starts the network fetch.
     */
    public static SvCCPlaySettingPresenter getInstance() {
        if (sSvCCPlaySettingPresenter == null) {
            synchronized (SvCCPlaySettingPresenter.class) {
                if (sSvCCPlaySettingPresenter == null) {
                    sSvCCPlaySettingPresenter = new SvCCPlaySettingPresenter();
                }
            }
        }
        return sSvCCPlaySettingPresenter;
    }

    private SvCCPlaySettingPresenter(){
        init();
    }

    /**
     * Returns early while a request is in flight. Otherwise it subscribes on the io scheduler, so
     * both the fetch and this callback run off the calling thread.
     */
    public void init(){
        if (mIsReq) {
            return;
        }
        mIsReq = true;
        new SvCCPlaySettingProtocol().fetchData()
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<SvCCPlaySettingProtocol.SvBaseResponse>() {
                    @Override
                    public void call(SvCCPlaySettingProtocol.SvBaseResponse svBaseResponse) {
                        if (DebugLog.getReportLogEnabled()){
                            DebugLog.logDebug("PlaySetting: " + JsonUtils2.toJson(svBaseResponse));
                        }
                        // Only status 1 with data is applied. Any other response leaves every
                        // field and stored preference unchanged.
                        if (svBaseResponse == null || svBaseResponse.status != 1 || svBaseResponse.data == null) {
                            mIsReq = false;
                            return;
                        }
                        mPlayResolution = svBaseResponse.data.play_1080p;
                        mSpeedMode = svBaseResponse.data.play_times;
                        mIsHwVRVideoSupported = svBaseResponse.data.play_pano_video;
                        mSvCcSoundConfig = svBaseResponse.data.play_origin_sound;
                        mIgnoreType = svBaseResponse.data.ignore_type;
                        mIsSvVRVideoSupported = svBaseResponse.data.play_vr;
                        mFeedbackCheck = svBaseResponse.data.feed_back_check;
                        // Persisting each value lets the lazy getters return the last server value
                        // in a later process, before any new fetch succeeds.
                        SvPreference.getInstance().putInt("sv_cc_feedback_check", svBaseResponse.data.feed_back_check);
                        mSubtypeList = svBaseResponse.data.disable_voice_themes;
                        mSvPvNoDataToast = svBaseResponse.data.mv_toast;
                        mSlidePlayMode = svBaseResponse.data.slide_play_mode;
                        SvPreference.getInstance().putInt("SV_CC_PLAY_SETTING_SLIDE_MODE", svBaseResponse.data.slide_play_mode);
                        SvPreference.getInstance().putInt("sv_cc_play_setting_resolution", svBaseResponse.data.play_1080p);
                        SvPreference.getInstance().putInt("sv_cc_play_setting_speed", svBaseResponse.data.play_times);
                        SvPreference.getInstance().putInt("sv_cc_play_pano_video", svBaseResponse.data.play_pano_video);
                        SvPreference.getInstance().putInt("SV_CC_PLAY_SV_VR_VIDEO", svBaseResponse.data.play_vr);
                        // Empty server text is not stored, so the previously saved toast survives.
                        if (!TextUtils.isEmpty(mSvPvNoDataToast)) {
                            SvPreference.getInstance().putString("SV_PV_MAIN_PAGE_NO_DATA_TOAST", mSvPvNoDataToast);
                        }

                        // regular_user is written only when isOldUser() is not -1.
                        if (SvPreference.getInstance().isOldUser() != -1) {
                            SvPreference.getInstance().setOldUser(svBaseResponse.data.regular_user);
                        }

                        SvPreference.getInstance().setShowPVModeDialog(svBaseResponse.data.show_select_mode);

                        // Posted after all fields are set, so subscribers that re-read the getters
                        // see the new values.
                        EventBus.getDefault().post(new SvCCPlaySettingEvent());
                        mIsReq = false;
                    }
                }, new SimpleErrorAction<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Runs the base error handling before clearing the request flag.
                        super.call(throwable);
                        mIsReq = false;
                        if (DebugLog.getReportLogEnabled()){
                            DebugLog.logDebug("PlaySetting err msg: " + throwable.toString());
                        }
                    }
                });
    }

    /**
     * 是否支持 360 VR视频播放
     */
    public boolean isSv360VRVideoSupported() {
        // Needs both the server flag equal to 1 and device support from PlaybackSupportUtil. With
        // nothing stored the default 0 makes this false.
        if (mIsSvVRVideoSupported == -1) {
            mIsSvVRVideoSupported = SvPreference.getInstance().getInt("SV_CC_PLAY_SV_VR_VIDEO", 0);
        }

        boolean isSvVRVideoSupported = mIsSvVRVideoSupported == 1;
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug("isSvVRVideoSupported: " + isSvVRVideoSupported
                    + ",mIsSvVRVideoSupported=" + mIsSvVRVideoSupported
                    + ",SvVRModeUtil.SvVRModeUtil()="+PlaybackSupportUtil.isSvVRModeSupported());
        }
        return isSvVRVideoSupported && PlaybackSupportUtil.isSvVRModeSupported();
    }

    /**
     * With nothing fetched or stored, the default 0 is SV_CC_VIDEO_NORMAL_MODE, so
     * isSlidePlayMode(0) returns true and other modes return false.
     */
    public boolean isSlidePlayMode(int mode) {
        if (mSlidePlayMode == -1) {
            mSlidePlayMode = SvPreference.getInstance().getInt("SV_CC_PLAY_SETTING_SLIDE_MODE", 0);
        }

        boolean isSlideMode = mSlidePlayMode == mode;
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug("isSlidePlayMode: " + isSlideMode + ",mSlidePlayMode=" + mSlidePlayMode);
        }
        return isSlideMode;
    }

    /**
     * 是否支持全景视频播放
     */
    public boolean isHwVRSupported() {
        // Same pattern as the VR check, but device support comes from
        // PlaybackSupportUtil.isSupportSvVRMode instead.
        if (mIsHwVRVideoSupported == -1) {
            mIsHwVRVideoSupported = SvPreference.getInstance().getInt("sv_cc_play_pano_video", 0);
        }

        boolean isHwVRVideoSupported = mIsHwVRVideoSupported == 1;
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug("isHwVRSupported: " + isHwVRVideoSupported + ",mIsHwVRVideoSupported=" + mIsHwVRVideoSupported);
            DebugLog.logDebug("isHwVRSupported: SvModeUtils.isSupportSvVRMode()=" + PlaybackSupportUtil.isSupportSvVRMode());
        }
        return isHwVRVideoSupported && PlaybackSupportUtil.isSupportSvVRMode();
    }

    /**
     * 是否开启倍速
     */
    public boolean isSpeedEnable() {
        // The default DISABLE means speed control stays off until the server or stored value is
        // ENABLE (1).
        if (mSpeedMode == -1) {
            mSpeedMode = SvPreference.getInstance().getInt("sv_cc_play_setting_speed", SvPlaySpeed.DISABLE);
        }

        boolean isSpeed = mSpeedMode == SvPlaySpeed.ENABLE;
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug("isSpeedEnable: " + isSpeed + ",mSpeedMode=" + mSpeedMode);
        }
        return isSpeed;
    }

    /**
     * 是否开启反馈调查问卷
     */
    public boolean isFeedbackCheck() {
        // Only the value 1 enables the questionnaire; an unknown or stored 0 disables it.
        if (mFeedbackCheck == -1) {
            mFeedbackCheck = SvPreference.getInstance().getInt("sv_cc_feedback_check", SvCommonStatus.DISABLE);
        }

        boolean isFeedbackCheck = mFeedbackCheck == SvCommonStatus.ENABLE;
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug("isFeedbackCheck: " + mFeedbackCheck);
        }
        return isFeedbackCheck;
    }

    /**
     * 视频是否被忽略
     *
     * @return false:视频不被忽略
     */
    public boolean isMatchIgnoreType(int videoType) {
        // Ignore types are strings, so the int is converted first; for example, videoType 3
        // matches "3". The list is not persisted, so this is false until a fetch succeeds.
        boolean mvIgnore = mIgnoreType != null && mIgnoreType.contains(String.valueOf(videoType));
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug("isMatchIgnoreType: "+",videoType = "+videoType +",mIgnoreType = "+ mIgnoreType);
        }
        return mvIgnore;
    }

    /**
     * As written this returns false, so isAudioEnable returns false and updateAudioMuteState never
     * changes state.
     */
    private boolean isAudioSwitchEnable() {
        return false;
    }

    /**
     * All conditions must hold, and they are evaluated in order: switch enabled, immersive mode,
     * sound config loaded, subtype not disabled, and no active playback in PlayerCachePool.
     */
    public synchronized boolean isAudioEnable(boolean isImmerseMode, int videoType) {
        boolean switchEnable = isAudioSwitchEnable();
        boolean enableAudio = switchEnable &&
                isImmerseMode &&
                mSvCcSoundConfig != null && isSubtypeAudioEnable(videoType) &&
                !PlayerCachePool.isPlaybackActive();
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug("isAudioEnable: "+",switchEnable = "+switchEnable);
        }
        return enableAudio;
    }

    /**
     * A null or empty list allows every type. contains boxes the int, so a list [5] with videoType
     * 5 returns false.
     */
    public boolean isSubtypeAudioEnable(int videoType) {
        if (ListUtil.isEmpty(mSubtypeList)) {
            return true;
        }
        return !mSubtypeList.contains(videoType);
    }

    /**
     * A source of 0 or less, or a disabled switch, makes the call do nothing, including leaving
     * mCurPlaySource unchanged.
     */
    public void updateAudioMuteState(@PlayerCachePool.SvCCPlaySource int source) {
        boolean switchEnable = isAudioSwitchEnable();
        boolean valid = source > 0 && switchEnable;
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug("updateAudioMuteState: "+"switchEnable = "+switchEnable +",valid = "+ valid);
        }
        if (valid) {
            mCurPlaySource = source;
            // Before a successful fetch there is no config, so this is UNINIT and no case below
            // runs.
            int configSwt = mSvCcSoundConfig != null ? mSvCcSoundConfig.swt : SvCcSoundSwitch.UNINIT;
            // 来源 20 为首页
            switch (configSwt) {
                case SvCcSoundSwitch.ALL_ON:
                    setAutoMuteState();
                    break;
                case SvCcSoundSwitch.NOT_HOME_PAGE_ON:
                    // NOT_HOME_PAGE_ON acts for every source except 20, and HOME_PAGE_ON acts only
                    // for 20.
                    if (source != 20) {
                        setAutoMuteState();
                    }
                    break;
                case SvCcSoundSwitch.HOME_PAGE_ON:
                    if (source == 20) {
                        setAutoMuteState();
                    }
                    break;
            }

            if (DebugLog.getReportLogEnabled()){
                DebugLog.logDebug("updateAudioMuteState: configSwt="+configSwt + ",source = "+source);
            }
        }
    }

    /**
     * 硬件配置检测结果需要进行缓存
     */
    public String getCpuHardWareInfo() {
        // Lookup order is memory, then preference, then CpuArch. Only a real CpuArch result is
        // persisted.
        if (TextUtils.isEmpty(mCpuHardwareInfoStr)) {
            mCpuHardwareInfoStr = SvPreference.getInstance().getString("sv_cc_play_setting_cpu_hardware_info", null);
            if (TextUtils.isEmpty(mCpuHardwareInfoStr)) {
                if (!TextUtils.isEmpty(mCpuHardwareInfoStr = CpuArch.getHardwareInfo())) {
                    SvPreference.getInstance().putString("sv_cc_play_setting_cpu_hardware_info", mCpuHardwareInfoStr);
                } else {
                    // The "_" placeholder makes the field non-empty, so later calls in this
                    // process skip the lookup. It is not stored, so a new process tries CpuArch
                    // again.
                    mCpuHardwareInfoStr = "_";
                }
            }
        }
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug("getCpuHardWareInfo: " + mCpuHardwareInfoStr);
        }
        return mCpuHardwareInfoStr;
    }

    public String getSvPvNoDataToast() {
        if (TextUtils.isEmpty(mSvPvNoDataToast)) {
            // The literal is only the default when no toast was ever stored.
            mSvPvNoDataToast = SvPreference.getInstance().getString("SV_PV_MAIN_PAGE_NO_DATA_TOAST", "此歌曲暂无竖屏MV");
        }
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug("getSvPvNoDataToast: " + mSvPvNoDataToast);
        }
        return mSvPvNoDataToast;
    }

    /**
     * Returns -1 (UNINIT) until a fetch delivers a sound config.
     */
    public int getConfigSwt() {
        return mSvCcSoundConfig != null ? mSvCcSoundConfig.swt : SvCcSoundSwitch.UNINIT;
    }

    @PlayerCachePool.SvCCPlaySource
    public int getMuteStatePlaySource() {
        return mCurPlaySource;
    }

    public int getPlayResolution() {
        // Falls back to R_720P when nothing was stored.
        if (mPlayResolution == SvPlayResolution.UNINIT) {
            mPlayResolution = SvPreference.getInstance().getInt("sv_cc_play_setting_resolution", SvPlayResolution.R_720P);
        }
        return mPlayResolution;
    }

    /**
     * Can only unmute, and only when no user choice exists. On a fresh install the auto key is
     * absent, so the default MUTE gives lastMuteState true and handleAudioMute(false, false)
     * stores 0 under the auto key.
     */
    private void setAutoMuteState() {
        boolean lastMuteState = getLastAudioMuteState();
        boolean hasUserMute = hasUserMute();
        boolean needUpdate = !hasUserMute && lastMuteState;
        if (needUpdate) {
            handleAudioMute(false, false);
        }
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug("setAutoMuteState: "+"lastMuteState="+lastMuteState
                    +",hasUserMute="+hasUserMute+",needUpdate="+needUpdate);
        }
    }

    /**
     * Updates the in-memory state and exactly one key. A user call creates the user key, and
     * hasUserMute stays true from then on because nothing in this class removes that key.
     */
    public synchronized void handleAudioMute(boolean mute, boolean isFromUser) {
        // The previous state is read only for the log. It may also lazily load mAudioMuteState
        // before that value is overwritten.
        boolean lastAudioMute = getLastAudioMuteState();
        mAudioMuteState = mute ? 1 : 0;
        if (isFromUser) {
            SvPreference.getInstance().putInt("sv_cc_play_audio_last_user_mute", mAudioMuteState);
        } else {
            SvPreference.getInstance().putInt("sv_cc_play_audio_last_auto_mute", mAudioMuteState);
        }

        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug("svCcMv handleAudioMute: lastAudioMute = " + lastAudioMute
                + ",new mute = " + mute + ",isFromUser = " + isFromUser);
        }
    }

    /**
     * Once mAudioMuteState is set, the in-memory value wins. It is loaded only while -1: from the
     * user key (default UNINIT) if that key exists, otherwise from the auto key (default MUTE).
     * Only the value 1 counts as muted.
     */
    public synchronized boolean getLastAudioMuteState() {
        boolean render = false;
        boolean hasUserMute = hasUserMute();
        if (hasUserMute) {
            if (mAudioMuteState == SvPlayAudioMuteState.UNINIT) {
                mAudioMuteState = SvPreference.getInstance().getInt("sv_cc_play_audio_last_user_mute", SvPlayAudioMuteState.UNINIT);
            }
        } else {
            if (mAudioMuteState == SvPlayAudioMuteState.UNINIT) {
                mAudioMuteState = SvPreference.getInstance().getInt("sv_cc_play_audio_last_auto_mute", SvPlayAudioMuteState.MUTE);
            }
        }
        render = mAudioMuteState == SvPlayAudioMuteState.MUTE ? true : false;
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug("getLastAudioMuteState: "+"isAudioMute = "+render+",hasUserMute = "+hasUserMute);
        }
        return render;
    }

    public synchronized boolean hasUserMute() {
        // Checks only whether the key is present, not its value, so a stored 0 (sound on) still
        // counts as a user choice.
        boolean has = SvPreference.getInstance().contains("sv_cc_play_audio_last_user_mute");
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebug("hasUserMute: "+has);
        }
        return has;
    }
}
