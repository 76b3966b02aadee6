/*
 * Declares an empty interface with no constants or methods.
 */
package com.zaltatro.framework.statistics.kpi.evbevik;

public interface LBookFeeKeys {

}
