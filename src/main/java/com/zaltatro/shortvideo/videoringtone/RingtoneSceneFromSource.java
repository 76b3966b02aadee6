package com.zaltatro.shortvideo.videoringtone;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that says from which scene a ringtone was set (Ringtone.sceneFrom, the video
 * ringtone bridge's jumpFrom).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RingtoneSceneFromSource {
}
