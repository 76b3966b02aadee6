package com.zaltatro.evvivo.video;

import com.tencent.mtt.hippy.common.HippyMap;

/**
 * The shape of what the Evvivo video view sends to the page, for promise results and view events
 * alike: a status (1 ready, 2 error, 0 unknown) and the value (may be null).
 */
public final class EvvivoVideoData {

    private EvvivoVideoData() {
    }

    public static HippyMap create(int status, Object info) {
        HippyMap map = new HippyMap();
        map.pushInt("status", status);
        map.pushObject("info", info);
        return map;
    }
}
