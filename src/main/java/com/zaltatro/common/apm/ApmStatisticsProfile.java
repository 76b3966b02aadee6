/*
 * Publishes defaultKey, the DEFAULT_TYPE type id of ApmDataEnum as text.
 */
package com.zaltatro.common.apm;

public interface ApmStatisticsProfile {
    public static final String defaultKey = String.valueOf(ApmDataEnum.DEFAULT_TYPE.getTypeId());
}
