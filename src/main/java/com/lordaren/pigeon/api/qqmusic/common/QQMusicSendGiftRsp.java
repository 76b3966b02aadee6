/*
 * Response adding a numeric result to the inherited code and message; fromMap reads all three from
 * a HippyMap into a new object and toMap writes them back under the same keys.
 */
package com.lordaren.pigeon.api.qqmusic.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class QQMusicSendGiftRsp extends BaseResponse {
    // 1成功 0失败
    public Long result;

    @Override
    public QQMusicSendGiftRsp fromMap(HippyMap map) {
        QQMusicSendGiftRsp success = new QQMusicSendGiftRsp();
        success.result = map.getLong("result");
        success.code = map.getLong("code");
        success.message = map.getString("message");
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("result",result);
        map.pushLong("code",code);
        map.pushString("message",message);
        return map;
    }
}
