/*
 * Reads free-mode experiment settings. canExpireClickOpt takes an on/off flag from the map
 * parameters of one A/B test. getExpIdsById returns the experiment ids stored for an entrance id
 * in the reward-ad record manager's list. Both defer to SwordProxy first and return its result
 * when supported.
 */
package app.freemode;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.reward.FreeModeLog;

import com.zaltatro.android.app.abtest.TmeABTestEntity;
import com.zaltatro.android.app.abtest.TmeABTestManager;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.ExtranceInfoEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 联盟实验id记录
 */
public class UnionExperimentIdHelper {

    public static boolean canExpireClickOpt() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 380486858846756L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int expireClickOpt = 0;
        try {
            // The flag is on only when expire_click is exactly 1. A missing test, null map params,
            // a missing key or any exception leaves it at 0; a value such as 2 also gives false.
            // The result is logged on every call.
            TmeABTestEntity.AbTestParams uniRewardOpt = TmeABTestManager.INSTANCE.getTestValue("TMEAB0freemode0UniRewardOpt");
            if (uniRewardOpt != null && uniRewardOpt.getMapParams() != null) {
                JSONObject mapParams = uniRewardOpt.getMapParams();
                expireClickOpt = mapParams.optInt("expire_click", 0);
            }
        } catch (Exception e) {
            FreeModeLog.logForce("UnionExperimentIdHelper", "canExpireClickOpt " + e.getMessage());

        }
        FreeModeLog.logForce("UnionExperimentIdHelper", "result " + expireClickOpt);
        return expireClickOpt == 1;
    }

    /**
     * 根据记录获取对应的实验id
     */
    public static String getExpIdsById(@IntRange(to = Integer.MAX_VALUE) int id) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, null, 380482563879459L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null or empty list, or no matching entry, gives null.
        ArrayList<ExtranceInfoEntity> extranceInfoList = RewardAdObleVelRecordManager.getInstance().getExtranceInfoList();
        if (CollectionUtils.isEmpty(extranceInfoList)) {
            return null;
        }
        // The first entry with a matching id and non-empty expIds wins, so later duplicates are
        // ignored. Trimming happens after the emptiness check, so an all-spaces value is returned
        // as an empty string rather than skipped.
        for (ExtranceInfoEntity extranceInfoEntity : extranceInfoList) {
            if (extranceInfoEntity != null && extranceInfoEntity.getId() == id && !TextUtils.isEmpty(extranceInfoEntity.getExpIds())) {
                return extranceInfoEntity.getExpIds().trim();
            }
        }
        return null;
    }
}
