/*
 * Declares what an immersive sound field scene supplies: a maximum distance, plus speaker
 * positions and speaker objects for a given angle.
 */
package com.zaltatro.android.app.eq.entity;

import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;

/**
 * 沉浸音场模式设置
 */
public interface AbsARRoomSceneSetting {
    int getMaxDistance();
    float[] getSpeakerPosition(int angle);
    ViperAREffect.SpeakerObject[] getSpeakers(int angle);
}
