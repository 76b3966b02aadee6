/*
 * Describes one slider entry with id, icon, text, badge and color, and converts it to and from a
 * Hippy map whose keys match the field names, prefix included.
 */
package com.lordaren.pigeon.api.qmkege.family;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class SliderArr extends PigeonAbsObject {
    public Long mId;
    public String mIcon;
    public String mText;
    public String mBadge;
    public Long mColor;

    @Override
    public SliderArr fromMap(HippyMap map) {
        // The receiver is left untouched; each call returns a fresh instance filled from the map.
        SliderArr obj = new SliderArr();
        obj.mId = map.getLong("mId");
        obj.mIcon = map.getString("mIcon");
        obj.mText = map.getString("mText");
        obj.mBadge = map.getString("mBadge");
        obj.mColor = map.getLong("mColor");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("mId", mId);
        map.pushString("mIcon", mIcon);
        map.pushString("mText", mText);
        map.pushString("mBadge", mBadge);
        map.pushLong("mColor", mColor);
        return map;
    }
}
