/*
 * Describes a purchasable product: its id, base and sale price, type, title and a best-price flag.
 * Unlike the request and response classes, it extends PigeonAbsObject and so has no code or
 * message. fromMap and toMap move the six fields through a HippyMap under matching keys.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class ProductInfo extends PigeonAbsObject {
    /**
     * 商品ID
     * string类型
     */
    public String strProductId;
    /**
     * 基础价格
     * number类型
     */
    public Long uBasePrice;
    /**
     * 促销价格
     * number类型
     */
    public Long uSalePrice;
    /**
     * 商品类型	
     * number类型
     */
    public Long uProductType;
    /**
     * 商品标题
     * string类型
     */
    public String strTitle;
    /**
     * 是否最优价格
     * boolean类型
     */
    public Boolean bBestPriceFlag;

    @Override
    public ProductInfo fromMap(HippyMap map) {
        ProductInfo obj = new ProductInfo();
        obj.strProductId = map.getString("strProductId");
        // Both prices are read as longs and kept separate; nothing here compares them or works out
        // a discount.
        obj.uBasePrice = map.getLong("uBasePrice");
        obj.uSalePrice = map.getLong("uSalePrice");
        obj.uProductType = map.getLong("uProductType");
        obj.strTitle = map.getString("strTitle");
        // bBestPriceFlag is stored as given, not computed from the two prices.
        obj.bBestPriceFlag = map.getBoolean("bBestPriceFlag");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("strProductId", strProductId);
        evvivoMap.pushLong("uBasePrice", uBasePrice);
        evvivoMap.pushLong("uSalePrice", uSalePrice);
        evvivoMap.pushLong("uProductType", uProductType);
        evvivoMap.pushString("strTitle", strTitle);
        evvivoMap.pushBoolean("bBestPriceFlag", bBestPriceFlag);
         return evvivoMap;
    }
}
