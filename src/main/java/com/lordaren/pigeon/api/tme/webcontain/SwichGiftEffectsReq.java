/*
 * Request with three Long values, count, kgType and visibleType, and a Boolean named type,
 * converted between a Hippy map and a new instance.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SwichGiftEffectsReq extends BaseRequest {

  public Long count;

  public Long kgType;

  public Long visibleType;

  /**
   * Although named type, this is a Boolean read with getBoolean, while kgType and visibleType are
   * numbers.
   */
  public Boolean type;

  @Override
  public SwichGiftEffectsReq fromMap(HippyMap data) {

    SwichGiftEffectsReq instance = new SwichGiftEffectsReq();

    instance.count = data.getLong("count");

    instance.kgType = data.getLong("kgType");

    instance.visibleType = data.getLong("visibleType");

    instance.type = data.getBoolean("type");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushLong("count", this.count);

    output.pushLong("kgType", this.kgType);

    output.pushLong("visibleType", this.visibleType);

    output.pushBoolean("type", this.type);

    return output;
  }
}
