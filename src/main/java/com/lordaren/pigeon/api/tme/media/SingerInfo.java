/*
 * Value object converting two Long fields and four String fields between a HippyMap and Java, with
 * each key equal to its field name. fromMap returns a fresh instance and toMap a fresh map, so
 * neither call changes the object it is invoked on.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class SingerInfo extends PigeonAbsObject {
    public Long oprSingType;
    public Long oprSectionType;
    /**
     * uid is held and transferred as a String here, read with getString and written with
     * pushString. SetMainMikeDisplayUserReq holds its uid as a Long instead.
     */
    public String uid;
    public String nickName;
    public String avatar;
    public String virtualAvatar;

    @Override
    public SingerInfo fromMap(HippyMap map) {
        SingerInfo model = new SingerInfo();
        model.oprSingType = map.getLong("oprSingType");
        model.oprSectionType = map.getLong("oprSectionType");
        model.uid = map.getString("uid");
        model.nickName = map.getString("nickName");
        model.avatar = map.getString("avatar");
        model.virtualAvatar = map.getString("virtualAvatar");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("oprSingType", this.oprSingType);
        map.pushLong("oprSectionType", this.oprSectionType);
        map.pushString("uid", this.uid);
        map.pushString("nickName", this.nickName);
        map.pushString("avatar", this.avatar);
        map.pushString("virtualAvatar", this.virtualAvatar);
        return map;
    }
}
