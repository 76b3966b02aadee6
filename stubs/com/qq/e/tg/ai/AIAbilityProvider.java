// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// AIAbilityProvider: AI creative and dot services; no server, so each request fails with code -1.
package com.qq.e.tg.ai;

import com.qq.e.tg.ai.cr.CreativeInfoRequest;
import com.qq.e.tg.ai.cr.ICreativeServiceCallback;
import com.qq.e.tg.ai.dot.DotInfoRequest;
import com.qq.e.tg.ai.dot.IDotServiceCallback;

public class AIAbilityProvider {
    private static final int NO_SERVICE = -1;

    public void startCreationService(CreativeInfoRequest request, ICreativeServiceCallback callback) {
        if (callback != null) {
            callback.onFailed(NO_SERVICE, "no ad service");
        }
    }

    public void startAIDotService(DotInfoRequest request, IDotServiceCallback callback) {
        if (callback != null) {
            callback.onFailed(NO_SERVICE, "no ad service");
        }
    }
}
