/*
 * Request with an image url and a hideToast flag, read from a Hippy map into a new instance by
 * fromMap and written back by toMap.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SaveImageReq extends BaseRequest {

  public String url;

  public Boolean hideToast;

  @Override
  public SaveImageReq fromMap(HippyMap data) {

    SaveImageReq instance = new SaveImageReq();

    instance.url = data.getString("url");

    instance.hideToast = data.getBoolean("hideToast");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushString("url", this.url);

    output.pushBoolean("hideToast", this.hideToast);

    return output;
  }
}
