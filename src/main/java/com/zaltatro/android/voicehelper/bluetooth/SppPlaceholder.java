/*
 * Declares an empty final class with no members or behaviour.
 */
package com.zaltatro.android.voicehelper.bluetooth;

public final class SppPlaceholder {
}
