/*
 * Request with image data in base64, a shareDesc, a shareUrl and a numeric channel, all moved
 * between a Hippy map and a new instance under matching keys.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ShareImageReq extends BaseRequest {

  /**
   * Holds the whole encoded image as a single String, passed through getString and pushString as
   * one value.
   */
  public String base64;

  public String shareDesc;

  public String shareUrl;

  public Long channel;

  @Override
  public ShareImageReq fromMap(HippyMap data) {

    ShareImageReq instance = new ShareImageReq();

    instance.base64 = data.getString("base64");

    instance.shareDesc = data.getString("shareDesc");

    instance.shareUrl = data.getString("shareUrl");

    instance.channel = data.getLong("channel");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushString("base64", this.base64);

    output.pushString("shareDesc", this.shareDesc);

    output.pushString("shareUrl", this.shareUrl);

    output.pushLong("channel", this.channel);

    return output;
  }
}
