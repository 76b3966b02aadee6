/*
 * Bridges results from the AI creative service back to the caller's IAIAbilityCallback, then asks
 * AIAbilityManager to report each outcome under the "reqCreative" tag. On failure, the code and
 * message are forwarded and reported with the message. On success, the response is forwarded and
 * its getRet() value is reported.
 */
package com.norratra.ad.ai;

import com.qq.e.tg.ai.cr.CreativeInfoResponse;
import com.qq.e.tg.ai.cr.ICreativeServiceCallback;
import com.norratra.ad.integration.IAIAbilityCallback;
import com.norratra.ad.log3.CoreLog;

/**
 * AI创意服务回调
 */
public final class CreativeServiceCallback implements ICreativeServiceCallback {

    /**
     * 回调
     */
    public final IAIAbilityCallback<CreativeInfoResponse> callback;
    /**
     * manager
     */
    public final AIAbilityManager manager;

    public CreativeServiceCallback(IAIAbilityCallback<CreativeInfoResponse> callback, AIAbilityManager aiAbilityManager) {
        this.callback = callback;
        this.manager = aiAbilityManager;
    }

    @Override
    public void onFailed(int i, String s) {
        CoreLog.logInfo("AIAbilityManager", "startCreationService onFailed code=" + i + ", msg=" + s);
        callback.onFailed(i, s);
        // This report runs after the caller is notified, so an exception thrown by the caller's
        // onFailed skips it.
        manager.reportResult(i, "reqCreative", s);
    }

    @Override
    public void onSuccess(CreativeInfoResponse creativeInfoResponse) {
        CoreLog.logInfo("AIAbilityManager", "startCreationService onSuccess");
        // A null response is neither forwarded to the caller nor reported.
        if (creativeInfoResponse != null) {
            callback.onSuccess(creativeInfoResponse);
            manager.reportResult(creativeInfoResponse.getRet(), "reqCreative");
        }
    }
}
