/*
 * Declares an interface with no methods, so implementing it adds only the type itself.
 */
package com.zaltatro.common.base.hardware.scheduling;

public interface Schedulable {
}
