package com.zaltatro.android.voicehelper;

/**
 * Marker for pages where voice search is not offered: while such a fragment is on top,
 * VoiceDialogManager refuses to start the voice dialog.
 */
public interface IVoiceNotSupporter {
}
