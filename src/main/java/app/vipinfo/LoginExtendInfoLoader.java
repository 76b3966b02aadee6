/*
 * Fetches the user's extended login profile on an IO thread and applies it on the main thread.
 * loadLoginInfo first cancels any earlier request kept in subscription, then builds a new one with
 * ProfileResponseBuilder. A successful response with data updates star-follow state, marks the
 * priribex session ready, posts the sticky LoginExtendInfoEvent and MusicTaskResult, caches VIP
 * level and cipher uid, and then either posts the login switch event or starts an account security
 * check. An unsuccessful response or an error posts a sticky LoginExtendInfoFailEvent, and only
 * the error path also posts the login switch event.
 */
package app.vipinfo;

import android.text.TextUtils;

import app.broadcast.BroadcastUtils;
import app.garrinia.ObleVelNewUserSearchManager;
import app.media4.QualityInitializer;
import app.user.CommonEnvManager;
import app.verify.ProfileResponseBuilder;
import app.verify.UserProfile;

import com.zaltatro.android.priribex.PriribexSessionState;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.CommonResponse;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.useraccount.ICheckAccountSecurityUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SwitchEventDispatcher;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.VipJsonHelper;
import com.zaltatro.framework.database.utils.DataLogUtil;
import com.zaltatro.framework.mymusic.MusicTaskResult;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import loginevent.LoginExtendInfoEvent;
import loginevent.LoginExtendInfoFailEvent;

