/*
 * Decides, for the media the player held when this delegate was built, whether playback must be
 * paid for, and runs the automatic paths around that: receiving a VIP benefit, receiving a
 * free-listen mode benefit, auto-buying, and falling back to a trial part. checkDorlaVik builds
 * the fee task into currentMediaState, which the later queries (isFeeRequired, canAutoBuy,
 * isListenPart, the tip and dialog broadcasts) all read. It runs from onMediaChanged for
 * non-audiobook media, or once through ensureFreeModeChecked. doAutoBuy fetches an order number,
 * sends the purchase and reports through onAutoBuyFinished, which shows result tips or switches to
 * the trial via the EvbeVikPlayerHandler. The VIP eligibility flag, last check time and last user
 * id are static, so all delegates share them.
 */
package app.dorlavik;

import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.audiobook.reward_listenall.RewardVipProtocol;
import com.zaltatro.android.audiobook.reward_listenall.entity.LBookFreeModeNetEntity;
import com.zaltatro.android.audiobook.reward_listenall.entity.RewardListenAllResultEntity;
import com.zaltatro.android.audiobook.vip.entity.SSVIPWelfareReceiveInfo;
import com.zaltatro.android.audiobook.vip.entity.SSVIPWelfareV2;
import com.zaltatro.android.audiobook.vip.protocol.SSVIPWelfareProtocol;
import com.zaltatro.common.R;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.audiobook.AudioBookOrderNumEntity;
import com.zaltatro.framework.valrenix.audiobook.listenpart.LBookLorreRelPartUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.EvbeVikPlayerHandler;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.program.KuCoinOrderRequestUtils;
import com.zaltatro.framework.service.program.listenall.LBookListenAllProtocol;
import com.zaltatro.framework.service.program.listenall.RewardVipReceiveInfoEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.lbook.LBookLogger;
import app.lbook.util.LBookEnvManager;
import app.lbook.util.TrackFlagUtils;
import app.logging.Logger2;
import app.evbevik.EvbeVikPlaySpeedPrefs;
import app.mediastore.FeeGoods;
import app.realtime.ConfigManager2;
import app.task2.LoadableHolder;
import app.toast.CustomToast;
import app.config.trial.TrialGroupFlag;
import app.user.CommonEnvManager;
import app.userconfig.UserIdSuffixConfig;
import app.vip.ad.VipAdParamsMgr;
import wallet.BaseWalletResult;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import rx.functions.Action1;

public class ProgramDorlaVikDelegate {
    /**
     * Static, so it is shared by every delegate; autoReceiveLBookVipV2 clears it when the book
     * benefit status is not 0, and sets it back to true only when the user id changes.
     */
    private static boolean canReceiveVip = true;// 当前用户是否还有资格领取vip
    /**
     * Assigned only in the constructor, so a delegate stays bound to one media item; isSameMedia
     * and the tip broadcasts compare the player's current media against it.
     */
    private KGTalleRel currentMedia;
    private KGPlayerManager playerManager;
    /**
     * Null until checkDorlaVik runs; the null-guarded queries then fall back to fixed answers
     * (isFeeRequired and isListenPart false, isNeedBuy and isMediaEmpty true).
     */
    private LoadableHolder<KGTalleRel> currentMediaState;
    /**
     * doAutoBuy sets this to true before it requests an order number and back to false on both of
     * its exits; setAutoBuying can also change it from outside.
     */
    private boolean autoBuying;
    /**
     * Starts as "" and is filled only by the order-number subscriber on status 1; doAutoBuy treats
     * an empty value as a failed purchase.
     */
    private String orderNum;
    /**
     * Starts at -1, is recomputed by updateFeeType and is forced to 0 by onAutoBuyFinished on
     * error code 31471; it is passed into every pay JSON built here.
     */
    private int feeType;
    private final String logTag = "ProgramDorlaVikDelegate";
    /**
     * Elapsed-realtime stamp taken at construction; getLogPrefix puts it first in log lines so
     * entries from different delegates can be told apart.
     */
    private long startTime;
    private boolean freeModeChecked = false;//防止重复请求
    /**
     * Set only by a successful user_type 5 receive in autoReceiveLBookVipV2; once true,
     * checkDorlaVik skips the free-mode attempt.
     */
    private boolean receivedLBookVip = false;
    private EvbeVikPlayerHandler feeListener;
    private boolean autoReceivedFreeMode = false;// 当前音频自动领取过免模式，用于处理免模式状态
    /**
     * Static and shared across delegates; autoReceiveLBookVipV2 resets it to 0 on a user switch so
     * the next check is not throttled.
     */
    private static long lastVipCheckTime;// 上次请求领取vip的时间
    /**
     * Static user id from the last VIP check; a different current id resets the eligibility flag
     * and the throttle.
     */
    private static long lastUserId;
    private boolean autoPayPaused = false;
    /**
     * Set only when autoReceiveFreeMode fetched an allowing entity from the network in this
     * instance; the cached path (case 1) leaves it null.
     */
    private LBookFreeModeNetEntity freeModeEntity;

