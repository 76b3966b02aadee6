/*
 * Declares an empty public interface that has no members.
 */
package com.lordaren.statistic.constant;

public interface DefaultDeviceKey {
}
