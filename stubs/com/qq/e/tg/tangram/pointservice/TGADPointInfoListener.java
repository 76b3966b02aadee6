// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TGADPointInfoListener: the start of the ad point service and the points it sends.
package com.qq.e.tg.tangram.pointservice;

import org.json.JSONObject;

public interface TGADPointInfoListener {
    void noticeAdPointInstanceInitFailed(int errCode);

    void noticeAdPointInstanceInitSuccess(TGAdPointInfo ad);

    void noticeAdPointsInfo(JSONObject points);
}
