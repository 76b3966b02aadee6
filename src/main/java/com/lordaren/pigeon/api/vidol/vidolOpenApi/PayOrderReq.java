/*
 * Carries a coin amount and a product id between Java and a Hippy map.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class PayOrderReq extends BaseRequest{
    /**
     * 虚拟币数量
     */
    public String coinValue;
    /**
     * 商品id
     */
    public String productId;
    

    @Override
    public PayOrderReq fromMap(HippyMap evvivoMap) {
        PayOrderReq data = new PayOrderReq();
        // The coin amount is read and written as a string, not a number, so any numeric formatting
        // is left to whoever builds or reads the map.
        data.coinValue = evvivoMap.getString("coinValue");
        data.productId = evvivoMap.getString("productId");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("coinValue", coinValue);
        map.pushString("productId", productId);
        return map;
    }
}
