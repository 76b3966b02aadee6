/*
 * Data item describing one user: an id string and four boolean states (silence, online, message
 * on, muted by self). Each state is copied to and from a HippyMap entry named after its field. It
 * extends PigeonAbsObject instead of a request or response base, and neither conversion touches
 * code or message keys.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class MikeOrderItem extends PigeonAbsObject {
    public String userId;
    public Boolean isSilence;
    public Boolean isOnline;
    public Boolean isMessageOn;
    public Boolean isMutedBySelf;

    @Override
    public MikeOrderItem fromMap(HippyMap dataObject) {
        // fromMap returns a new item and leaves the receiver untouched, so any instance can serve
        // as the template for the call.
        MikeOrderItem realObject = new MikeOrderItem();
        realObject.userId = dataObject.getString("userId");
        realObject.isSilence = dataObject.getBoolean("isSilence");
        realObject.isOnline = dataObject.getBoolean("isOnline");
        realObject.isMessageOn = dataObject.getBoolean("isMessageOn");
        realObject.isMutedBySelf = dataObject.getBoolean("isMutedBySelf");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        // The five keys written here are the same five read in fromMap, so toMap followed by
        // fromMap gives back the same field values.
        dataObject.pushString("userId", this.userId);
        dataObject.pushBoolean("isSilence", this.isSilence);
        dataObject.pushBoolean("isOnline", this.isOnline);
        dataObject.pushBoolean("isMessageOn", this.isMessageOn);
        dataObject.pushBoolean("isMutedBySelf", this.isMutedBySelf);
        return dataObject;
    }
}
