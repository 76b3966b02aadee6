/*
 * Declares an empty final class that holds no fields and no methods.
 */
package com.zaltatro.android.app.eq;

public final class SpeakerEnhanceReservedC {
}
