/*
 * Bridges results from the AI dot service back to the caller's IAIAbilityCallback, then asks
 * AIAbilityManager to report each outcome under the "reqDot" tag. Failures forward and report the
 * code with its message. Successes forward the response and report its getRet() value.
 */
package com.norratra.ad.ai;

import com.qq.e.tg.ai.dot.DotInfoResponse;
import com.qq.e.tg.ai.dot.IDotServiceCallback;
import com.norratra.ad.integration.IAIAbilityCallback;
import com.norratra.ad.log3.CoreLog;

/**
 * AI打点服务回调
 */
public final class DotServiceCallback implements IDotServiceCallback {


    /**
     * 回调
     */
    public final IAIAbilityCallback<DotInfoResponse> callback;
    /**
     * manager
     */
    public final AIAbilityManager manager;

    public DotServiceCallback(IAIAbilityCallback<DotInfoResponse> iAIAbilityCallback, AIAbilityManager aiAbilityManager) {
        callback = iAIAbilityCallback;
        manager = aiAbilityManager;
    }

    @Override
    public void onSuccess(DotInfoResponse dotInfoResponse) {
        CoreLog.logInfo("AIAbilityManager", "startCreationService onSuccess");
        // A null response is neither forwarded to the caller nor reported.
        if (dotInfoResponse != null) {
            callback.onSuccess(dotInfoResponse);
            manager.reportResult(dotInfoResponse.getRet(), "reqDot");
        }
    }

    @Override
    public void onFailed(int code, String msg) {

        CoreLog.logInfo("AIAbilityManager", "startAIDotService onFailed code=" + code + ", msg=" + msg);
        callback.onFailed(code, msg);
        // This runs after the caller's onFailed, so an exception thrown there skips the report.
        manager.reportResult(code, "reqDot", msg);
    }
}
