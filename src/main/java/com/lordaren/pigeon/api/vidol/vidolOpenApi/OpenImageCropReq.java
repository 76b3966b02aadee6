/*
 * Carries an image address string and a numeric delay between Java and a Hippy map.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenImageCropReq extends BaseRequest{
    /**
     * 图片地址
     */
    public String image_url;
    /**
     * 延迟时间
     */
    public Long deplay;
    

    @Override
    public OpenImageCropReq fromMap(HippyMap evvivoMap) {
        OpenImageCropReq data = new OpenImageCropReq();
        // Key names match the field names exactly, image_url with its underscore and deplay as
        // written, so a map must use these names for fromMap to pick the values up.
        data.image_url = evvivoMap.getString("image_url");
        data.deplay = evvivoMap.getLong("deplay");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("image_url", image_url);
        map.pushLong("deplay", deplay);
        return map;
    }
}
