/*
 * Declares an empty interface with no methods for implementers to supply.
 */
package com.zaltatro.common.module.ringtone.vip;

public interface IRingFeeDocileDelegate {
}
