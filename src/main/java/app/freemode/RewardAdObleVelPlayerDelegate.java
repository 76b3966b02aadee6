/*
 * Keeps one user-level reward-ad authorization string and its module id for the player, and uses
 * them to grant or refuse authorization for each track. The saved authorization is restored from
 * SettingPrefs when the ServiceBridge listener fires and on login or queue-reload broadcasts, and
 * it is replaced by setRewardAdObleVelAuth. checkCanObleVel first checks the user authorization,
 * then the track's own tracker info or the per-mix-id cache, and only then requests an
 * authorization or builds one locally, storing the result on the track as a TrackerInfo with auth
 * type 2. When the authorization expires or is cleaned, the fields are reset, type-23
 * authorization is stripped from the queued tracks, and clean and refresh-time intents are
 * broadcast. State changes take the inherited lock.
 */
package app.freemode;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.valrenix.oblevel.entity.ObleVelInfo;
import com.zaltatro.framework.valrenix.oblevel.protocol.ObleVelAuthorizationInfo;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardAdAuthEntity;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import oblevel.ObleVelAuthBase;

import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.reward.FreeModeTipVoiceLoader;
import app.reward.FreeModeLog;

import app.broadcast.BroadcastUtils;

import app.braleren.ObleVelAuthUtils;
import app.braleren.ObleVelUtils;

import app.mediastore.ParamsBuilder;

import app.label.FeeUseridMatchUtils;

import app.user.CommonEnvManager;

import fee.recommend.limited.FeeRecommendLimitedPlayerDelegate2;

/**
 * The lock, pendingPreloads and the cache, request and permission helpers used below are not
 * declared here, so they come from ObleVelAuthBase.
 */
public class RewardAdObleVelPlayerDelegate extends ObleVelAuthBase {

