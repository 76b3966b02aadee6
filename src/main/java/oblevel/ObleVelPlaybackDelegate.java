/*
 * Playback policy delegate that adjusts count limits and user authorization for one scene value
 * fixed at construction. For scene 12 the count checks defer to PlaybackLimitPolicy; for any other
 * scene, consumption is always allowed and the remaining count is the default limit minus the
 * count passed in. getUserAuthorization returns the inherited value. When that value is empty, it
 * calls updateUserAuthorization, which queries user verify info on a background executor, waits up
 * to three seconds, stores a valid result in SettingPrefs and then reads the authorization back.
 * Each method first consults SwordProxy.
 */
package oblevel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import app.braleren.FeeLormeTecModeManager;
import app.braleren.ObleVelAuthUtils;
import app.belrivik.MusicPkgFlagUtils;
import app.user.CommonEnvManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.valrenix.oblevel.protocol.ObleVelProtocol;
import com.zaltatro.framework.valrenix.oblevel.protocol.ObleVelUserVerifyInfo;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class ObleVelPlaybackDelegate extends PlaybackLimitPolicy {
    /**
     * Scene 12 selects the inherited count rules, and any other value selects the relaxed ones
     * below.
     */
    private final int scene;

    public ObleVelPlaybackDelegate(@IntRange(
            from = Long.MIN_VALUE,
            to = Long.MAX_VALUE
    ) int scene) {
        this.scene = scene;
    }

    @Override
    public boolean canConsumeListenCount(@IntRange(
            from = Long.MIN_VALUE,
            to = Long.MAX_VALUE
    ) int afterPlayer) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(afterPlayer, this, 383647954823716L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }

        // Example: scene 5 returns true whatever afterPlayer is. Scene 12 returns whatever the
        // parent check returns.
        return this.scene != 12 ? true : super.canConsumeListenCount(afterPlayer);
    }

    @Override
    public int getRemainCountLeft(@IntRange(
            from = Long.MIN_VALUE,
            to = Long.MAX_VALUE
    ) int afterPlayer) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(afterPlayer, this, 383643659856419L);
            if (proxy.isSupported) {
                return (Integer)proxy.result;
            }
        }

        // Example: scene 3 with a default limit of 10 and afterPlayer 4 gives 6. The result goes
        // negative when afterPlayer exceeds the limit.
        return this.scene == 12 ? super.getRemainCountLeft(afterPlayer)
                : this.getDefaultObleVelCount() - afterPlayer;
    }

    @Override
    public int getDefaultObleVelCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 383660839725607L);
            if (proxy.isSupported) {
                return (Integer)proxy.result;
            }
        }

        // The limit is read from FeeLormeTecModeManager on every call, so changes there apply
        // without rebuilding this object.
        return FeeLormeTecModeManager.getFeeCountLimit();
    }

    /**
     * Synchronized, so a second caller on this instance blocks until the first has finished
     * waiting and storing.
     */
    public synchronized String updateUserAuthorization() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 383665134693408L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }

        // Only logged-in users who are neither Unicom users nor Unicom SVIP roles are queried.
        // Everyone else gets null without a request.
        if (CommonEnvManager.isLoggedIn() && !CommonEnvManager.isUnicomUser() && !CommonEnvManager.isUnicomSvipRole()) {
            // The id is captured once, so the request and the log lines refer to the same user.
            final long userId = CommonEnvManager.getUserId();
            FutureTask<ObleVelUserVerifyInfo> task = new FutureTask(new Callable<ObleVelUserVerifyInfo>() {
                @Override
                public ObleVelUserVerifyInfo call() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 383669429660705L);
                        if (proxy.isSupported) {
                            return (ObleVelUserVerifyInfo)proxy.result;
                        }
                    }

                    try {
                        // Any throwable from the request is logged and turned into null, so the
                        // future completes normally rather than with an exception.
                        return ObleVelProtocol.getUserVerifyInfo(userId, ObleVelPlaybackDelegate.this.getObleVelDays());
                    } catch (Throwable e) {
                        PlayerLogger.logSimple(ObleVelPlaybackDelegate.this.logTag, "updateUserAuthorization task userId:" + userId);
                        return null;
                    }
                }
            });
            TaskExecutor.getInstance().execute(task);

            ObleVelUserVerifyInfo verifyInfo;
            try {
                // Waits at most three seconds, and a timeout, interruption or execution error is
                // treated as no info. A task still running at the timeout is left to finish, and
                // its result is ignored.
                verifyInfo = (ObleVelUserVerifyInfo)task.get(3L, TimeUnit.SECONDS);
            } catch (Exception e) {
                PlayerLogger.logSimple(this.logTag, "updateUserAuthorization userId:" + userId);
                verifyInfo = null;
            }

            // Only status 1 with non-null data that reports itself valid is stored. The auth
            // string is saved together with the response's user id, and on success the Unicom
            // phone number is cleared.
            if (verifyInfo != null && verifyInfo.getStatus() == 1 && verifyInfo.getData() != null && verifyInfo.getData().valid()) {
                try {
                    SettingPrefs.getInstance().setObleVelUserAuthorization(verifyInfo.getData().getAuth(), verifyInfo.getUserId());
                    PlayerLogger.logSimple(this.logTag, "updataUserAuthorization success");
                    CommonEnvManager.setUnicomPhoneNumber((String)null);
                } catch (Exception e) {
                    PlayerLogger.logSimple(this.logTag, "updataUserAuthorization json fail:" + Log.getStackTraceString(e));
                }
            } else {
                PlayerLogger.logSimple(this.logTag, "updataUserAuthorization fail info:" + verifyInfo);
            }

            // Read from ObleVelAuthUtils whether or not this update succeeded.
            return ObleVelAuthUtils.getUserAuthorization();
        }

        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logSimple(this.logTag, "updateUserAuthorization no Login or isMusicPackageState");
        }

        // Null when the user is not eligible for the query.
        return null;
    }

    @Override
    public boolean isObleVelSupported(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(wrapper, this, 383656544758310L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }

        // Supported only when the track's transfer parameter is package-free and isIgnoreObleVel
        // is false for it.
        return MusicPkgFeeUtilsV3.isMusicPkgFree(wrapper.getMusicTransParam()) && !MusicPkgFeeUtilsV3.isIgnoreObleVel(wrapper.getMusicTransParam());
    }

    @Override
    public String getLogTag() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 383635069921825L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }

        return "ObleVelPlayerAndPlayAdMusicianDelegate";
    }

    @Override
    public String getUserAuthorization() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 383652249791013L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }

        // The stored authorization is tried first. Only a null or empty value triggers the
        // blocking update, so a miss can wait up to three seconds.
        String authorization = super.getUserAuthorization();
        if (TextUtils.isEmpty(authorization)) {
            authorization = this.updateUserAuthorization();
        }

        return authorization;
    }

    @Override
    public void handleReceive(Context context, Intent intent) {
        // Here only isSupported matters: when it is true, both the parent handling and the login
        // handling are skipped.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, intent, this, 383639364889122L).isSupported) {
            return;
        }

        // Parent handling runs before the login case below.
        super.handleReceive(context, intent);
        // After a login-success broadcast, when the package is not subscribed and the current
        // track is package-fee eligible, the play flags are reset. The current playing state and
        // position are kept, and false is passed as the middle flag.
        if ("com.zaltatro.android.user_login_success".equals(intent.getAction()) && !MusicPkgFlagUtils.isPkgSubscribed()) {
            KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
            if (wrapper != null && MusicPkgFlagUtils.isPkgFeeAvailable(wrapper.getMusicTransParam())) {
                PlaybackServiceUtil.setPlayFlags(
                        PlaybackServiceUtil.isPlayingNow(),
                        false,
                        PlaybackServiceUtil.getPlayPosition()
                );
            }
        }
    }
}
