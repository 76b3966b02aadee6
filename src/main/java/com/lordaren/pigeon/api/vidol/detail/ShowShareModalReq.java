/*
 * Converts a request holding one image string to and from a HippyMap under the key "image".
 */
package com.lordaren.pigeon.api.vidol.detail;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ShowShareModalReq extends BaseRequest {
    public String image;

    /**
     * Creates a new instance and fills it from the map; the object it is called on is not changed.
     */
    @Override
    public ShowShareModalReq fromMap(HippyMap evvivoMap) {
        ShowShareModalReq showShareModalReq = new ShowShareModalReq();
        showShareModalReq.image = evvivoMap.getString("image");
        return showShareModalReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("image", this.image);
        return evvivoMap;
    }
}
