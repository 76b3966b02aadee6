/*
 * Pairs a type with a select value, both Longs, and converts them to and from a HippyMap under the
 * keys type and select.
 */
package com.lordaren.pigeon.api.qmkege.supersound;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class EffectInfo extends PigeonAbsObject {
    public Long type;

    public Long select;

    @Override
    public EffectInfo fromMap(HippyMap params) {
      EffectInfo rsp = new EffectInfo();
      rsp.type = params.getLong("type");
      rsp.select = params.getLong("select");
      return rsp;
    }

    @Override
    public HippyMap toMap() {
      HippyMap params = new HippyMap();
      params.pushLong("type", this.type);
      params.pushLong("select", this.select);
      return params;
    }
}
