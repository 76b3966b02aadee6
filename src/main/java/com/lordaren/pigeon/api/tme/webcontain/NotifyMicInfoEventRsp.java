/*
 * Response carrying an array under "mikeOrderInfo" plus the inherited code and message. The array
 * is passed through as a HippyArray, and its elements are not converted.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class NotifyMicInfoEventRsp extends BaseResponse {
    /**
     * The initializer gives a new instance an empty array, but fromMap replaces it with whatever
     * getArray returns for the key.
     */
    public HippyArray mikeOrderInfo = new HippyArray();

    @Override
    public NotifyMicInfoEventRsp fromMap(HippyMap dataObject) {
        NotifyMicInfoEventRsp realObject = new NotifyMicInfoEventRsp();
        realObject.mikeOrderInfo = dataObject.getArray("mikeOrderInfo");
        realObject.code = dataObject.getLong("code");
        realObject.message = dataObject.getString("message");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        dataObject.pushArray("mikeOrderInfo", this.mikeOrderInfo);
        dataObject.pushLong("code", this.code);
        dataObject.pushString("message", this.message);
        return dataObject;
    }
}
