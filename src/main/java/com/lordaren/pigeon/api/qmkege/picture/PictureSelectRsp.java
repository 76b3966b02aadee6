/*
 * Holds a picture selection result, ret and a raw photoList array next to the inherited code and
 * message, and converts it to and from a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.picture;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class PictureSelectRsp extends BaseResponse {

    public Long ret;
    /**
     * Entries stay raw array elements; nothing here turns them into PhotoList objects.
     */
    public HippyArray photoList = new HippyArray();

    /**
     * Returns a new response; photoList becomes whatever getArray yields for the key and replaces
     * the initial empty array.
     */
    @Override
    public PictureSelectRsp fromMap(HippyMap evvivoMap) {
        PictureSelectRsp object = new PictureSelectRsp();
        object.ret = evvivoMap.getLong("ret");
        object.photoList = evvivoMap.getArray("photoList");
        object.code = evvivoMap.getLong("code");
        object.message = evvivoMap.getString("message");
        return object;
    }

    /**
     * Writes the four keys that fromMap reads.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong( "ret", ret);
        map.pushArray("photoList", photoList);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
