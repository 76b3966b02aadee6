/*
 * Decides whether a track may take the reward-ad free-play path, and starts that path through
 * ThreadUtils2's scheduler. tryPlayFreeAd runs checkPlayFreeAd, a chain of early-return guards
 * that ends with the VipAdParamsMgr dialog rules and the AdGate flag. Only when every guard passes
 * does it hand the track to playFreeAdInBackground. That task checks local purchase records
 * through hasLocalProgramRecord. It then either dismisses the ad or sends a broadcast saying no
 * ads are needed. shouldSkipAdForCommand is a separate entry point for player commands.
 */
package app.vip.ad;

import app.broadcast.BroadcastUtils;
import app.freeplay.VipAdConfigUtils;
import app.freeplay.VipAdFeeUtils;
import app.lbook.LBookLogger;
import app.lbook.util.LBookEnvManager;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.localprogram.ProgramFeeDao;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.ads.AdGdtHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class VipFreeAdUtils {

    /**
     * Broadcasts the player ask-stop action with no checks.
     */
    public static void sendAskStop() {
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("VipFreeAdUtils22", "askStop");
        BroadcastUtils.sendGlobalBroadcast(new KGIntent("com.zaltatro.android.main.player.askstop"));
    }

    /**
     * 检查条件是否满足：免费播放
     * @param wrapper kg music
     * @return true 满足
     */
    public static boolean checkPlayFreeAd(KGTalleRel wrapper) {
        // Each guard returns false at once, so only the first failing reason is logged and later
        // guards are not evaluated.
        if (!VipAdConfigUtils.isRewardAdAvailable()) {
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("VipFreeAdUtils22", "checkPlayVipFreeeAd.isAdFreeFuncEnable:false");
            return false;
        }

        // Blocked tracks, as decided by isBlockedTrack's hash suffix test, never take the ad path.
        if (isBlockedTrack(wrapper)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("VipFreeAdUtils22", "checkPlayVipFreeeAd. is free fo:" + LBookUtils.getWrapperHash(wrapper));
            }
            return false;
        }

        if (VipAdConfigUtils.canPassRightsForAudio()) {
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("VipFreeAdUtils22", "checkPlayVipFreeeAd. ExemptPasterAdForListenAl");
            return false;
        }
        //是否处于跟听模式
        if (WelbeRexComUtils.isWelbeRexActive()) {
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("VipFreeAdUtils22", "checkPlayVipFreeeAd. isInWelbeRexMode.");
            return false;
        }

        //是否不支持收听
        if (BelriVikUtils.isBit1Set(wrapper.getCharge2())) {
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("VipFreeAdUtils22", "checkPlayVipFreeeAd.isMusicListenForbiddon.");
            return false;
        }

        if (LBookEnvManager.isPlayerRewardActive()) {
            if (DebugLog.anyLogEnabled) LBookLogger.logPlayerReward("VipFreeAdUtils22", "checkCurConditionValid.isPlayerRewardState true");
            return false;
        }

        //用户是否有免费播放次数
        if (VipAdConfigUtils.hasFreePlayCount()) {
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("VipFreeAdUtils22", "checkPlayVipFreeeAd.hasFreePlayRights:" + VipAdConfigUtils.getFreePlayCount());
            return false;
        }

        if (PlaybackServiceUtil.isPlaybackActive2()) {
            DebugLog.logWarning("VipFreeAdUtils22", "onCheckVipFreeAd: isRuningMode");
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            DebugLog.logWarning("VipFreeAdUtils22", "onCheckVipFreeAd: network invalid.");
            return false;
        }

        // Both the focus rules of VipAdParamsMgr and the AdGate flag must allow the dialog. One
        // log line covers either refusal.
        if (!VipAdParamsMgr.getInstance().canShowContinueDialog() || !AdGate.getInstance().isAllowed()) {
            DebugLog.logWarning("VipFreeAdUtils22", "onCheckVipFreeAd: uifocus false.");
            return false;
        }

        if(PlayerCachePool.enableFlagR) {
            return false;
        }

        return true;
    }

    /**
     * 前台播放后台广告
     */
    public static void playFreeAdInBackground(KGTalleRel wrapper) {
        // The Runnable is submitted through the scheduler, so the purchase lookup and the playback
        // calls run there rather than inline in this method.
        ThreadUtils2.executeOnScheduler(new Runnable() {
            @Override
            public void run() {
                // True when the logged-in user has a local purchase record for the track's album
                // or mix.
                boolean isFallThroughFailed = hasLocalProgramRecord(wrapper);

                //是否有本地购买记录
                if(!isFallThroughFailed) {
                    if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("VipFreeAdUtils22", "checkForeState:show ad suc.");
                    // Without a purchase record the ad is dismissed. If dismissAd returns false,
                    // one pass is used and playback stops.
                    boolean dismissAd = AdGdtHelper.dismissAd();
                    if (!dismissAd) {
                        VipAdConfigUtils.passOnce();
                        PlaybackServiceUtil.stopPlayback4();
                    }
                } else {
                    // With a purchase record and no free plays left, local playback is stopped
                    // after passOnce. The no-ads broadcast is sent whenever a record exists.
                    if (!VipAdConfigUtils.hasFreePlayCount()) {   //用户是否有免费播放次数
                        if (PlaybackServiceUtil.isPlayingLocal()) {
                            VipAdConfigUtils.passOnce();
                            PlaybackServiceUtil.stopPlayback4();
                        }
                    }
                    if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("VipFreeAdUtils22", "checkForeState:show ad falid:" + isFallThroughFailed);
                    sendNotNeedAdsBroadcast(wrapper);
                }
            }
        });
    }

    /**
     * 尝试依次播放免费广告
     * 1. 检查
     * 2. 后台检查
     * @param wrapper kg music
     * @return true 可行
     */
    public static boolean tryPlayFreeAd(KGTalleRel wrapper) {
        // True means the task was handed to the scheduler, not that an ad played.
        boolean canPlayAd = checkPlayFreeAd(wrapper);
        if (!canPlayAd) {
            return false;
        }

        playFreeAdInBackground(wrapper);
        return true;
    }

    /**
     * Returns the fee album id parsed from getFeeAlbumId. If that parses to 0 or less, getAlbumId
     * is used instead. A null track yields 0. An exception from getAlbumId is reported, and the
     * parsed value is kept.
     */
    public static long getWrapperDuration(KGTalleRel kgMusic) {
        if (kgMusic == null)
            return 0;

        long id = StringUtils2.parseLong(kgMusic.getFeeAlbumId(), 0L);
        if (id <= 0) {
            try {
                id = kgMusic.getAlbumId();
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.reportException(e);
            }
        }
        return id;
    }

    /**
     * 命令是否需要播放广告
     */
    public static boolean shouldSkipAdForCommand(String receiverName, String msg) {
        // The free-play check is evaluated for every receiver, but only the main command receiver
        // uses it.
        boolean can = VipAdFeeUtils.canFreePlayWrapper(PlaybackServiceUtil.getPlayingWrapper());
        if ("com.zaltatro.android.music.musicservicecommand".equals(receiverName)) {
            // Only togglepause, play and pause qualify. The playing track must be free-playable,
            // the dialog must be allowed, and AdGdtHelper must report an available ad.
            if (("togglepause".equals(msg) || "play".equals(msg) || "pause".equals(msg))
                    && can && VipAdParamsMgr.getInstance().canShowContinueDialog() && AdGdtHelper.isAvailable()) {
                return true;
            }
        } else if ("com.zaltatro.android.music.musicservicecommand.togglepause.from.noti".equals(receiverName)) {
            // Notification pause and previous/next actions mark adShown and return false. While
            // the window lacks focus, this blocks the continue dialog.
            VipAdParamsMgr.getInstance().setAdShown(true);
        } else if ("com.zaltatro.android.music.musicservicecommand.previous.from.noti".equals(receiverName)
                || "com.zaltatro.android.music.musicservicecommand.next.from.noti".equals(receiverName)) {
            VipAdParamsMgr.getInstance().setAdShown(true);
        }
        return false;
    }


    public static boolean isBlockedTrack(KGTalleRel kgMusic) {
        String hash = LBookUtils.getWrapperHash(kgMusic);
        // Tracks whose hash ends with a fixed suffix are blocked. A null hash is never blocked.
        return hash == null ? false : hash.endsWith("1245\u547d\u4ee4");
    }

    /**
     * 判断用户是否有这节课的购买记录
     */
    public static boolean hasLocalProgramRecord(KGTalleRel e) {

        // Needs a logged-in user and a non-null track. Album purchase through hasBookFee is
        // checked first, then mix purchase through hasProgramFee, each only for ids above 0.
        if(CommonEnvManager.isLoggedIn() && null != e){
            long userId = CommonEnvManager.getUserId();

            long wrapperProgramId = getWrapperDuration(e);
            boolean isLocalProgramFee = false;
            if (wrapperProgramId > 0) {
                isLocalProgramFee = ProgramFeeDao.hasBookFee(wrapperProgramId, userId);
            }

            if (!isLocalProgramFee) {
                long programId = e.getMixId();
                if (programId > 0) {
                    isLocalProgramFee = ProgramFeeDao.hasProgramFee(programId, userId);
                }
            }
            return isLocalProgramFee;
        }
        return false;
    }

    public static void sendNotNeedAdsBroadcast(KGTalleRel wrapper) {
        // The broadcast carries no track data.
        BroadcastUtils.sendGlobalBroadcast(new KGIntent("com.zaltatro.android.lbook.not_need_show_ads"));
    }
}
