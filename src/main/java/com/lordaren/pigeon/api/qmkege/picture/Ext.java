/*
 * Holds extra options for a picture selection, nested as its own map under the ext key of
 * PictureSelectReq, and converts them to and from that map.
 */
package com.lordaren.pigeon.api.qmkege.picture;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class Ext extends PigeonAbsObject {
    public String id;
    public Long currentBusiness;
    public Long sycnPhotoType;
    public String sycnPhotoText;

    /**
     * Reads the four keys into a new Ext and leaves the receiver unchanged, which is why the
     * selection request calls new Ext().fromMap(map).
     */
    @Override
    public Ext fromMap(HippyMap map) {
        Ext object = new Ext();
        object.id = map.getString("id");
        object.currentBusiness = map.getLong("currentBusiness");
        object.sycnPhotoType = map.getLong("sycnPhotoType");
        object.sycnPhotoText = map.getString("sycnPhotoText");
        return object;
    }

    /**
     * Writes the same four keys back, with sycnPhotoType and sycnPhotoText spelled exactly as
     * fromMap reads them.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("id", id);
        map.pushLong("currentBusiness", currentBusiness);
        map.pushLong("sycnPhotoType", sycnPhotoType);
        map.pushString("sycnPhotoText", sycnPhotoText);
        return map;
    }
}
