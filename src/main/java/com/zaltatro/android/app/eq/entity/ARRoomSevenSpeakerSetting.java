/*
 * Describes a fixed seven-speaker room for the AR effect, built the same way as the eight-speaker
 * setting. getSpeakerPosition maps a 1-based label through twelve-entry scale, angle and height
 * tables. getSpeakers builds seven ViperAREffect.SpeakerObject values from separate coordinate
 * arrays, and no method writes to any of the arrays. When SwordSwitches.switches3 is non-null,
 * SwordProxy may answer each call first if it reports isSupported.
 */
package com.zaltatro.android.app.eq.entity;

import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ARRoomSevenSpeakerSetting implements AbsARRoomSceneSetting {

    private float xScale[] = new float[]{0f, -2f, 2f, -4f, 0f, 4f, -1f, 0f, 1f, -3f, 0f, 3f}; // x轴尺度
    private float yScale[] = new float[]{1.5f, 2f, 2f, 1f, 0f, 1f, -1f, -2f, -1f, -3f, -4f, -3f}; // y轴尺度
    /**
     * Labels 1 to 4 and 6 have non-zero angles; label 5 and labels 7 to 12 use 0, so
     * getSpeakerPosition returns their table values unchanged.
     */
    private float angles[] = new float[]{180f, 30f, 125f, 120f, 0f, 125f, 0f, 0f, 0f, 0f, 0f, 0f}; // 扬声器与中置的角度
    private float heights[] = new float[]{2f, 3f, 3f, 3f, 3f, 3f, 0f, 0f, 0f, 0f, 0f, 0f}; //高度
    /**
     * Coordinates for getSpeakers, one entry per slot; slots 1 and 2 are the only raised speakers,
     * at z = 4.
     */
    private float speakerX[] = new float[]{0f, -3.55f, 3.55f, -8.0f, 8.0f, 0f, 0f};
    private float speakerY[] = new float[]{7.12f, 1f, 1f, -4.0f, 4.0f, 2.85f, -1.42f};
    private float speakerZ[] = new float[]{0.0f, 4.0f, 4f, 0.0f, 0.0f, 0f, 0f};


    @Override
    public int getMaxDistance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 241497421645851L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 400;
    }

    @Override
    public float[] getSpeakerPosition(int speakerLabel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(speakerLabel, this, 241493126678554L);
            if (result.isSupported) {
                return (float[]) result.result;
            }
        }
        // Labels are 1-based, and anything outside 1 to 12 makes the reads below throw
        // ArrayIndexOutOfBoundsException.
        speakerLabel--;
        float xPosition = xScale[speakerLabel];
        float yPosition = yScale[speakerLabel];
        float angle = angles[speakerLabel];
        float height = heights[speakerLabel];
        // x is multiplied by sin+cos and y by cos−sin of the angle. Label 1 (0, 1.5, angle 180)
        // gives x = 0 and y ≈ 1.5 × (−1) = −1.5 at height 2. Label 2 (−2, 2, angle 30) gives x ≈
        // −2 × 1.366 = −2.73 and y ≈ 2 × 0.366 = 0.73 at height 3.
        double rad = (Math.PI * angle) / (double) 180;
        float xPos =
                (float) ((xPosition) * (Math.sin(rad) + Math.cos(rad)));
        float yPos =
                (float) ((yPosition) * (Math.cos(rad) - Math.sin(rad)));
        return new float[]{xPos, yPos, height};
    }

    @Override
    public ViperAREffect.SpeakerObject[] getSpeakers(int count) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(count, this, 241501716613148L);
            if (result.isSupported) {
                return (ViperAREffect.SpeakerObject[]) result.result;
            }
        }
        // Builds seven speakers. Slot 0 sits ahead at y = 7.12 with volume 1.18, slots 3 and 4 sit
        // at (−8, −4) and (8, 4) with volume 1.56, and slot 6 at (0, −1.42) is the loudest at 1.6.
        ViperAREffect.SpeakerObject[] speakerObjects = new ViperAREffect.SpeakerObject[7];
        ViperAREffect.SpeakerObject spk;

        spk = new ViperAREffect.SpeakerObject();
        speakerObjects[0] = spk;
        spk.x = speakerX[0];
        spk.y = speakerY[0];
        spk.z = speakerZ[0];
        spk.speakerType = 0;
        spk.speakerFreq = 59;
        spk.volume = 1.18f;

        spk = new ViperAREffect.SpeakerObject();
        speakerObjects[1] = spk;
        spk.x = speakerX[1];
        spk.y = speakerY[1];
        spk.z = speakerZ[1];
        spk.speakerType = 1;
        spk.speakerFreq = 59;
        spk.volume = 0.6f;

        spk = new ViperAREffect.SpeakerObject();
        speakerObjects[2] = spk;
        spk.x = speakerX[2];
        spk.y = speakerY[2];
        spk.z = speakerZ[2];
        spk.speakerType = 2;
        spk.speakerFreq = 59;
        spk.volume = 0.6f;

        spk = new ViperAREffect.SpeakerObject();
        speakerObjects[3] = spk;
        spk.x = speakerX[3];
        spk.y = speakerY[3];
        spk.z = speakerZ[3];
        spk.speakerType = 4;
        spk.speakerFreq = 59;
        spk.volume = 1.56f;

        spk = new ViperAREffect.SpeakerObject();
        speakerObjects[4] = spk;
        spk.x = speakerX[4];
        spk.y = speakerY[4];
        spk.z = speakerZ[4];
        spk.speakerType = 5;
        spk.speakerFreq = 59;
        spk.volume = 1.56f;

        spk = new ViperAREffect.SpeakerObject();
        speakerObjects[5] = spk;
        spk.x = speakerX[5];
        spk.y = speakerY[5];
        spk.z = speakerZ[5];
        // Slots 5 and 6 both lie on x = 0 and are the only ones using speakerFreq 29 and 30.
        spk.speakerType = 0;
        spk.speakerFreq = 29;
        spk.volume = 0.6f;

        spk = new ViperAREffect.SpeakerObject();
        speakerObjects[6] = spk;
        spk.x = speakerX[6];
        spk.y = speakerY[6];
        spk.z = speakerZ[6];
        spk.speakerType = 0;
        spk.speakerFreq = 30;
        spk.volume = 1.6f;
        return speakerObjects;
    }
}
