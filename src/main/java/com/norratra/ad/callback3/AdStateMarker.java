/*
 * Declares an empty marker interface that has no methods to implement.
 */
package com.norratra.ad.callback3;

public interface AdStateMarker {
}
