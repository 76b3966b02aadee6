/*
 * Turns a picture-preview request into a HippyMap and back. The two arrays are handed over as
 * whole HippyArray objects and are not converted element by element, so their entries keep
 * whatever shape the caller gave them.
 */
package com.lordaren.pigeon.api.qmkege.picture;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * Preview request. Pictures and widgets travel as raw EvvivoArrays next to currentIndex,
 * evvivoProjectName and toUid.
 */
public class PicturePreviewReq extends BaseRequest {
    /**
     * Both arrays start empty on a new instance, but fromMap replaces them with whatever getArray
     * returns for the incoming map.
     */
    public HippyArray pictures = new HippyArray();
    public HippyArray widgets = new HippyArray();
    public Long currentIndex;
    public String evvivoProjectName;
    public Long toUid;
    /**
     * Builds a fresh request; neither the receiver nor its initial empty arrays are used.
     */
    @Override
    public PicturePreviewReq fromMap(HippyMap evvivoMap) {
        PicturePreviewReq object = new PicturePreviewReq();
        object.pictures = evvivoMap.getArray("pictures");
        object.widgets = evvivoMap.getArray("widgets");
        object.currentIndex = evvivoMap.getLong("currentIndex");
        object.evvivoProjectName = evvivoMap.getString("evvivoProjectName");
        object.toUid = evvivoMap.getLong("toUid");
        return object;
    }

    /**
     * Pushes both arrays as they stand, then the index, the project name and the target uid.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushArray("pictures", pictures);
        map.pushArray("widgets", widgets);
        map.pushLong("currentIndex", currentIndex);
        map.pushString("evvivoProjectName", evvivoProjectName);
        map.pushLong("toUid", toUid);

        return map;
    }
}
