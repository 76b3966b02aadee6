/*
 * Empty interface with no methods, so it can serve only as a type marker.
 */
package com.zaltatro.android.zego.priribex;

public interface IPriribexLivePlayerCommon {
}
