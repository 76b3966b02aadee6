/*
 * Integer codes for playback, seeking, publishing, navigation, cover-choosing and edit actions.
 */
package com.zaltatro.welvanix.mvcontribut;

public @interface UploadMvActionMode {
    int START_PLAY = 1;
    int PAUSE_PLAY = 2;
    int SEEK = 3;
    int PUBLISH = 4;
    int BACK = 5;
    int CLOSE = 6;
    int REPUBLISH = 7;
    int PUBLISH_CLOSE = 8;
    int CHOOSE_COVER = 9;
    int EDIT = 10;
}
