/*
 * Declares a final class that has no members and cannot be subclassed.
 */
package com.zaltatro.android.app.eq.soundeffect;

public final class SoundEffectConstants {
}
