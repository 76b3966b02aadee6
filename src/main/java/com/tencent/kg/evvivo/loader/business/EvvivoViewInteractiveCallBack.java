package com.tencent.kg.evvivo.loader.business;

import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;

/**
 * What a shown Evvivo (Hippy) page tells its owner: first frame drawn, page data ready, a bridge
 * call from the page (true when the owner handled it and will answer the promise), and an extra
 * object the owner may hand to the page (null for none).
 */
public interface EvvivoViewInteractiveCallBack {
    void onFirstFrameReady();

    void onEvvivoDataReady();

    Object getExtraObject();

    boolean onEvvivoViewBridge(HippyMap data, Promise promise);
}
