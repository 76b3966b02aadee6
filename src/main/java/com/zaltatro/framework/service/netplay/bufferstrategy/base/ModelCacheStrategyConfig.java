package com.zaltatro.framework.service.netplay.bufferstrategy.base;

import com.zaltatro.common.base.INoProguard;

/**
 * Settings of the model buffer strategy for one hour of the day, parsed by Gson from the hourly
 * play-buffer config (HourCacheConfigHelper): how the network speed is scaled into the model
 * input, the cap of that input, and the buffer length used when only the CDN serves.
 */
public class ModelCacheStrategyConfig implements INoProguard {

    /** Factor of the current speed over the last minimum speed fed to the model. */
    public float speedLossRate;

    /** Upper bound of the speed input of the model. */
    public long minInputSpeed;

    /** A model answer at or below this value is replaced by useAllCdnLength while only the CDN serves. */
    public int valueTPassValue;

    /** Buffer length in milliseconds used while only the CDN serves. */
    public long useAllCdnLength;
}
