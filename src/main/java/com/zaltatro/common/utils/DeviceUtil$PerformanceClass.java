/*
 * Declares an empty, runtime-retained, package-private annotation with no members.
 */
package com.zaltatro.common.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@interface DeviceUtil$PerformanceClass {}
