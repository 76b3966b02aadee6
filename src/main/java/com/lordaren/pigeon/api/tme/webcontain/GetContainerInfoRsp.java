/*
 * Reply carrying four Long values about the container (viewType, webviewHeight, webviewWidth and
 * fontScale) plus the inherited code and message. fromMap copies these six keys into a new
 * instance, and toMap writes them back under the same names.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetContainerInfoRsp extends BaseResponse {
  public Long viewType;

  public Long webviewHeight;

  public Long webviewWidth;

  /**
   * fontScale is typed Long like the size fields, so it can hold only whole numbers.
   */
  public Long fontScale;

  @Override
  public GetContainerInfoRsp fromMap(HippyMap map) {
    GetContainerInfoRsp ret = new GetContainerInfoRsp();
    ret.viewType = (Long) map.getLong("viewType");
    ret.webviewHeight = (Long) map.getLong("webviewHeight");
    ret.webviewWidth = (Long) map.getLong("webviewWidth");
    ret.fontScale = (Long) map.getLong("fontScale");
    ret.code = (Long) map.getLong("code");
    ret.message = (String) map.getString("message");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("viewType", this.viewType);
    map.pushLong("webviewHeight", this.webviewHeight);
    map.pushLong("webviewWidth", this.webviewWidth);
    map.pushLong("fontScale", this.fontScale);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
