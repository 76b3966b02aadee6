/*
 * Declares an empty, deprecated interface with no members to implement.
 */
package com.zaltatro.android.netmusic.radio.runner.location;

@Deprecated
public interface RunMapLocationInfo {
}
