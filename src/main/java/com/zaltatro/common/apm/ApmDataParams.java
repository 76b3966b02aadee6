package com.zaltatro.common.apm;

import java.util.HashMap;

/**
 * The running record of one APM type (ApmStatisticsManager keeps one per key): the ApmBean
 * timings and state under the type's server id.
 */
public class ApmDataParams extends ApmBean {
    public final ApmDataEnum typeInfo;

    public ApmDataParams(ApmDataEnum typeInfo) {
        this.typeInfo = typeInfo;
        this.type = typeInfo == null ? -2 : typeInfo.getTypeId();
    }

    /** A fresh record of the type, with the given external params (may be null). */
    public static ApmDataParams create(ApmDataEnum dataId, HashMap<String, String> externalParams) {
        ApmDataParams params = new ApmDataParams(dataId);
        params.externalParams = externalParams;
        return params;
    }

    public String getKey() {
        return typeInfo == null ? null : typeInfo.getKey();
    }

    @Override
    public String getApmName() {
        return getKey();
    }
}
