/*
 * Declares an empty final class with no members or behavior.
 */
package com.zaltatro.android.caltabex.procotol;

public final class ProtocolMarker {
}
