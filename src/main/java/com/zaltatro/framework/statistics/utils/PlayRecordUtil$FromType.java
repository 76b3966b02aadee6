/*
 * Declares an annotation type carrying two int constants, FROM_CLOUD 0 and FROM_SPECIAL 1.
 */
package com.zaltatro.framework.statistics.utils;

public @interface PlayRecordUtil$FromType {
 int FROM_CLOUD = 0;
 int FROM_SPECIAL = 1;
}
