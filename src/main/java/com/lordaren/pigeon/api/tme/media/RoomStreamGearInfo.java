/*
 * Converts iDefaultGearItemIndex and the vctStreamGear array to and from a HippyMap, using each
 * field's name as its key.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class RoomStreamGearInfo extends PigeonAbsObject {
    public Long iDefaultGearItemIndex;

    public HippyArray vctStreamGear = new HippyArray();

    @Override
    public RoomStreamGearInfo fromMap(HippyMap map) {
        RoomStreamGearInfo model = new RoomStreamGearInfo();
        model.iDefaultGearItemIndex = map.getLong("iDefaultGearItemIndex");
        // The empty array set at the field applies only to instances made with the constructor.
        // Here it is replaced by whatever getArray returns for the key.
        model.vctStreamGear = map.getArray("vctStreamGear");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("iDefaultGearItemIndex", this.iDefaultGearItemIndex);
        map.pushArray("vctStreamGear", this.vctStreamGear);
        return map;
    }
}
