/*
 * Gift-sending request with five fields, four numeric and the logo as a string, each moved between
 * a HippyMap and this object under a key equal to its field name.
 */
package com.lordaren.pigeon.api.qqmusic.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class QQMusicSendGiftReq extends BaseRequest {
    // 礼物id
    public Long giftId;
    // 礼物数量
    public Long count;
    // 礼物Logo
    public String giftLogo;
    // 礼物价格
    public Long price;
    // 赠送对象
    public Long toUid;

    @Override
    public QQMusicSendGiftReq fromMap(HippyMap map) {
        // Each field is read by its literal key string, so the map's keys must match the field
        // names exactly; numeric fields use getLong and the logo uses getString.
        QQMusicSendGiftReq success = new QQMusicSendGiftReq();
        success.giftId = map.getLong("giftId");
        success.count = map.getLong("count");
        success.giftLogo = map.getString("giftLogo");
        success.price = map.getLong("price");
        success.toUid = map.getLong("toUid");
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("giftId",giftId);
        map.pushLong("count",count);
        map.pushString("giftLogo",giftLogo);
        map.pushLong("price",price);
        map.pushLong("toUid",toUid);
        return map;
    }
}
