/*
 * Marker interface that declares nothing, so implementing it requires no methods.
 */
package com.zaltatro.framework.valrenix.dolby;

public interface SkinModeVipHelper$ISelectedFailListener {
}
