/*
 * Converts a request carrying one numeric id between a typed object and a HippyMap under the key
 * "id", in both directions.
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ImageCropEventReq extends BaseRequest {
    public Long id;

    @Override
    public ImageCropEventReq fromMap(HippyMap evvivoMap) {
        ImageCropEventReq imageCropEventReq = new ImageCropEventReq();
        imageCropEventReq.id = evvivoMap.getLong("id");
        return imageCropEventReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("id", this.id);
        return evvivoMap;
    }
}
