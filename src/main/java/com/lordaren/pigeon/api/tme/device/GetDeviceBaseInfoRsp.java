/*
 * Reply carrying a snapshot of device facts (brand, model, screen insets, system and language
 * strings, CPU and GPU levels, device identifiers and an env string) plus the inherited code and
 * message. fromMap builds a new instance by reading each key from a HippyMap, and toMap writes the
 * same keys back in the same order, so both methods must be edited together when a field is added
 * or renamed.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetDeviceBaseInfoRsp extends BaseResponse {

  public String            brand;
  public String            model;
  /**
   * The three inset values and the two level values are the only numeric fields; every other field
   * travels as a string.
   */
  public Long              statusBarHeight;
  public Long              safeBottom;
  public Long              safeTop;
  public String            system;
  public String            language;
  public String            platform;
  public String            bit;
  public Long              cpuLevel;
  public Long              gpuLevel;
  public String            content;
  public String            imei;
  public String            imei36;
  public String            udid;
  public String            env;

  @Override
  public GetDeviceBaseInfoRsp fromMap(HippyMap params) {
    // Each key is read independently, so a map lacking some keys still yields an instance; what an
    // absent field then holds depends on the HippyMap getter.
    GetDeviceBaseInfoRsp data = new GetDeviceBaseInfoRsp();
    data.brand                = params.getString("brand");
    data.model                = params.getString("model");
    data.statusBarHeight      = params.getLong("statusBarHeight");
    data.safeBottom           = params.getLong("safeBottom");
    data.safeTop              = params.getLong("safeTop");
    data.system               = params.getString("system");
    data.language             = params.getString("language");
    data.platform             = params.getString("platform");
    data.bit                  = params.getString("bit");
    data.cpuLevel             = params.getLong("cpuLevel");
    data.gpuLevel             = params.getLong("gpuLevel");
    data.content              = params.getString("content");
    data.imei                 = params.getString("imei");
    data.imei36               = params.getString("imei36");
    data.udid                 = params.getString("udid");
    data.env                  = params.getString("env");
    data.code                 = params.getLong("code");
    data.message              = params.getString("message");
    return data;
  }

  @Override
  public HippyMap toMap() {
    // Keys here mirror those in fromMap one for one; a mismatch would make a toMap-then-fromMap
    // round trip lose that field.
    HippyMap map = new HippyMap();
    map.pushString("brand", this.brand);
    map.pushString("model", this.model);
    map.pushLong("statusBarHeight", this.statusBarHeight);
    map.pushLong("safeBottom", this.safeBottom);
    map.pushLong("safeTop", this.safeTop);
    map.pushString("system", this.system);
    map.pushString("language", this.language);
    map.pushString("platform", this.platform);
    map.pushString("bit", this.bit);
    map.pushLong("cpuLevel", this.cpuLevel);
    map.pushLong("gpuLevel", this.gpuLevel);
    map.pushString("content", this.content);
    map.pushString("imei", this.imei);
    map.pushString("imei36", this.imei36);
    map.pushString("udid", this.udid);
    map.pushString("env", this.env);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
