/*
 * Converts an image-crop response made of an image_url string, a has_crop flag and the inherited
 * code and message between a HippyMap and a typed object, with matching keys on both sides.
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ImageCropEventRsp extends BaseResponse {
    /**
     * has_crop is a boxed Boolean read with getBoolean and written with pushBoolean; the field
     * names keep their underscores so they match the map keys exactly.
     */
    public Boolean has_crop;
    public String image_url;

    @Override
    public ImageCropEventRsp fromMap(HippyMap evvivoMap) {
        ImageCropEventRsp imageCropEventRsp = new ImageCropEventRsp();
        imageCropEventRsp.image_url = evvivoMap.getString("image_url");
        imageCropEventRsp.has_crop = evvivoMap.getBoolean("has_crop");
        imageCropEventRsp.code = evvivoMap.getLong("code");
        imageCropEventRsp.message = evvivoMap.getString("message");
        return imageCropEventRsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("image_url", this.image_url);
        evvivoMap.pushBoolean("has_crop", this.has_crop);
        evvivoMap.pushLong("code", this.code);
        evvivoMap.pushString("message", this.message);
        return evvivoMap;
    }
}
