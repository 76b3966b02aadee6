/*
 * Stores reward-ad qualification data: used and total counts, remaining time, and an authorization
 * string built from the locally stored user auth key. syncUsedAndTotalTimes writes the counts on a
 * TaskExecutor task, but only when the bean's isUseServerTimes flag is set. saveUserAuthAsync
 * returns at once unless userServerAssets1 is true, and otherwise runs saveUserAuth on a worker
 * thread. saveUserAuth updates the RewardAdObleVelRecordManager singleton, then either hands the
 * entity to FeeSupportServerUtils or writes to SettingPrefs. Which of these it does depends on
 * isFreeVip1, server availability and isServerShowEnabled.
 */
package app.sydevo;

import android.text.TextUtils;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.KugouVideoBean;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardAdAuthEntity;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardQualificationDataBean;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import app.broadcast.BroadcastUtils;
import app.reward.FreeModeLog;
import app.reward.RewardAdObleVelJumpUtils;
import app.user.CommonEnvManager;

/**
 * 获取激励广告的授权内容
 */
public class RewardAdAuthUtils {

    /**
     * 保存激励广告相关已使用次数
     */
    public static void syncUsedAndTotalTimes(KugouVideoBean.DataBean data) {

        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoFormat("asyUsedAndTotalTimesInThread", "data:%s", data);

        // When isUseServerTimes is false, the method only logs and saves nothing, so the locally
        // held counts stay as they were.
        boolean isUseServerTimes = data.isUseServerTimes();
        if (isUseServerTimes) {
            //异步保存获取的记录
            TaskExecutor.execute(new Runnable() {
                // The Runnable reads the bean's getters when it runs, not when it is scheduled, so
                // it saves whatever values the bean holds at that moment.
                @Override
                public void run() {

                    if (DebugLog.anyLogEnabled)
                        DebugLog.logInfoFormat("asyUsedAndTotalTimesInThread"
                                , "getUsedTimes:%s,getTotalNumber:%s,"
                                , data.getUsedTimes(), data.getTotalNumber());

                    FreeModeLog.logForce("asyUsedAndTotalTimesInThread"
                            , "getUsedTimes:" + data.getUsedTimes() + " getTotalNumber:" + data.getTotalNumber());

                    //设置激励广告免流的次数
                    RewardAdObleVelRecordManager.getInstance().setRecordCount2(data.getUsedTimes());
                    //设置激励广告免流次数总数量
                    RewardAdObleVelRecordManager.getInstance().setTotalCount2(data.getTotalNumber());
                }
            });
        }
    }

    /**
     * 获取用户授权key
     */
    public static String getUserAuthKey() {
        // A null or empty stored key becomes "-", so the part before "#" in the built
        // authorization is never empty; for example, an empty key with user auth "abc" gives
        // "-#abc".
        String userAuth = CommonSettingPrefs.getInstance().getUserAuthKey();
        if (TextUtils.isEmpty(userAuth)) {
            userAuth = "-";
        }
        return userAuth;
    }

