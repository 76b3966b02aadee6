/*
 * Sends sound effect settings as one raw HippyArray under the key list; entries are not parsed
 * here, so their layout is up to the caller.
 */
package com.lordaren.pigeon.api.qmkege.supersound;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetSoundEffectReq extends BaseRequest {
    /**
     * The empty initial array is replaced in fromMap by whatever the map holds under list.
     */
    public HippyArray list = new HippyArray();

    @Override
    public SetSoundEffectReq fromMap(HippyMap params) {
      SetSoundEffectReq req = new SetSoundEffectReq();
      req.list = params.getArray("list");
      return req;
    }

    @Override
    public HippyMap toMap() {
      HippyMap params = new HippyMap();
      params.pushArray("list", this.list);
      return params;
    }
}
