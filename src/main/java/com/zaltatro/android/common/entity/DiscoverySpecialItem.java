/*
 * Declares an empty interface with no methods to implement.
 */
package com.zaltatro.android.common.entity;

public interface DiscoverySpecialItem {
}