    public  RewardAdObleVelPlayerDelegate() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "loadCacheAuth");
        }

        // When the listener registered under this key fires, the saved authorization is reloaded
        // with both flags false, so the current song is never reopened from here.
        ServiceBridge.addKeyedListenerOnce("@1:@jit:FeeForeServer", new Runnable() {
            @Override
            public void run() {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", " RewardAdObleVelPlayerDelegate run: :" +TimeUnit.MILLISECONDS.toSeconds(com.zaltatro.common.utils.SystemUtils.getServerTime()));
                }
                loadCacheAuth(false, false);
            }
        });
    }

    /**
     * User-level authorization string. Null or empty means no free-listen rights are held;
     * ObleVelAuthUtils decides whether a non-empty value is still valid, and buildLocalAuthInfo
     * takes it apart on ":" and "#".
     */
    private String authorization;
    /**
     * Copied from RewardAdAuthEntity and set back to 0 whenever authorization is cleared here;
     * getObleVelDays returns it and it is written into every TrackerInfo this class builds.
     */
    private int moduleId;
    @Override
    public String getLogTag() {
        return "RewardAdObleVelPlayerDelegateLog";
    }

    @Override
    public String getUserAuthorization() {
        // May return null after a logout, a close or an expiry.
        return authorization;
    }

    @Override
    public void handleReceive(Context context, Intent intent) {
        // The base class sees every intent, including those filtered out below.
        super.handleReceive(context, intent);
        final String action = intent.getAction();
        // Only logout, login success, close-free and queue-reload-finished lead to any work here.
        if (!(
                "com.zaltatro.android.user_logout".equals(action) ||
                        "com.zaltatro.android.user_login_success".equals(action) ||
                        "com.zaltatro.android.close_free".equals(action) ||
                        "com.zaltatro.android.music.reload_queue_load_source_finish".equals(action)
        )
        ) {
            return;
        }

        // The work runs on a TaskExecutor thread; action and intent are captured by the runnable.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Serializes these actions with setRewardAdObleVelAuth, checkAuthValid and
                // preloadObleVelAuth, which take the same lock.
                synchronized (lock) {
                    FreeModeLog.logForce("RewardAdObleVelPlayerDelegateLog", "onReceiveAction action:" + action);
                    if ("com.zaltatro.android.user_logout".equals(action)) {
                        //登出
                        cleanAuth(false);
                    } else if ("com.zaltatro.android.user_login_success".equals(action)) {
                        //重新登录
                        boolean isLoginType = intent.getBooleanExtra("key_login_type", false);
                        // The key_login_type extra defaults to false; when it is true the
                        // authorization is loaded but the current song is not reopened.
                        loadCacheAuth(true, isLoginType);
                    } else if ("com.zaltatro.android.music.reload_queue_load_source_finish".equals(action)) {
                        boolean isLoginType = false;
                        // A finished queue reload always passes false, so a valid saved
                        // authorization also reopens the current song.
                        loadCacheAuth(true, isLoginType);
                    } else if ("com.zaltatro.android.close_free".equals(action)) {
                        //关闭免费听
                        cleanAuth(true);
                    }
                }
                }
        });

    }

    /**
     * 清除播放器自身权益等相关
     *
     * @param clearSaved 是否清除本地保存信息
     */
    public void cleanAuth(boolean clearSaved) {
        // Logout passes clearSaved false, so the saved entry stays in SettingPrefs and a later
        // loadCacheAuth can restore it; close-free passes true.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "user logout clean auth");
        }
        FreeModeLog.logForce("RewardAdObleVelPlayerDelegateLog", "user logout clean auth");
        // The queue walk happens only while an authorization is held, so a second clean with a
        // null field skips it.
        if (!TextUtils.isEmpty(authorization)) {
            cleanQueueTrackerInfo();
        }
        if (clearSaved) {
            // Clearing writes an empty string under the current user id instead of removing the
            // entry.
            SettingPrefs.getInstance().setKgRewardAdObleVelAuth("", CommonEnvManager.getUserId());
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "ACTION_CLEAN_FREE_MODE_RECORD 3");
        }
        Intent intent = new KGIntent("com.zaltatro.android.clean_free_mode_record");
        // from_type tells receivers which path cleaned: 1 and 2 come from loadCacheAuth, 3 from
        // here, 4 from checkAuthValid.
        intent.putExtra("from_type", 3);
        BroadcastUtils.sendBroadcast(intent);
        // The fields are reset only after the clean broadcast, and the refresh-time broadcast that
        // follows sees the cleared state.
        authorization = null;
        moduleId = 0;
        sendRefreshTimeBroadcast();
    }

    private void cleanQueueTrackerInfo() {

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "cleanQueueTrackerInfo");
        }
        // resetRewardAdAuth is asked to drop type-23 authorization from each queued wrapper; a
        // null array skips the loop, and a true result is only logged.
        KGTalleRel[] kgMusicWrappers = PlaybackServiceUtil.getQueueWrappers();
        if (kgMusicWrappers != null) {
            for (KGTalleRel wrapper : kgMusicWrappers) {
                if(ObleVelUtils.resetRewardAdAuth(wrapper, 23)){
                    FreeModeLog.logForce("RewardAdObleVelPlayerDelegateLog", "cleanQueueTrackerInfo wrapper:" +wrapper.getSongDisplayName());
                }
            }
        }

        //兜底
        if (isCleanNewEnabled()) {
            // This second, full queue refresh runs only when isCleanNewEnabled matches the current
            // user.
            refreshPlayQueueFromVipEnergy();
        }
    }

    private void refreshPlayQueueFromVipEnergy() {
        // The queue is copied into a new ArrayList, so the async refresh does not work on the
        // player's own list.
        ArrayList<KGTalleRel> list = new ArrayList<>(KGPlayerManager.getInstance().getQueueList());
        ParamsBuilder params = ParamsBuilder.create();
        // Tags the refresh with the free-listen source id.
        params.setSourceId(FeeListUtils.SOURCE_FREE_LISTEN);
        LorreRelPartUtils.refreshPlayQueueAsync(list, KGPlayerManager.getInstance().getCurrentMedia(), new LorreRelPartUtils.ResumePlay() {
            @Override
            public void onPlayReady(KGTalleRel wrapper) {
                KGTalleRel currentMedia = KGPlayerManager.getInstance().getCurrentMedia();
                // Every ready wrapper loses its primary tracker info, not only the current one.
                wrapper.setPrimaryTrackerInfo(null);
                // 当前歌曲处于试听片段模式时，按原位置重新打开
                if (wrapper == currentMedia && currentMedia.isPlayListenPartMode()) {
                    int currentPosition = KGPlayerManager.getInstance().getCurrentPosition();
                    boolean playing = KGPlayerManager.getInstance().isPlaying();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "refreshPlayQueueFromVipEnergy isPlayListenPartMode pos:" + currentPosition + "，isPlaying:" + playing);
                    }
                    // The playing state and the playback position are kept when the song is
                    // reopened.
                    KGPlayerManager.getInstance().openSongListByIndex(currentPosition, playing, PlaybackServiceUtil.getCurrentPosition(), true);
                }
            }

            @Override
            public void onQueueChanged() {
                // Queue listeners are told through the player's queuechanged action.
                KGPlayerManager.getInstance().onPlayerAction("com.zaltatro.android.music.queuechanged");
            }
        }, params);
    }

    /**
     * Returns with no broadcast when no user is logged in. Otherwise it takes one of three
     * branches: a valid saved authorization fills the fields, an expired one clears the saved
     * entry and sends from_type 2, and no entry sends from_type 1. Each of these branches ends
     * with the refresh-time broadcast.
     */
    private void loadCacheAuth(boolean  checkCurSong, boolean isLoginType) {
        if (!CommonEnvManager.isLoggedIn()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "loadCacheAuth no login");
            }
            return;
        }

        // A null result from fromJson takes the from_type 1 branch.
        RewardAdAuthEntity authEntity = RewardAdAuthEntity.fromJson(SettingPrefs.getInstance().getKgRewardAdObleVelAuth());
        if (authEntity != null) {
            //userAuthorization 未失效，则拿来用
            if (ObleVelAuthUtils.isUserAuthorizationValid(authEntity.getUserAuthorization())) {
                authorization = authEntity.getUserAuthorization();
                moduleId = authEntity.getModuleId();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "load auth success");
                }
                // Example: a queue reload passes (true, false) and reopens the song; the
                // ServiceBridge listener (false, false) and a login with key_login_type true do
                // not.
                if (checkCurSong && !isLoginType) {
                    checkCurSongStatus();
                }
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "auth overdue");
                }
                // The expired branch clears only the saved entry; the authorization and moduleId
                // fields are not changed here.
                SettingPrefs.getInstance().setKgRewardAdObleVelAuth("", CommonEnvManager.getUserId());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "ACTION_CLEAN_FREE_MODE_RECORD 2");
                }
                Intent intent = new KGIntent("com.zaltatro.android.clean_free_mode_record");
                intent.putExtra("from_type", 2);
                BroadcastUtils.sendBroadcast(intent);
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "cache no auth ACTION_CLEAN_FREE_MODE_RECORD 1");
            }
            Intent intent = new KGIntent("com.zaltatro.android.clean_free_mode_record");
            intent.putExtra("from_type", 1);
            BroadcastUtils.sendBroadcast(intent);

        }
        sendRefreshTimeBroadcast();
    }

    private void checkCurSongStatus() {

        boolean isPlaying=PlaybackServiceUtil.isPlaying();
        long curPos= PlaybackServiceUtil.getCurrentPosition();
        // Example: paused at position 0 with a saved seek position of 42000 ms starts at 42000;
        // playing at 15000 ms starts at 15000.
        long startMs=(!isPlaying && curPos<=0) ? MusicPrefs.getInstance().getSeekPos(): curPos;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "checkCurSongStatus isPlaying:"+isPlaying+",playpos:"+PlaybackServiceUtil.getPlayPosition()+",startMs:"+startMs);
        }
        // Reopens the entry at the current play index, keeping its playing state.
        KGPlayerManager.getInstance().openSongListByIndex((int) PlaybackServiceUtil.getPlayIndex(), isPlaying, startMs,  true);
    }

    private void sendRefreshTimeBroadcast() {
        KGIntent intentChange=new KGIntent("com.zaltatro.android.free_mode_refresh_time");
        BroadcastUtils.sendBroadcast(intentChange);
    }

    public ObleVelAuthorizationInfo requestObleVelAuth(KGTalleRel mKGTalleRel) {
        //开启权益优化时返回本地权益，否则请求权益接口
        if (isAuthOptEnabled()) {
            // The local branch makes no request and rebuilds the answer from the authorization
            // field.
            return buildLocalAuthInfo();
        }
        // requestAuthorization comes from the base class.
        return requestAuthorization(mKGTalleRel);
    }

    /**
     * 是否开启权益优化（开启时返回本地权益）
     */
    public boolean isAuthOptEnabled() {
        // Only the last decimal digit of the user id is matched. Example: for id 1234567 the digit
        // is 7, so a config of "0,3,7" gives true. An empty config gives false, and any 7 anywhere
        // in the string matches.
        long userId=CommonEnvManager.getUserId()%10L;
        String tempStr = ConfigManager2.getInstance().getConfig(KGConfigKeys.vipgradeFreeModeAuthOpt);
        boolean result = !TextUtils.isEmpty(tempStr) &&  tempStr.contains(userId+"");
        if(DebugLog.getReportLogEnabled()){
            DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", " authOpt: configString :" + tempStr + " result " + result+"  and debug make true");
        }
        return result;
    }

    /**
     * 构建本地权益信息
     */
    private ObleVelAuthorizationInfo buildLocalAuthInfo() {
        // Always returns status 1 and the current user id. If authorization is empty or has no
        // ":", the auth is "" and the open time is -1.
        ObleVelAuthorizationInfo obleVelAuthorizationInfo = new ObleVelAuthorizationInfo();
        ObleVelAuthorizationInfo.DataBean dataBean = new ObleVelAuthorizationInfo.DataBean();
        String authString = "";
        long validTime = -1;
        if (!TextUtils.isEmpty(authorization) && authorization.contains(":")) {
            String head = "";
            try {
                String[] headAndDes = authorization.split(":");
                if (ObleVelAuthUtils.isValidAuthorizationParts(headAndDes)) {
                    // Element 1 of the ":" split becomes the open time, and only when
                    // ObleVelAuthUtils accepts the split.
                    validTime = CmtUtils.parseLong(headAndDes[1]);
                    head=headAndDes[0];
                } else {
                    head = "";
                }
                // Element 1 of the "#" split becomes the auth string, under the same check.
                String[] desAndSign = authorization.split("#");
                if (ObleVelAuthUtils.isValidAuthorizationParts(desAndSign)) {
                    authString=desAndSign[1];
                }
            } catch (Exception ignored) {
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", " checkCanObleVel: validTime :" + validTime + " authString " + head);
            }

        }
        dataBean.setAuth(authString);
        dataBean.setOpen_time(validTime);
        obleVelAuthorizationInfo.setData(dataBean);
        // Status 1 with non-null data makes checkCanObleVel take its success branch even when the
        // auth string is empty.
        obleVelAuthorizationInfo.setStatus(1);
        obleVelAuthorizationInfo.setUserId(CommonEnvManager.getUserId());

        return obleVelAuthorizationInfo;
    }

    public void setRewardAdObleVelAuth(RewardAdAuthEntity auth) {
        // This log runs before the lock and prints the previous moduleId.
        FreeModeLog.logForce("RewardAdObleVelPlayerDelegateLog", "setRewardAdObleVelAuth auth:" + auth+",moduleId:"+moduleId);
        // auth must not be null. Saving, updating the fields, the refresh broadcast and the voice
        // download all happen under the lock, so handleReceive cannot interleave with them.
        synchronized (lock) {
            // The JSON is saved under the entity's own user id, not under the current user id.
            SettingPrefs.getInstance().setKgRewardAdObleVelAuth(RewardAdAuthEntity.toJson(auth), auth.getUserId());
            authorization=auth.getUserAuthorization();
            moduleId=auth.getModuleId();
            sendRefreshTimeBroadcast();
            FreeModeTipVoiceLoader.downloadVoiceFile();
        }
    }

    /**
     * Returns false for audiobooks, for logged-out users and while the authorization is valid. In
     * the two invalid cases a reward-ad change broadcast is sent with the track's limited flag.
     */
    public boolean checkAuthValidAndToast( boolean auto, KGTalleRel wrapper) {
        if (AudiobookPayUtils.isAudiobookWrapper(wrapper) ) {
            return false;
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return false;
        }
        // Read before isAuthValid, because isAuthValid(true) nulls an expired authorization. This
        // value tells an authorization that just expired (play the stop audio and return its
        // result) apart from one that was never held (stop the voice and return false).
        boolean isCleared = TextUtils.isEmpty(authorization);
        if (isAuthValid(true)) {
            return false;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", " checkAuthValidAndToast: :");
        }

        KGIntent intent = new KGIntent("com.zaltatro.android.music.free_listen_reward_ad_change");
        intent.putExtra("from_limited_song_type", FeeRecommendLimitedPlayerDelegate2.isLimitedTrack(wrapper));
        BroadcastUtils.sendBroadcast(intent);
        if (!isCleared) {
            FreeModeLog.logForce("RewardAdObleVelPlayerDelegateLog", "checkAuthValidAndToast invaild");
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.free_mode_refresh_time"));
            return RewardAdVoiceUtils.getInstance().playStopAudio( auto, wrapper);
        }
        RewardAdVoiceUtils.getInstance().checkStopVoice();
        return false;
    }

    @Override
    public boolean checkCanObleVel(KGTalleRel mKGTalleRel, boolean auto) {
        // The authorized flag is reset on each call and set to true only on the request-failure
        // branch.
        setAuthorized(false);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "checkCanObleVel ,mixid:" + mKGTalleRel.getMixId() + ",name:" + mKGTalleRel.getSongDisplayName() + " auto " + auto);
        }
        // isNotice true makes an expired authorization get cleaned here as a side effect.
        if (!checkAuthValid(true)) {
            mKGTalleRel.setRecentPlay(false);
            ObleVelUtils.resetWrapperAuthorization(mKGTalleRel, 23);
            return false;
        } else {
            FreeModeLog.logForce("RewardAdObleVelPlayerDelegateLog", "checkCanObleVel AuthValid:  " +  mKGTalleRel.getSongDisplayName());
        }
        // Marked as recent play once the user authorization holds, even if a later check fails.
        mKGTalleRel.setRecentPlay(true);

        if (!isObleVelAllowed(mKGTalleRel)) {
            FreeModeLog.logForce("RewardAdObleVelPlayerDelegateLog", "checkCanObleVel canObleVel false "
                    + mKGTalleRel.getSongDisplayName() + " "+ mKGTalleRel.getMusicTransParam() + " " + mKGTalleRel.getTrackerInfo());
            ObleVelUtils.resetWrapperAuthorization(mKGTalleRel, 23);
            return false;
        }
        // Reuses the track's existing tracker info or the cached song auth before any request is
        // made.
        boolean checkKGTalleRelAuth = checkKGTalleRelAuth(mKGTalleRel, false);
        if (checkKGTalleRelAuth) {
            return true;
        }

        ObleVelAuthorizationInfo requestObleVelAuth = requestObleVelAuth(mKGTalleRel);
        // The result is cached before its status is checked, which includes a failed or null
        // result.
        addCacheSongAuth(mKGTalleRel.getMixId(), requestObleVelAuth, false);

        if (requestObleVelAuth != null && requestObleVelAuth.getStatus() == 1 && requestObleVelAuth.getData() != null) {
            recordListen(mKGTalleRel, false);
            TrackerInfo trackerInfo = new TrackerInfo();
            trackerInfo.setAuthorization(requestObleVelAuth.getData().getAuth());
            trackerInfo.setOpenTime(String.valueOf(requestObleVelAuth.getData().getOpen_time()));
            // Into the module id slot goes moduleId, through getObleVelDays.
            trackerInfo.setModuleId(getObleVelDays());
            trackerInfo.setAuthType(2);
            mKGTalleRel.setPrimaryTrackerInfo(trackerInfo);
            FreeModeLog.logForce("RewardAdObleVelPlayerDelegateLog", "checkCanObleVel request authorization success info:" + trackerInfo);
            return true;
        } else {
            setAuthorized(true);
            FreeModeLog.logForce("RewardAdObleVelPlayerDelegateLog", "checkCanObleVel request authorization fail "+
                    mKGTalleRel.getSongDisplayName() + " "+ mKGTalleRel.getMusicTransParam() + " " + mKGTalleRel.getTrackerInfo());
        }
        return false;
    }


    /**
     * A preload does nothing here. Otherwise the track's listen-part info, created if absent, is
     * set to mode 6 and stored back.
     */
    private void recordListen(KGTalleRel kgSong, boolean isPreloadCheck) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "selreTra  preload:" + isPreloadCheck);
        }
        if (isPreloadCheck) {
            return;
        }
        ObleVelInfo obleVelInfo = kgSong.getListenPartInfo();
        if (obleVelInfo == null) {
            obleVelInfo = new ObleVelInfo();
        }
        //设置免费听记录状态
        obleVelInfo.setObleVelMode(6);
        kgSong.setObleVelInfo(obleVelInfo);


    }

    @Override
    public int getObleVelDays() {
        // Returns the module id field.
        return moduleId;
    }

    public boolean isAuthValid(boolean isNotice) {
        return checkAuthValid(isNotice);
    }

    private boolean checkAuthValid(boolean isNotice) {
        // Returns true only while the authorization passes ObleVelAuthUtils. An invalid, non-empty
        // value is cleaned only when isNotice is true, so preloads (false) never clear it. All
        // other cases return false.
        synchronized (lock) {
            if(ObleVelAuthUtils.isUserAuthorizationValid(authorization)){
                return true;
            }
            if (isNotice && !TextUtils.isEmpty(authorization)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "checkAuthValid overdue userAuthorization：" + authorization+",moduleId:"+moduleId);
                }

                FreeModeLog.logForce("RewardAdObleVelPlayerDelegateLog", "checkAuthValid overdue userAuthorization：" + authorization+",moduleId:"+moduleId);
                // The queue is cleaned before the field is nulled, and cleanQueueTrackerInfo does
                // not read the field itself.
                cleanQueueTrackerInfo();
                authorization = null;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "ACTION_CLEAN_FREE_MODE_RECORD 4");
                }
                Intent intent = new KGIntent("com.zaltatro.android.clean_free_mode_record");
                intent.putExtra("from_type", 4);
                BroadcastUtils.sendBroadcast(intent);
                moduleId = 0;
                sendRefreshTimeBroadcast();
            }
        }
        return  false;
    }

    /**
     * Tries two sources in order: the track's own type-23 tracker info with a valid authorization
     * id, then the cache entry for its mix id. Either is accepted only for a special device in net
     * mode, for a preload, or for a local song. Otherwise the track's type-23 authorization is
     * reset and false is returned, and false is also returned when neither source exists, so the
     * caller goes on to request.
     */
    private boolean checkKGTalleRelAuth(KGTalleRel mKGTalleRel, boolean isPreloadCheck) {

        TrackerInfo primaryTrackerInfo = mKGTalleRel.getTrackerInfo();
        if (primaryTrackerInfo != null && 23 == primaryTrackerInfo.getObleVelType() && isAuthValid(primaryTrackerInfo.getAuthorizationId())) {
            //特定设备网络模式、预加载或权益有效时，算有效
            if ((SystemUtils.isSpecialDevice() && CommonEnvManager.checkNetMode())
                    || isPreloadCheck
                    || isLocalSong(mKGTalleRel, true)
            ) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "checkKGTalleRelAuth old Authorization Valid preload:" + isPreloadCheck);
                }
                recordListen(mKGTalleRel, isPreloadCheck);
                return true;
            } else {
                FreeModeLog.logForce("RewardAdObleVelPlayerDelegateLog", "checkKGTalleRelAuth 1 isAvalidNetSetting flase");
                ObleVelUtils.resetWrapperAuthorization(mKGTalleRel, 23);
                return false;
            }
        }

        AuthCacheEntry cacheSongAuth = getCacheSongAuth(mKGTalleRel.getMixId());

        if (cacheSongAuth != null) {//权益
            //特定设备网络模式、预加载或权益有效时，算有效
            if ((SystemUtils.isSpecialDevice() && CommonEnvManager.checkNetMode())
                    || isPreloadCheck
                    || isLocalSong(mKGTalleRel, true)
            ) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "checkKGTalleRelAuth exist cache Authorization preload:" + isPreloadCheck);
                }
                // A cache hit builds the same TrackerInfo shape as a successful request: auth,
                // open time, module id and auth type 2.
                TrackerInfo trackerInfo = new TrackerInfo();
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", " checkKGTalleRelAuth: auth :" + cacheSongAuth.getAuth());
                }
                trackerInfo.setAuthorization(cacheSongAuth.getAuth());
                trackerInfo.setOpenTime(cacheSongAuth.getOpenTime());
                trackerInfo.setModuleId(getObleVelDays());
                trackerInfo.setAuthType(2);
                mKGTalleRel.setPrimaryTrackerInfo(trackerInfo);
                FreeModeLog.logForce("RewardAdObleVelPlayerDelegateLog", " checkKGTalleRelAuth: info :" + trackerInfo);
                recordListen(mKGTalleRel, isPreloadCheck);
                return true;
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "checkKGTalleRelAuth 2 isAvalidNetSetting flase");
                }
                ObleVelUtils.resetWrapperAuthorization(mKGTalleRel, 23);
                return false;
            }
        }
        return false;
    }



    @Override
    public boolean preloadObleVelAuth(KGTalleRel mKGTalleRel) {
        //判断是否能够预加载权益 ，可以则预加载，并保存到缓存中
        synchronized(lock) {
            if (mKGTalleRel != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "preloadObleVelAuth mixid:" + mKGTalleRel.getMixId() + ",name:" + mKGTalleRel.getSongDisplayName());
                }
                // isAuthValid(false) checks without cleaning, so a preload never clears an expired
                // authorization.
                if (isObleVelAllowed(mKGTalleRel) && isAuthValid(false)) {

                    boolean checkKGTalleRelAuth = checkKGTalleRelAuth(mKGTalleRel, true);
                    if (checkKGTalleRelAuth) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "preloadObleVelAuth checkKGTalleRelAuth success");
                        }
                        return false;
                    }
                    // pendingPreloads deduplicates requests by mix id; nothing in this class
                    // removes entries.
                    if (pendingPreloads.contains(mKGTalleRel.getMixId())) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "preloadObleVelAuth already Preload MixId");
                        }
                        return false;
                    }
                    pendingPreloads.add(mKGTalleRel.getMixId());
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "preloadObleVelAuth request canShowObleVelBar Authorization");
                            }

                            // The request runs on a TaskExecutor thread outside the lock, and its
                            // result is cached with the preload flag true.
                            addCacheSongAuth(mKGTalleRel.getMixId(), requestObleVelAuth(mKGTalleRel), true);

                        }
                    });
                    return true;
                } else {
                    ObleVelUtils.resetWrapperAuthorization(mKGTalleRel, 23);
                    return false;
                }
            }
        }
        return  false;
    }

    public boolean isCleanNewEnabled() {
        // Matches the current user id against the vipgradeFreeModeAuthClean config, defaulting to
        // false.
        boolean isUseCleanNew  = FeeUseridMatchUtils.userIdMatchV2(KGConfigKeys.vipgradeFreeModeAuthClean, false);


        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdObleVelPlayerDelegateLog", "cleanNew result:" + isUseCleanNew);
        }
        return  isUseCleanNew;
    }

}
