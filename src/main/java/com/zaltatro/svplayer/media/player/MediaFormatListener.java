package com.zaltatro.svplayer.media.player;

import android.media.MediaFormat;

/**
 * Told when a decoder's output format changes (FormatAwareDecoder hands the new format to its
 * audio decoder).
 */
public interface MediaFormatListener {
    void onFormatChanged(MediaFormat format);
}