    /**
     * 保存用户授权
     *
     * @param rewardQualificationDataBean 用户激励广告资格
     */
    private static void saveUserAuth(final RewardQualificationDataBean rewardQualificationDataBean) {

        // User id and module id are set before the branch, so both authorization formats below
        // share them.
        RewardAdAuthEntity adAuthEntity = new RewardAdAuthEntity();
        adAuthEntity.setUserId(CommonEnvManager.getUserId());
        adAuthEntity.setModuleId(rewardQualificationDataBean.getModuleId());

        // In no-code mode the authorization is the key plus "#no_auth_code_mode:" plus the expiry
        // time; key "k1" with expiry 1700 gives "k1#no_auth_code_mode:1700". In the other mode it
        // is the key, "#", and the server's user auth.
        if (rewardQualificationDataBean.noCodeAuthMode()) {

            //兼容NoCodeAuth的免流模式
            String noAuthCodeAuth = getUserAuthKey() + "#no_auth_code_mode:" + rewardQualificationDataBean.getAuthExpiredTime();

            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoFormat("asyUsedAndTotalTimesInThread"
                        , "noAuthCodeAuth:%s"
                        , noAuthCodeAuth);

            //拼接返回的userAuth
            adAuthEntity.setUserAuthorization(noAuthCodeAuth);
        } else {
            //拼接返回的userAuth
            adAuthEntity.setUserAuthorization(getUserAuthKey() + "#" + rewardQualificationDataBean.getUserAuth());
        }

        // The used count is saved before the isFreeVip1 check, so both branches update it.
        FreeModeLog.logForce("saveUserAuthAsynIfNeed", "getUsedTimes:" + rewardQualificationDataBean.getUsedTimes());

        //设置激励广告免流的次数
        RewardAdObleVelRecordManager.getInstance().setRecordCount2(rewardQualificationDataBean.getUsedTimes());

        // The remaining time is set to zero in this branch. When the server is available it only
        // sends the close broadcast and logs. When it is not, the prefs entry for this user id
        // gets an empty string instead of the entity's JSON.
        if (!rewardQualificationDataBean.isFreeVip1()) {

            //未开通免流的用户直接清空时间
            RewardAdObleVelRecordManager.getInstance().setRemainTime2(0);

            if (FeeSupportServerUtils.isServerAvailable()) {

                // The broadcast depends on getRemainTime, which is read after setRemainTime2(0)
                // has already run.
                if (RewardAdObleVelRecordManager.getInstance().getRemainTime() > 0) {
                    //发通知关闭免流
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.close_free"));

                    FreeModeLog.logForce("saveUserAuthAsynIfNeed", "sendBroadcast:ACTION_CLOSE_FREE ");
                }

                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoFormat("saveUserAuthAsynIfNeed"
                            , "FeeSupportServerUtils.setRewardAdObleVelAuth, adAuthEntity:%s"
                            , adAuthEntity);

            } else {
                //保存到本地
                SettingPrefs.getInstance().setKgRewardAdObleVelAuth(
                        "", adAuthEntity.getUserId());

                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoFormat("saveUserAuthAsynIfNeed"
                            , "SettingPrefs.getInstance().setRewardAdObleVelUserAuthorization, adAuthEntity:%s"
                            , adAuthEntity);

            }

        } else if (rewardQualificationDataBean.isFreeVip1()) {

            //取本地的免流剩余时间来做判断
            long localRemainTime = RewardAdObleVelRecordManager.getInstance().getRemainTime();

            //设置激励广告免流的剩余时间
            RewardAdObleVelRecordManager.getInstance().setRemainTime2(
                    Math.max(localRemainTime, rewardQualificationDataBean.getAuthLeftSeconds())
            );

            // The remaining time was just set to the larger of the local value and
            // getAuthLeftSeconds, so a smaller server value never lowers it; local 300 and server
            // 120 give 300. Handing off to the server also needs isServerShowEnabled; otherwise
            // the entity's JSON is stored in SettingPrefs with the user id.
            if (FeeSupportServerUtils.isServerAvailable() && RewardAdObleVelRecordManager.getInstance().isServerShowEnabled()) {

                FeeSupportServerUtils.setRewardAdAuth(adAuthEntity);

                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoFormat("saveUserAuthAsynIfNeed"
                            , "FeeSupportServerUtils.setRewardAdObleVelAuth, adAuthEntity:%s"
                            , adAuthEntity);

                // Playback is restored only on the server hand-off path, not after a local save.
                RewardAdObleVelJumpUtils.restorePlayback();

            } else {
                //保存到本地
                SettingPrefs.getInstance().setKgRewardAdObleVelAuth(
                        RewardAdAuthEntity.toJson(adAuthEntity), adAuthEntity.getUserId());

                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoFormat("saveUserAuthAsynIfNeed"
                            , "SettingPrefs.getInstance().setRewardAdObleVelUserAuthorization, adAuthEntity:%s"
                            , adAuthEntity);
            }

        } else {

            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("saveUserAuthAsynIfNeed", "not need to svae");

        }
    }

    /**
     * 存储用户授权
     *
     * @param rewardQualificationDataBean 用户激励广告资格
     */
    public static void saveUserAuthAsync(final RewardQualificationDataBean rewardQualificationDataBean) {

        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoFormat("saveUserAuthAsynIfNeed"
                    , "rewardQualificationDataBean:%s", rewardQualificationDataBean);

        //不使用服务器资产数据直接返回
        if (!rewardQualificationDataBean.userServerAssets1()) {

            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("saveUserAuthAsynIfNeed"
                        , "not use server assets, direct return");

            return;
        }

        // The caller returns before anything is saved. The bean is read later on the worker
        // thread, so it should not be changed after this call.
        ThreadUtils2.runOnWorkerThread(() -> {

            //保存用户授权
            saveUserAuth(rewardQualificationDataBean);

        });
    }

}