    /**
     * Captures the player's current media at construction. Fee state is not computed here, so
     * currentMediaState stays null until checkDorlaVik runs.
     */
    public ProgramDorlaVikDelegate(KGPlayerManager playerManager, EvbeVikPlayerHandler feeListener) {
        startTime = SystemClock.elapsedRealtime();
        feeType = -1;
        orderNum = "";
        autoBuying = false;
        currentMedia = playerManager.getCurrentMedia();
        this.playerManager = playerManager;
        this.feeListener = feeListener;
    }

    /**
     * 自动领取免模式权益
     */
    private void autoReceiveFreeMode() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 350185864121893L).isSupported) {
            return;
        }

        // Stays false for any cached state code other than -1, 0 or 1, so an unknown code never
        // leads to a claim.
        boolean canTryAutoReceive = false;
        int listenFreeModeState = LBookEnvManager.getListenFreeModeCode();
        switch (listenFreeModeState) {
            case -1:
                // 没有数据，从网络请求
                LBookFreeModeNetEntity item = RewardVipProtocol.fetchFreeModeEntity();
                // A failed fetch stores nothing, so the next call sees -1 again and retries the
                // network.
                if (item == null) {
                    canTryAutoReceive = false;
                    break;
                }

                if (item.allowListenAll()) {
                    // Records the allowed state together with the product id, so later calls can
                    // take case 1 without a network request.
                    LBookEnvManager.setFreeMode(1, item.getData().getProduct_id());
                    freeModeEntity = item;
                    canTryAutoReceive = true;
                } else {
                    LBookEnvManager.setFreeMode(0, "");
                    canTryAutoReceive = false;
                }
                break;
            case 0:
                // 本地保存了不允许
                LBookEnvManager.setFreeMode(0, "");
                canTryAutoReceive = false;
                break;
            case 1:
                // 本地保存了允许，需要自动领取
                canTryAutoReceive = true;
                break;
        }

        Logger2.info("LBook_free_mode", "canTryAutoReceive %s, listenFreeModeState %s,", canTryAutoReceive, listenFreeModeState);

        if (!canTryAutoReceive) {
            return;
        }

        // The product id is required for both the receive-info query and the claim request, so an
        // empty value ends the attempt before any claim.
        String freemodeProductId = LBookEnvManager.getListenFreeModeDesc();
        if (TextUtils.isEmpty(freemodeProductId)) {
            Logger2.warn("LBook_free_mode", "错误， freemodeProductId 为空");
            return;
        }

        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("xj_free_mode_check", "autoReceiveFreeMode: freemodeProductId " + freemodeProductId);
        }

        RewardVipReceiveInfoEntity entity = LBookListenAllProtocol.fetchReceiveInfo(freemodeProductId);
        // Three outcomes: not yet received leads to a claim; already received only stamps today's
        // time; a null entity or any other state does nothing, leaving the stamp unchanged so a
        // later check tries again.
        if (entity != null && entity.haveNotReceived()) {
            // 没有领取，需要自动领取
            Call<RewardListenAllResultEntity> call = RewardVipProtocol.requestListenAllVip(freemodeProductId, RewardVipProtocol.generateUuid());
            try {
                // Retrofit's execute blocks the calling thread until the claim request completes.
                Response<RewardListenAllResultEntity> response = call.execute();
                RewardListenAllResultEntity body = response.body();
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair("xj_free_mode_check", "autoReceiveFreeMode: body " + body);
                }
                // Only status 1 counts as success. The stamp makes checkDorlaVik skip further
                // attempts until the calendar day changes, as judged by DateUtils2.isSameDay.
                if (body != null && body.getStatus() == 1) {
                    autoReceivedFreeMode = true;
                    EvbeVikPlaySpeedPrefs.getInstance().setAutoReceiveTime(System.currentTimeMillis());
                    Logger2.info("LBook_free_mode", "自动领取权益成功，设置上次的时间为 %s", System.currentTimeMillis());
                } else {
                    Logger2.info("LBook_free_mode", "自动领取权益失败");
                }
            } catch (Exception e) {
                if (DebugLog.isDebug) {
                    DebugLog.logErrorPair("xj_free_mode_check", Log.getStackTraceString(e));
                }
            }
        } else if (entity != null && entity.isSuccess()) {
            // 已经领取了，不用再自动领取
            Logger2.info("LBook_free_mode", "长音频免模已经领取过权益了，设置上次的时间为 %s", System.currentTimeMillis());
            EvbeVikPlaySpeedPrefs.getInstance().setAutoReceiveTime(System.currentTimeMillis());
        }
    }


    /**
     * Computes the fee task first, then may try the VIP receive and, in the default trial group,
     * the daily free-mode receive, in that order.
     */
    private void checkDorlaVik() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 350164389285408L).isSupported) {
            return;
        }

        // Must come first: canAutoBuy, the VIP condition and every later query read
        // currentMediaState.
        currentMediaState = BelriVikHelper.createFeeTask(currentMedia);
        AudiobookPayUtils.updatePayInfo(currentMediaState);
        // 满足条件时尝试自动领取听书vip
        if (currentMediaState != null && AudiobookPayUtils.isSubscribeOnly(currentMediaState.getObserver()) && CommonEnvManager.isUnicomVipLevel() && UserIdSuffixConfig.isSsvipAutoReceiveEnabled()) {
            autoReceiveLBookVipV2();
        }

        if (TrialGroupFlag.isDefaultGroup()) {
            // 自动领取免模式权益
            boolean canCheckFreeMode = !receivedLBookVip && !isDorlaVikBlocked() && canAutoBuy();
            Logger2.info("LBook_free_mode", "isReceiveLBookVip %s, canCheckFreeMode %s,", receivedLBookVip, canCheckFreeMode);

            if (canCheckFreeMode) {
                long freemodeAutoReceiveTime = EvbeVikPlaySpeedPrefs.getInstance().getAutoReceiveTime();
                // Example: a stamp from yesterday gives notSameDay true and a claim attempt; a
                // stamp from earlier today gives false, so nothing is requested.
                boolean notSameDay = !DateUtils2.isSameDay(freemodeAutoReceiveTime, System.currentTimeMillis());
                Logger2.info("LBook_free_mode", "isNotSameDay %s, freemodeAutoReceiveTime %s,", notSameDay, freemodeAutoReceiveTime);
                if (notSameDay) {
                    autoReceiveFreeMode();
                }
            }
        } else if (DebugLog.isDebug) {
            DebugLog.logDebugPair("LBook_free_mode", "not autoReceiveFreeMode because useStyleV2");
        }

        // This is set whether or not any branch ran, so ensureFreeModeChecked() triggers
        // checkDorlaVik() at most once. onMediaChanged() calls it directly every time.
        freeModeChecked = true;
    }


    /**
     * Builds "<startTime>><wrapper label>"; for example a startTime of 12345 and label X gives
     * "12345>X".
     */
    private String getLogPrefix() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350258878566950L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return startTime + ">" + LBookUtils.getWrapperLabel(currentMedia);
    }

    /**
     * 获取试听的音频链接
     */
    public static String getTrialAudioUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 350160094317607L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String trialUrl = ConfigManager2.getInstance().getString(KGConfigKeys.stopPlayTipsVoice);
        if (TextUtils.isEmpty(trialUrl)) {
            trialUrl = "https://media.example/277bd1cfe05cb066ccdb726f108e5a0f.mp3";
        }
        return trialUrl;
    }


    /**
     * True only when the free-listen switch is off, the user is not at the VIP level, fee state
     * and its observer exist, and the media is either subscribe-only or has flag 128.
     */
    private boolean canAutoBuy() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350177274187299L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return !LBookEnvManager.isListenFreeSwitchOn() && !CommonEnvManager.isUnicomVipLevel() && currentMediaState != null && currentMediaState.getObserver() != null && (AudiobookPayUtils.isSubscribeOnly(currentMediaState.getObserver()) || TrackFlagUtils.hasFlag128(currentMediaState.getObserver().getFlags()));
    }


    /**
     * Blocks the feature in young mode or on a low SDK version, regardless of media.
     */
    public static boolean isDorlaVikBlocked() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 350168684252705L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (YoungModeManager.isYoungModeAvailable()) {
            return true;
        }
        if (isLowSdkVersion()) {
            return true;
        }
        return false;
    }

    public static boolean isLowSdkVersion() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 350172979220002L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Build.VERSION_CODES.M is API 23, so devices at API 23 or lower are blocked.
        return DeviceInfoUtils.getSdkVersion() <= Build.VERSION_CODES.M;// android 6.0和以下不支持
    }

    public boolean isReceivedLBookVip() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350301828240928L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return receivedLBookVip;
    }

    /**
     * Combines the block check, canAutoBuy and the stored free-mode state; all three must hold.
     */
    public boolean canUseFreeMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350181569154596L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return !isDorlaVikBlocked() && canAutoBuy() && LBookEnvManager.isListenFreeModeOn();
    }


    /**
     * 自动购买结果回调了
     */
    public void onAutoBuyFinished(BaseWalletResult result) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(result, this, 350263173534247L).isSupported) {
            return;
        }

        int errorCode = 0;
        int status = 0;
        if (result != null) {
            // Any status other than 1 is normalised to 0, so later checks only compare status <=
            // 0.
            status = result.getStatus() == 1 ? 1 : 0;
            if (status == 1) {
                //购买成功了
                AudiobookPayUtils.notifyAutoBuySuccess(currentMediaState);
            }
        }

        if (result != null) {
            errorCode = result.getErrorCode();
            // This error code resets feeType to 0, which changes the pay JSON sent by the tip and
            // dialog broadcasts and makes isFeeTypeOne false.
            if (errorCode == 31471) {
                feeType = 0;
            }
            if (DebugLog.isDebug) {
                LBookLogger.logAutoBuy(logTag, getLogPrefix() + ">>>onAutoBuyFinished:" + "errcode:" + errorCode);
            }
        }

        KGTalleRel now = playerManager.getCurrentMedia();
        // Nothing is shown or notified once the player has moved to a different media item.
        if (isSameMedia(now)) {
            if (DebugLog.isDebug) {
                LBookLogger.logAutoBuy(logTag, getLogPrefix() + ">>>onAutoBuyFinished:" + VipAdParamsMgr.getInstance().isAdParamsReady());
            }
            boolean isAdParamsReady = VipAdParamsMgr.getInstance().isAdParamsReady();

            // Result tips are broadcast only when the ad parameters are ready.
            if (isAdParamsReady) {
                //显示结果提示
                showDorlaVikResultTips(status, errorCode);
            }

            // On failure the trial part is tried first; if it is available, the listener is told
            // and the method returns, so onTaskChanged is not called.
            if (status <= 0) {
                //支付失败
                //尝试自动使用试听
                if (tryUseListenPart()) {
                    //通知已切换到试听播放
                    feeListener.listenPartAfterBuyFail(this);
                    return;
                }
            }

            // Example: status 0, ad params not ready and no trial gives onTaskChanged; status 1
            // notifies nothing, and status 0 with ready params only shows the tips.
            if (!isAdParamsReady && status <= 0) {
                feeListener.onTaskChanged(this);
            }
        }
    }

    public void showDorlaVikProgramTips() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 350276058436642L).isSupported) {
            return;
        }

        if (!isCurrentMedia(playerManager.getCurrentMedia()))
            return;

        // Same broadcast as showDorlaVikTips, plus the buystate extra that marks this as the
        // purchase-in-progress tip.
        String jsonstr = AudiobookPayUtils.buildPayJson(currentMediaState, feeType, getMediaKey(), isListenPart());
        Intent intent = new KGIntent("com.zaltatro.android.action.show.dorlavik.program.tips");
        intent.putExtra("key.fee.info.json", jsonstr);
        intent.putExtra("key.fee.info.buystate", true);//是否是购买中提示
        BroadcastUtils.sendBroadcast(intent);
    }

    public void showDorlaVikResultTips(int status, int errcode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(status, errcode, this, 350280353403939L).isSupported) {
            return;
        }

        // The tip is dropped if the player is no longer on this delegate's media.
        if (!isCurrentMedia(playerManager.getCurrentMedia()))
            return;

        String jsonstr = AudiobookPayUtils.buildPayJson(currentMediaState, feeType, getMediaKey(), isListenPart());
        // Wraps the pay JSON as a string under jsonParams, for example
        // {"status":0,"errcode":31471,"jsonParams":"..."}.
        JSONObject object = new JSONObject();
        try {
            object.put("status", status);
            object.put("errcode", errcode);
            object.put("jsonParams", jsonstr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new KGIntent("com.zaltatro.android.action.show.dorlavik.result.tips");
        intent.putExtra("key.fee.info.json", object.toString());
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Sends the same action as showDorlaVikProgramTips but without the buystate extra.
     */
    public void showDorlaVikTips() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 350271763469345L).isSupported) {
            return;
        }

        if (!isCurrentMedia(playerManager.getCurrentMedia()))
            return;

        String jsonstr = AudiobookPayUtils.buildPayJson(currentMediaState, feeType, getMediaKey(), isListenPart());
        Intent intent = new KGIntent("com.zaltatro.android.action.show.dorlavik.program.tips");
        intent.putExtra("key.fee.info.json", jsonstr);
        BroadcastUtils.sendBroadcast(intent);
    }


    public void sendFreeModeAutoReceive() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 350288943338533L).isSupported) {
            return;
        }

        Intent intent = new KGIntent("com.zaltatro.android.action.lbook.free_mode.auto_receive");
        // The flag is true only if this instance fetched an allowing free-mode entity from the
        // network; a cached allowed state still sends false.
        intent.putExtra("lbook_free_mode_flag", freeModeEntity != null);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * 领取听书vip后显示付费弹窗
     */
    public void showFeeDialogReceiveVip() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 350284648371236L).isSupported) {
            return;
        }

        if (!isCurrentMedia(playerManager.getCurrentMedia()))
            return;

        JSONObject object = new JSONObject();
        try {
            object.put("receiveVip", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String jsonstr = AudiobookPayUtils.buildPayJsonWithFlag(currentMediaState, feeType, getMediaKey(), isListenPart(), true);
        Intent intent = new KGIntent("com.zaltatro.android.action.show.fee.program.dialog");
        intent.putExtra("key.fee.info.json", jsonstr);
        BroadcastUtils.sendBroadcast(intent);
    }

    public void showFeeDialog() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 350267468502048L).isSupported) {
            return;
        }
        if (!isCurrentMedia(playerManager.getCurrentMedia()))
            return;

        String jsonstr = AudiobookPayUtils.buildPayJson(currentMediaState, feeType, getMediaKey(), isListenPart());
        Intent intent = new KGIntent("com.zaltatro.android.action.show.fee.program.dialog");
        intent.putExtra("key.fee.info.json", jsonstr);
        BroadcastUtils.sendBroadcast(intent);
    }

    public void setAutoBuying(boolean autoBuying) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(autoBuying, this, 350250288632356L).isSupported) {
            return;
        }
        this.autoBuying = autoBuying;
    }

    public void setAutoPayPaused(boolean autoPayPaused) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(autoPayPaused, this, 350155799350310L).isSupported) {
            return;
        }
        this.autoPayPaused = autoPayPaused;
    }

    public void showNetworkErrorToast() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 350228813795367L).isSupported) {
            return;
        }
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                CustomToast.makeIconToast(AppState.getContext(), R.drawable.common_toast_fail,
                        "网络异常，请稍后重试", 1).show();
            }
        });
    }

    /**
     * 自动领取听书vip （v2版本）
     */
    public void autoReceiveLBookVipV2() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 350293238305830L).isSupported) {
            return;
        }

        long currentUserId = CommonEnvManager.getUserId();
        // A user switch clears both the ineligible flag and the throttle, so the new user is
        // checked right away.
        if (currentUserId != lastUserId) {
            lastUserId = currentUserId;
            canReceiveVip = true;
            lastVipCheckTime = 0;
            ixvezo.Logger2.logForce("ssupgrade", "切换用户，可以重新领取vip");
        }
        ixvezo.Logger2.logForce("ssupgrade", "autoReceiveLBookVipV2" + canReceiveVip + "," + (System.currentTimeMillis() - lastVipCheckTime));

        // 2 * 60 * 60 * 1000 is 7,200,000 ms. Example: a check 90 minutes ago is 5,400,000 ms,
        // which is less, so it is skipped; after a reset the stamp is 0 and the check passes.
        if (canReceiveVip && (System.currentTimeMillis() - lastVipCheckTime) >= 2 * 60 * 60 * 1000) {
            //看看是否有资格领取
            Call<SSVIPWelfareV2> welfareCall = SSVIPWelfareProtocol.getWelfareList();
            try {
                Response<SSVIPWelfareV2> response = welfareCall.execute();
                // The stamp is set once the list request returns, even if the body is unusable; if
                // execute throws, the stamp is not set and the next call retries at once.
                lastVipCheckTime = System.currentTimeMillis();
                SSVIPWelfareV2 body = response.body();

                if (body != null && body.getStatus() == 1 && body.getData() != null) {
                    //请求的结果是成功了
                    SSVIPWelfareV2.DataBean.BookBean bookBean = body.getData().getBook();
                    if (bookBean != null && bookBean.getStatus() == 0) {
                        //说明有资格领取
                        Call<SSVIPWelfareReceiveInfo> infoCall = SSVIPWelfareProtocol.receiveWelfare2(body.getData().getOrderno(), 5);
                        Response<SSVIPWelfareReceiveInfo> info = infoCall.execute();
                        SSVIPWelfareReceiveInfo body1 = info.body();
                        if (body1 != null) {
                            if (body1.getStatus() == 1 && body1.getData() != null) {
                                //领取的结果是ok的
                                SSVIPWelfareReceiveInfo.DataBean data = body1.getData();
                                // receivedLBookVip is set only when the returned user_type is 5,
                                // the same value passed to receiveWelfare2. After that,
                                // checkDorlaVik skips the free-mode attempt for this media.
                                if (data.getUser_type() == 5) {
                                    //成功了
                                    receivedLBookVip = true;
                                }
                            }
                        }

                    } else {
                        //没有资格领取了
                        canReceiveVip = false;
                    }
                }
            } catch (Exception e) {
                // Failures of either request are swallowed; receivedLBookVip stays false and the
                // free-mode path may still run.
                e.printStackTrace();
            }
        } else {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(logTag, "autoReceiveLBookVipV2 canReceiveLBookVip :" + canReceiveVip + " | " + (System.currentTimeMillis() - lastVipCheckTime < 2 * 60 * 60 * 1000));
            }
        }

    }


    /**
     * 是否需要付费
     *
     * @return true 需要付费
     */
    public boolean isFeeRequired() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350233108763168L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (currentMediaState == null) {
            return false;
        }
        return !YoungModeManager.isYoungModeAvailable() && BelriVikHelper.needsFee(currentMediaState);
    }


    /**
     * 更新费用类型 feeType
     *
     * @return 是否需要付费
     */
    public boolean updateFeeType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350237403730465L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        feeType = BelriVikHelper.getSignContractStatus(currentMediaState);
        return !YoungModeManager.isYoungModeAvailable() && feeType == 1 && BelriVikHelper.needsFee(currentMediaState);
    }

    /**
     * 是否可以试听
     *
     * @return true 可以试听
     */
    public boolean isListenPart() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350220223860773L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (currentMediaState == null) {
            return false;
        }
        return LBookLorreRelPartUtils.canListenPart(currentMediaState.getObserver());
    }

    /**
     * 尝试使用试听
     *
     * @return true 使用试听成功
     */
    public boolean tryUseListenPart() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350215928893476L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        FeeGoods feeGoods = currentMediaState.getObserver();
        if (feeGoods != null && isListenPart()) {
            currentMedia.setHashOffsetValue(feeGoods.getHashOffset());
            return true;
        }
        return false;
    }

    /**
     * 自动购买当前节目
     *
     * @return true 购买成功
     */
    public boolean doAutoBuy() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350254583599653L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (currentMediaState == null) {
            return false;
        }

        // Marked as buying before the order request, so isAutoBuying reads true for the whole
        // attempt.
        autoBuying = true;
        String unicomAccountTokenOrName = CommonEnvManager.getUnicomAccountTokenOrName();
        // 获取订单号
        KuCoinOrderRequestUtils.fetchOrderNum(KuCoinOrderRequestUtils.buildSignedRequest(KuCoinOrderRequestUtils.buildUserTokenJson(unicomAccountTokenOrName), AppState.getContext()),
                unicomAccountTokenOrName).subscribe(new Action1<AudioBookOrderNumEntity>() {
            @Override
            public void call(AudioBookOrderNumEntity data) {

                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 350306123208225L).isSupported) {
                    return;
                }

                // Only status 1 updates orderNum; otherwise it keeps its previous value.
                if (data != null && data.getStatus() == 1) {
                    orderNum = data.getData();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                if (DebugLog.isDebug) {
                    LBookLogger.logAutoBuy(logTag,
                            "autopay.doAutoBuy:" + throwable.getMessage());
                }
            }
        });

        if (DebugLog.isDebug) {
            LBookLogger.logAutoBuy(logTag, getLogPrefix() + ">>>autopay.orderNum:" + orderNum);
        }

        // No order number counts as a failure: onAutoBuyFinished(null) may switch to the trial or
        // notify a task change, and the method returns false.
        if (TextUtils.isEmpty(orderNum)) {
            autoBuying = false;
            onAutoBuyFinished(null);
            return false;
        }

        // onAutoBuyFinished runs before autoBuying is cleared, so listener callbacks made from it
        // still see isAutoBuying true.
        BaseWalletResult result = BelriVikHelper.buildBelriVikRequest(currentMediaState, orderNum);
        onAutoBuyFinished(result);

        if (DebugLog.isDebug) {
            LBookLogger.logAutoBuy(logTag, getLogPrefix() + ">>>autopay.result:" + (result == null ? "null" : "errorCode:" + result.getErrorCode() + ", data:" + result.getData()));
        }

        autoBuying = false;
        // Success needs a non-null result with status 1, matching onAutoBuyFinished's status rule.
        return result != null && result.getStatus() == 1;
    }

    /**
     * 获取当前媒体
     */
    public KGTalleRel getCurrentMedia() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350147209415716L);
            if (result.isSupported) {
                return (KGTalleRel) result.result;
            }
        }
        return currentMedia;
    }

    /**
     * 当媒体变化时，调用此方法
     */
    public void onMediaChanged() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 350194454056487L).isSupported) {
            return;
        }
        if (currentMedia != null && !AudiobookPayUtils.isAudiobookType(currentMedia.getAudioType())) {
            checkDorlaVik();
        }
    }

    /**
     * 确保免模式检查已完成
     */
    public void ensureFreeModeChecked() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 350190159089190L).isSupported) {
            return;
        }
        if (!freeModeChecked) {
            checkDorlaVik();
        }
    }

    /**
     * 获取当前媒体的mix_id
     */
    public String getMediaKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350142914448419L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return BelriVikHelper.getMixIdString(currentMedia);
    }


    /**
     * 是否正在自动购买
     *
     * @return true 正在购买
     */
    public boolean isAutoBuying() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350245993665059L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return autoBuying;
    }

    /**
     * 费用类型是否为1
     */
    public boolean isFeeTypeOne() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350241698697762L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return feeType == 1;
    }

    /**
     * 是否是当前播放媒体
     *
     * @return true 是当前播放媒体
     */
    public boolean isCurrentMedia(KGTalleRel media) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(media, this, 350203043991585L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isSameMedia(media);
    }


    /**
     * 是否需要购买
     *
     * @return true 需要购买
     */
    public boolean isNeedBuy() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350207338958882L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (currentMediaState == null || currentMediaState.getObserver() == null) || TrackFlagUtils.hasFlag1Of(currentMediaState.getObserver());
    }

    /**
     * 是否需要解锁
     */
    public boolean isNeedUnlock() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350198749024288L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (currentMediaState != null || currentMedia != null) && (currentMediaState == null ? AudiobookPayUtils.isAudiobookType(currentMedia.getAudioType()) : AudiobookPayUtils.isAudiobookType(currentMedia.getAudioType()) || AudiobookPayUtils.isAudiobookProgram(currentMediaState.getObserver()));
    }

    /**
     * Returns true if any of the three checks match, so a different instance with an equal mix id
     * or an equal wrapper source counts as the same media.
     */
    public boolean isSameMedia(KGTalleRel media) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(media, this, 350151504383013L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // 先比较实例，再比较 mix_id 和来源
        return (currentMedia == media) || TextUtils.equals(BelriVikHelper.getMixIdString(currentMedia), BelriVikHelper.getMixIdString(media)) || TextUtils.equals(LBookUtils.getWrapperSource(currentMedia), LBookUtils.getWrapperSource(media));
    }

    /**
     * 判断当前付费信息是否为空
     */
    public boolean isMediaEmpty() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350224518828070L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return currentMediaState == null || currentMediaState.getObserver() == null;
    }

    /**
     * 自动领取了免模式
     *
     * @return true 自动领取了免模式
     */
    public boolean isAutoReceivedFreeMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350297533273127L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return autoReceivedFreeMode;
    }


}
