/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.zaltatro.framework.valrenix.exemptionad;

public interface IVipExemptionAdCallback {
}
