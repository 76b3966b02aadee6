/*
 * Request holding three Long values and one Boolean, each copied one-to-one between an object
 * field and the Hippy map key of the same name.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class UpdateInteractGameWebViewHeightReq extends BaseRequest {

    // horizontalWebViewHeightPrivate
    public Long hwvhp;

    // horizontalWebViewHeightGlobal
    public Long hwvhg;

    public Boolean shouldUpdateLayout;

    // hwvhp (直播getVideoFrame这个接口返回，系统原始分辨率)
    public Long hwvhpFixed;


    @Override
    public UpdateInteractGameWebViewHeightReq fromMap(HippyMap map) {

        UpdateInteractGameWebViewHeightReq obj = new UpdateInteractGameWebViewHeightReq();

        // fromMap fills a fresh instance and leaves this one unchanged, so any instance can serve
        // as the receiver.
        obj.hwvhp = map.getLong("hwvhp");
        obj.hwvhg = map.getLong("hwvhg");
        obj.shouldUpdateLayout = map.getBoolean("shouldUpdateLayout");
        obj.hwvhpFixed = map.getLong("hwvhpFixed");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        // These key strings must match the ones read in fromMap exactly; a mismatch loses that
        // value on a round trip, and hwvhp and hwvhpFixed are separate keys that never overwrite
        // each other.
        map.pushLong("hwvhp", this.hwvhp);
        map.pushLong("hwvhg", this.hwvhg);
        map.pushBoolean("shouldUpdateLayout", this.shouldUpdateLayout);
        map.pushLong("hwvhpFixed", this.hwvhpFixed);

        return map;
    }

}