import myfollow.StarFollowManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginExtendInfoLoader {

    /**
     * Holds the request now running so that the next loadLoginInfo call can unsubscribe it; only
     * the most recent call is observed at a time.
     */
    private Subscription subscription;



    /**
     * Hands the profile counts to StarFollowManager and calls CommonEnvManager.isLoggedIn() when
     * counts report more than zero failures; a null profile or null counts leaves star state
     * untouched.
     */
    private void sendLoginInfo(UserProfile resp, boolean isSuccess) {
        // When the proxy switches are set and the proxy reports the call as supported, the proxy
        // handles the call and the rest of the method is skipped; every method in these files
        // opens with this same guard.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(resp, isSuccess, this, 105836584149009L);
            if (proxyResult.isSupported) return;
        }

        if (resp == null) {
            return;
        }
        UserProfile.ProfileCounts counts = resp.getCounts();
        if (counts != null) {
            StarFollowManager.getInstance().setStarInfo(counts);
            if (counts.getFailed() > 0) {
                CommonEnvManager.isLoggedIn();
            }
        }
    }

    /**
     * Called only after both sticky events are posted, and reads the rank info from the profile.
     */
    private void finishLoginInfo(UserProfile resp) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(resp, this, 105840879116306L);
            if (proxyResult.isSupported) return;
        }

        if (resp == null) {
            return;
        }

        resp.getRankInfo();

    }

    /**
     * Marks the shared PriribexSessionState ready before the sticky events go out, then reads the
     * label info from the profile.
     */
    private void clearPriribexState(UserProfile userProfile) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(userProfile, this, 105845174083603L);
            if (proxyResult.isSupported) return;
        }

        if (userProfile == null) {
            return;
        }
        PriribexSessionState.getInstance().markReady();
        userProfile.getLabelInfo();
    }


    /**
     * switchVip posts the login switch event straight away, while securityCheck runs securityUtil
     * against activity only if the status succeeded. initAdChannel goes to the builder, and source
     * and initQualities are forwarded in MusicTaskResult, with initQualities also starting quality
     * setup.
     */
    public void loadLoginInfo(final boolean switchVip,
                              final boolean securityCheck,
                              final String source,
                              final int confirmType,
                              final ICheckAccountSecurityUtil securityUtil,
                              final boolean initAdChannel,
                              final boolean initQualities,
                              final AbsFrameworkActivity activity) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxyALotArgs(new Object[]{switchVip, securityCheck, source, confirmType, securityUtil, initAdChannel, initQualities, activity}, this, 105832289181712L);
            if (proxyResult.isSupported) return;
        }

        // Unsubscribing here means a response for an older call never reaches the handlers below,
        // so a late, stale profile cannot overwrite a newer one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The builder call runs on Schedulers.io() and both handlers run on the Android main
        // thread, so the handlers can touch UI-bound state directly.
        subscription = Observable.create(new Observable.OnSubscribe<CommonResponse<UserProfile>>() {
            @Override
            public void call(Subscriber<? super CommonResponse<UserProfile>> subscriber) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(subscriber, this, 105548821335574L);
                    if (proxyResult.isSupported) return;
                }

                ProfileResponseBuilder builder = new ProfileResponseBuilder();

                // A fresh ad channel is requested when either the stored AsID or the trance id is
                // empty; for example AsID "abc" with an empty trance id still passes true.
                boolean unInited = TextUtils.isEmpty(CommonSettingPrefs.getInstance().getAsID());
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("getUniLoadAdParams", " withNewAdChannelId " + unInited);
                boolean noTranceId = TextUtils.isEmpty(CommonSettingPrefs.getInstance().getTranceId());


                // Emits exactly one response and completes; an exception thrown by build goes to
                // the error action at the bottom instead.
                subscriber.onNext(builder.build(unInited || noTranceId, initAdChannel));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CommonResponse<UserProfile>>() {
                    @Override
                    public void call(CommonResponse<UserProfile> response) {

                        if (SwordSwitches.switches2 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(response, this, 106175886570512L);
                            if (proxyResult.isSupported) return;
                        }

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("getLoginExtendInfo", "response " + response);
                        }


                        // The following flag is set to true for every response, whether it
                        // succeeded or not, and the error handler does the same.
                        StarFollowManager.getInstance().setFollowing(true);

                        // Only a successful response with non-null data takes the full path;
                        // anything else posts the sticky fail event and, unlike the error handler,
                        // does not post the login switch event.
                        if (response.isSuccess() && response.getData() != null) {

                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logErrorPair("unicorntest", "发送 Sticky LoginExtendInfoEvent事件");
                            }

                            // These run before the sticky events are posted, so subscribers that
                            // react to LoginExtendInfoEvent see star and priribex state already
                            // updated.
                            sendLoginInfo(response.getData(), true);

                            clearPriribexState(response.getData());

                            DataLogUtil.logData("send LoginExtendInfoEvent");

                            // Sticky posts keep the latest event on the bus, so subscribers that
                            // register later still receive this profile.
                            EventBus.getDefault().postSticky(new LoginExtendInfoEvent((response.getData())));
                            EventBus.getDefault().postSticky(new MusicTaskResult(
                                            response.getData(), initQualities, source)
                            );

                            finishLoginInfo(response.getData());

                            UserProfile.ProfileStatus status = response.getData().getStatus();


                            //缓存用户vip等级
                            try {
                                // If getVipInfo() returns null, the NullPointerException is caught
                                // and level 0 is cached instead.
                                CommonEnvManager.setVipLevel1025(response.getData().getVipInfo().vipLevel);
                            } catch (NullPointerException e) {
                                CommonEnvManager.setVipLevel1025(0);
                            }

                            // A non-empty status message becomes the text of the bind dialog, and
                            // an empty one leaves the stored text unchanged.
                            if (!TextUtils.isEmpty(status.message)) {
                                DefaultPrefs.getInstance().setPopBindDialogText(status.message);
                            }

                            // Exactly one outcome follows: the security check runs only when
                            // switchVip is false, securityCheck is true, the status succeeded and
                            // securityUtil is non-null; for example securityCheck true with a null
                            // securityUtil still posts the login switch event.
                            if (switchVip) {
                                SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.sEventTypeLogin, false);
                            } else {
                                if (securityCheck && status.isSuccess() && securityUtil != null) {
                                    securityUtil.checkAccountSecurity(activity, false);
                                } else {
                                    SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.sEventTypeLogin, false);
                                }
                            }

                            if (DebugLog.anyLogEnabled)
                                DebugLog.logInfoWithStack("getUniLoadAdParams", " kugou_cipher_uid set " + response.getData().getAdsText());

                            // The cipher uid is copied into a final local and saved to prefs on
                            // TaskExecutor, so the write happens off the main thread.
                            if (!TextUtils.isEmpty(response.getData().getAdsText())) {
                                final String cipherUid = response.getData().getAdsText();
                                TaskExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        //保存kugoucipher信息
                                        CommonSettingPrefs.getInstance().setKugouCipherUid(cipherUid);
                                    }
                                });
                            }
                            // Quality permissions are set up on a background task, and only when
                            // the caller asked for it.
                            if (initQualities) {
                                //音质权限初始化
                                TaskExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        QualityInitializer initialize = new QualityInitializer();
                                        initialize.initQualities();
                                    }
                                });
                            }

                            // The success broadcast and the new-user status query happen only on
                            // this successful path, after all the state updates above.
                            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.user_login_extend_success"));

                            ObleVelNewUserSearchManager.INSTANCE.queryNewUserStatus();

                        } else {

                            EventBus.getDefault().postSticky(new LoginExtendInfoFailEvent());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error handler restores the following flag and posts the login switch
                        // event before posting the sticky fail event.
                        StarFollowManager.getInstance().setFollowing(true);

                        SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.sEventTypeLogin, false);
                        throwable.printStackTrace();

                        EventBus.getDefault().postSticky(new LoginExtendInfoFailEvent());
                    }
                });
    }
}
