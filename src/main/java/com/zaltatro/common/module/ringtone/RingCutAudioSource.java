/*
 * Groups four distinct int source codes, 1 through 4, as plain constants.
 */
package com.zaltatro.common.module.ringtone;

public @interface RingCutAudioSource {
    int EXTRACT_AUDIO = 1; //音频提取

    int VOO_H5 = 2;

    int TING_SEARCH_INTERCEPT = 3;

    int V4_SONG = 4; // 歌曲截取

}
