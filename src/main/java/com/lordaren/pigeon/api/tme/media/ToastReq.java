/*
 * A typed toast request carrying text, time, position and an isMask flag, copied to and from a
 * HippyMap under matching keys.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ToastReq extends BaseRequest {
    public String text;
    public Long time;
    public Long position;
    public Boolean isMask;

    @Override
    public ToastReq fromMap(HippyMap from) {
        // Each field is read with the getter for its type, matching the push method toMap uses for
        // that key; the result is a fresh instance and the receiver is left untouched.
        ToastReq to = new ToastReq();
        to.text = from.getString("text");
        to.time = from.getLong("time");
        to.position = from.getLong("position");
        to.isMask = from.getBoolean("isMask");
        return to;
    }

    @Override
    public HippyMap toMap() {
        HippyMap to = new HippyMap();
        to.pushString("text", text);
        to.pushLong("time", time);
        to.pushLong("position", position);
        to.pushBoolean("isMask", isMask);
        return to;
    }
}
