/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaltatro.android.mymusic.localmusic.protocol;

public final class EmptyProtocolMarkerA {
}
