/*
 * Moves a set of device-describing String and Long values, plus the inherited code and message,
 * between a HippyMap and an object. fromMap builds a new instance from the map, and toMap builds a
 * new map from an instance, so adding a field means editing both methods with the same key.
 */
package com.lordaren.pigeon.api.vidol.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetDeviceBaseInfoRsp extends BaseResponse {
    public String brand;
    public String model;
    /**
     * The three layout values are boxed Long, so they hold whole numbers only and are null on an
     * instance where they were never set.
     */
    public Long statusBarHeight;
    public Long safeBottom;
    public Long safeTop;
    public String system;
    public String language;
    public String platform;
    /**
     * bit is kept as a String rather than a number and always travels through getString and
     * pushString.
     */
    public String bit;
    public Long cpuLevel;
    public Long gpuLevel;
    public String content;
    public String imei;
    public String imei36;
    public String udid;
    public String env;
    public String channelid;

    /**
     * Reads seventeen device keys and then the inherited code and message into a new instance;
     * each key string must match the one in toMap for a round trip to keep that value.
     */
    @Override
    public GetDeviceBaseInfoRsp fromMap(HippyMap data) {
        GetDeviceBaseInfoRsp getDeviceBaseInfoRsp = new GetDeviceBaseInfoRsp();
        getDeviceBaseInfoRsp.brand = data.getString("brand");
        getDeviceBaseInfoRsp.model = data.getString("model");
        getDeviceBaseInfoRsp.statusBarHeight = data.getLong("statusBarHeight");
        getDeviceBaseInfoRsp.safeBottom = data.getLong("safeBottom");
        getDeviceBaseInfoRsp.safeTop = data.getLong("safeTop");
        getDeviceBaseInfoRsp.system = data.getString("system");
        getDeviceBaseInfoRsp.language = data.getString("language");
        getDeviceBaseInfoRsp.platform = data.getString("platform");
        getDeviceBaseInfoRsp.bit = data.getString("bit");
        getDeviceBaseInfoRsp.cpuLevel = data.getLong("cpuLevel");
        getDeviceBaseInfoRsp.gpuLevel = data.getLong("gpuLevel");
        getDeviceBaseInfoRsp.content = data.getString("content");
        getDeviceBaseInfoRsp.imei = data.getString("imei");
        getDeviceBaseInfoRsp.imei36 = data.getString("imei36");
        getDeviceBaseInfoRsp.udid = data.getString("udid");
        getDeviceBaseInfoRsp.env = data.getString("env");
        getDeviceBaseInfoRsp.channelid = data.getString("channelid");
        getDeviceBaseInfoRsp.code = data.getLong("code");
        getDeviceBaseInfoRsp.message = data.getString("message");
        return getDeviceBaseInfoRsp;
    }

    /**
     * Writes the same nineteen keys that fromMap reads, using pushString or pushLong to match each
     * field's declared type.
     */
    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushString("brand", this.brand);
        data.pushString("model", this.model);
        data.pushLong("statusBarHeight", this.statusBarHeight);
        data.pushLong("safeBottom", this.safeBottom);
        data.pushLong("safeTop", this.safeTop);
        data.pushString("system", this.system);
        data.pushString("language", this.language);
        data.pushString("platform", this.platform);
        data.pushString("bit", this.bit);
        data.pushLong("cpuLevel", this.cpuLevel);
        data.pushLong("gpuLevel", this.gpuLevel);
        data.pushString("content", this.content);
        data.pushString("imei", this.imei);
        data.pushString("imei36", this.imei36);
        data.pushString("udid", this.udid);
        data.pushString("env", this.env);
        data.pushString("channelid", this.channelid);
        data.pushLong("code", this.code);
        data.pushString("message", this.message);
        return data;
    }
}
