/*
 * Declares an empty final class that holds no state and defines no methods.
 */
package com.zaltatro.android.app.voicehelper;

public final class VoiceHelperHolder {
}
