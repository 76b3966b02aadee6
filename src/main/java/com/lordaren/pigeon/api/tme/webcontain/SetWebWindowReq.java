/*
 * Request with two Long values, hwvhp and hwvhg, and a hwvbg string, read from a Hippy map into a
 * new instance by fromMap and written back by toMap.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetWebWindowReq extends BaseRequest {

  public Long hwvhp;

  public Long hwvhg;

  public String hwvbg;

  @Override
  public SetWebWindowReq fromMap(HippyMap data) {

    SetWebWindowReq instance = new SetWebWindowReq();

    instance.hwvhp = data.getLong("hwvhp");

    instance.hwvhg = data.getLong("hwvhg");

    instance.hwvbg = data.getString("hwvbg");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushLong("hwvhp", this.hwvhp);

    output.pushLong("hwvhg", this.hwvhg);

    output.pushString("hwvbg", this.hwvbg);

    return output;
  }
}
