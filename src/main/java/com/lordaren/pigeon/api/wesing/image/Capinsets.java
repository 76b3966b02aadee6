/*
 * Describes four edge insets (top, left, right and bottom) as a nested value object rather than a
 * request, converted to and from a HippyMap with one key per edge.
 */
package com.lordaren.pigeon.api.wesing.image;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

/** @noinspection ALL*/
public class Capinsets extends PigeonAbsObject {
    public Long top;
    public Long left;
    public Long right;
    public Long bottom;

    /**
     * GetDotNinePngReq builds one of these from its "capinsets" sub-map and writes it back through
     * toMap, so the four key names here must match on both sides.
     */
    @Override
    public Capinsets fromMap(HippyMap map) {
        Capinsets tmp = new Capinsets();

        tmp.top = map.getLong("top");

        tmp.left = map.getLong("left");

        tmp.right = map.getLong("right");

        tmp.bottom = map.getLong("bottom");

        return tmp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap out = new HippyMap();

        out.pushLong("top", this.top);

        out.pushLong("left", this.left);

        out.pushLong("right", this.right);

        out.pushLong("bottom", this.bottom);

        return out;
    }
}
