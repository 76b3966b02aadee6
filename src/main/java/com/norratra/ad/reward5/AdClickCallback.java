/*
 * Relays Tangram click outcomes from a reward ad to that ad's click callback and dynamic ad. On
 * failure the callback receives null. On success, a direct-launcher finish node sends an
 * onAppDirectOpen event to the dynamic ad. When click chain is enabled, the callback also receives
 * a JSON summary. Every field of the reward ad is read at callback time, so a callback set after
 * construction is still used.
 */
package com.norratra.ad.reward5;

import com.qq.e.comm.pi.IDynamicCallback;
import com.qq.e.tg.tangram.action.TangramAdActionParams;
import com.qq.e.tg.tangram.action.TangramClickResult;
import com.qq.e.tg.tangram.dynamic.TGDynamicAd;
import com.tencent.ams.fusion.utils.JSONUtil;
import com.norratra.ad.cache3.IntegerLogUtil;
import com.norratra.ad.env.SdkEnv;
import com.norratra.ad.log3.CoreLog;

import org.json.JSONObject;

import app.util.lazy.h0_2;

/**
 * Passes Tangram click results to the reward ad's Evvivo callback and dynamic ad.
 */
public final class AdClickCallback implements TangramAdActionParams.ClickCallback {

    /**
     * Owning reward ad. Its evvivoClickCallback, dynamicAd and clickChainEnabled are read on each
     * callback rather than cached here.
     */
    public final EvvivoRewardAd rewardAd;

    public AdClickCallback(EvvivoRewardAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    @Override // com.qq.e.tg.tangram.action.TangramAdActionParams.ClickCallback
    public void onFail(TangramClickResult result) {
        CoreLog.error("RewardAd_AmsEvvivoMode", "clickCallback onFail, result:" + result);
        // Failure reaches the callback as null, while success sends either a JSON object or
        // nothing at all.
        IDynamicCallback callback = this.rewardAd.evvivoClickCallback;
        if (callback != null) {
            callback.onResult(null);
        }
    }

    @Override // com.qq.e.tg.tangram.action.TangramAdActionParams.ClickCallback
    public void onSuccess(TangramClickResult result) {
        Integer num = null;
        StringBuilder sb = new StringBuilder();
        sb.append("jump onSuccess ");
        // Logs the finish node value, or null when no result was given.
        IntegerLogUtil.appendAndLog(sb, result != null ? Integer.valueOf(result.getFinishActionNodeValue()) : null, "RewardAd_AmsEvvivoMode");
        // Only a direct-launcher finish node sends onAppDirectOpen with isOpenSuccess true. A null
        // result or any other node skips this step.
        if (result != null && result.getFinishActionNodeValue() == TangramClickResult.NodeValue.DIRECT_LAUNCHER_NODE) {
            // Any error while building or sending the event is logged and swallowed, so the
            // click-chain report below still runs.
            try {
                TGDynamicAd dynamicAd = this.rewardAd.dynamicAd;
                if (dynamicAd != null) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("isOpenSuccess", true);
                    h0_2 unit = h0_2.a;
                    dynamicAd.sendEvent("onAppDirectOpen", jSONObject);
                }
            } catch (Throwable th) {
                CoreLog.exception("RewardAd_AmsEvvivoMode", "clickCallback, onSuccess error", th);
            }
        }
        // When click chain is disabled, onSuccess never invokes the Evvivo callback. The payload is
        // {"onClickChainResult":{"clickSuccess","clickChainNode"}}, and clickSuccess is true only
        // for code 1.
        if (this.rewardAd.clickChainEnabled) {
            JSONObject newJSONObject = JSONUtil.newJSONObject();
            JSONObject newJSONObject2 = JSONUtil.newJSONObject();
            boolean z = false;
            if (result != null && result.getCode() == 1) {
                z = true;
            }
            JSONUtil.put(newJSONObject2, "clickSuccess", Boolean.valueOf(z));
            // With a null result, num stays null, so the payload carries clickSuccess false and a
            // null clickChainNode.
            if (result != null) {
                num = Integer.valueOf(result.getFinishActionNodeValue());
            }
            JSONUtil.put(newJSONObject2, "clickChainNode", num);
            JSONUtil.put(newJSONObject, "onClickChainResult", newJSONObject2);
            // The payload string is built only when SDK logging is enabled.
            if (SdkEnv.isLogEnabled()) {
                CoreLog.info("RewardAd_AmsEvvivoMode", "callbackData:" + newJSONObject + ", evvivoClickCallback = " + this.rewardAd.evvivoClickCallback);
            }
            // If no callback is set, the payload is dropped without notice.
            IDynamicCallback callback = this.rewardAd.evvivoClickCallback;
            if (callback != null) {
                callback.onResult(newJSONObject);
            }
        }
    }
}
