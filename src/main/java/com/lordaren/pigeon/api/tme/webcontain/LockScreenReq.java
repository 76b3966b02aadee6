/*
 * Request holding one flag named never, moved to and from a HippyMap under the key "never".
 * fromMap creates a new instance instead of filling the receiver.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class LockScreenReq extends BaseRequest {
    public Boolean never;

    @Override
    public LockScreenReq fromMap(HippyMap dataObject) {
        LockScreenReq realObject = new LockScreenReq();
        realObject.never = dataObject.getBoolean("never");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        dataObject.pushBoolean("never", this.never);
        return dataObject;
    }
}
