/*
 * Empty interface with no methods for implementers to provide.
 */
package com.zaltatro.android.priribex.kuqunchat;

public interface IPririBexUserCenterDelegate {
}
