/*
 * Response carrying engine start-up figures as boxed Long fields, alongside the inherited code and
 * message. fromMap reads each field from the HippyMap key of the same name into a new instance.
 * toMap writes the same seven keys back, so a round trip carries every value across.
 */
package com.lordaren.pigeon.api.atum.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class AtumGetEngineInfoRsp extends BaseResponse {
    /**
     * 启动时间（毫秒）
     */
    public Long startTime;
    /**
     * 包初始化之：包加载开始时间（毫秒）
     */
    public Long startTimeSystemClock;
    /**
     * 包初始化之：容器资源包 cache 命中(0：未命中；1：命中)
     */
    public Long resourceCache;
    /**
     * 包初始化之：引擎预加载(0：未预加载；1：预加载)
     */
    public Long enginePreload;
    /**
     * 包初始化之：引擎初始化重试次数
     */
    public Long engineRetryCount;

    @Override
    public AtumGetEngineInfoRsp fromMap(HippyMap map) {
        AtumGetEngineInfoRsp data = new AtumGetEngineInfoRsp();
        data.startTime = map.getLong("startTime");
        data.startTimeSystemClock = map.getLong("startTimeSystemClock");
        data.resourceCache = map.getLong("resourceCache");
        data.enginePreload = map.getLong("enginePreload");
        data.engineRetryCount = map.getLong("engineRetryCount");
        data.code = map.getLong("code");
        data.message = map.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        // The keys written here mirror those read in fromMap one for one, so renaming or adding a
        // field means changing both methods together, or the value is lost on one side of the
        // round trip.
        map.pushLong("startTime", startTime);
        map.pushLong("startTimeSystemClock", startTimeSystemClock);
        map.pushLong("resourceCache", resourceCache);
        map.pushLong("enginePreload", enginePreload);
        map.pushLong("engineRetryCount", engineRetryCount);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
