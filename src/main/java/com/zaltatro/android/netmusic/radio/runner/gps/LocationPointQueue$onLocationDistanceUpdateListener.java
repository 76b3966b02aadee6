/*
 * Declares an empty listener interface that gives implementers no methods to provide.
 */
package com.zaltatro.android.netmusic.radio.runner.gps;

public interface LocationPointQueue$onLocationDistanceUpdateListener {
}
