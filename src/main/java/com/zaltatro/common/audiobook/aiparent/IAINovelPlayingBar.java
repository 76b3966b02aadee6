/*
 * Callback that updates a playing bar with the play state and with whether isFlashTts holds.
 */
package com.zaltatro.common.audiobook.aiparent;

public interface IAINovelPlayingBar {
    void updatePlayingBar(boolean play, boolean isFlashTts);
}
