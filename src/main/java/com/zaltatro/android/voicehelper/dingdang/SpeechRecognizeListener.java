/*
 * Declares an empty listener interface with no callbacks to implement.
 */
package com.zaltatro.android.voicehelper.dingdang;

public interface SpeechRecognizeListener {
}
