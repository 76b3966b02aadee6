/*
 * Describes a fixed eight-speaker room for the AR effect. getSpeakerPosition reads a 1-based label
 * from four twelve-entry tables of scaled positions, and getSpeakers turns an eight-entry
 * coordinate table into ViperAREffect.SpeakerObject values with a set type, frequency and volume.
 * No method writes the arrays, so the class keeps no changing state and calls can come in any
 * order. When SwordSwitches.switches3 is non-null, each public method first hands the call to
 * SwordProxy and returns the proxy's result if it reports isSupported; otherwise the local code
 * runs.
 */
package com.zaltatro.android.app.eq.entity;

import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ARRoomEightSpeakerSetting implements AbsARRoomSceneSetting {
    /**
     * The tables xScale, yScale, heights and angles are parallel: entry i belongs to speaker label
     * i+1, so valid labels run from 1 to 12.
     */
    private float xScale[] = new float[]{-4.0f, 4.0f, -2.0f, 0.0f,
            2.0f, 0.0f, -2.0f, 0.0f, 2.0f, -3.0f, 3.0f, 0.0f}; // x轴尺度
    private float yScale[] = new float[]{6.0f, 6.0f, 2.0f, 2.0f,
            2.0f, 0.0f, -2.0f, -2.0f, -2.0f, -3.0f, -3.0f, -6.0f}; // y轴尺度
    private float heights[] = new float[]{4.0f, 4.0f, 2.0f, 2.0f,
            2.0f, 0.0f, 1.5f, 1.5f, 1.5f, 2.5f, 2.5f, 4.0f}; //高度
    private float angles[] = new float[]{0f, 0f, 0f, 0f,
            0f, 0f, 0f, 0f,
            0f, 0f, 0f, 0f}; // 扬声器与中置的角度
    /**
     * Coordinates for getSpeakers, one entry per output slot in the same order; every z value is
     * zero, so all eight speakers lie in one plane.
     */
    private float speakerX[] = new float[]{-4.5f, 0.0f, 0.0f, -8.0f, 8.0f, -8.0f, 8.0f, 4.5f};
    private float speakerY[] = new float[]{0.0f, 2.0f, -2.0f, 8.0f, 8.0f, -8.0f, -8.0f, 0f};
    private float speakerZ[] = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0};

    @Override
    public int getMaxDistance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 237949778606617L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 900;
    }

    @Override
    public float[] getSpeakerPosition(int speakerLabel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(speakerLabel, this, 237945483639320L);
            if (result.isSupported) {
                return (float[]) result.result;
            }
        }
        // Labels are 1-based, and after this step a label outside 1 to 12 makes the array reads
        // below throw ArrayIndexOutOfBoundsException.
        speakerLabel--;
        float xPosition = xScale[speakerLabel];
        float yPosition = yScale[speakerLabel];
        float angle = angles[speakerLabel];
        float height = heights[speakerLabel];
        // Every entry of angles is zero, so rad is 0, sin is 0 and cos is 1, and the result is the
        // raw table values: label 1 gives (-4, 6, 4) and label 12 gives (0, -6, 4).
        double rad = (float) ((Math.PI * angle) / (double) 180);
        float xPos =
                (float) ((xPosition) * (Math.sin(rad) + Math.cos(rad)));
        float yPos =
                (float) ((yPosition) * (Math.cos(rad) - Math.sin(rad)));
        return new float[]{xPos, yPos, height};
    }

    @Override
    public ViperAREffect.SpeakerObject[] getSpeakers(int count) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(count, this, 237954073573914L);
            if (result.isSupported) {
                return (ViperAREffect.SpeakerObject[]) result.result;
            }
        }
        // Builds a fixed layout of eight speakers. Slots 0 and 7 sit mirrored at x = -4.5 and 4.5
        // with the louder volume 1.42, slots 1 and 2 sit on the centre line at y = 2 and -2, and
        // slots 3 to 6 take the four corners at (±8, ±8).
        ViperAREffect.SpeakerObject[] speakerObjects = new ViperAREffect.SpeakerObject[8];
        ViperAREffect.SpeakerObject spk;

        spk = new ViperAREffect.SpeakerObject();
        speakerObjects[0] = spk;
        spk.x = speakerX[0];
        spk.y = speakerY[0];
        spk.z = speakerZ[0];
        spk.speakerType = 0;
        spk.speakerFreq = 59;
        spk.volume = 1.42f;

        spk = new ViperAREffect.SpeakerObject();
        speakerObjects[1] = spk;
        spk.x = speakerX[1];
        spk.y = speakerY[1];
        spk.z = speakerZ[1];
        spk.speakerType = 0;
        // Slots 1 and 2 are the only speakers here whose speakerFreq is not 59; they use 29 and
        // 30.
        spk.speakerFreq = 29;
        spk.volume = 0.6f;

        spk = new ViperAREffect.SpeakerObject();
        speakerObjects[2] = spk;
        spk.x = speakerX[2];
        spk.y = speakerY[2];
        spk.z = speakerZ[2];
        spk.speakerType = 0;
        spk.speakerFreq = 30;
        spk.volume = 0.6f;

        spk = new ViperAREffect.SpeakerObject();
        speakerObjects[3] = spk;
        spk.x = speakerX[3];
        spk.y = speakerY[3];
        spk.z = speakerZ[3];
        spk.speakerType = 1;
        spk.speakerFreq = 59;
        spk.volume = 0.6f;

        spk = new ViperAREffect.SpeakerObject();
        speakerObjects[4] = spk;
        spk.x = speakerX[4];
        spk.y = speakerY[4];
        spk.z = speakerZ[4];
        spk.speakerType = 2;
        spk.speakerFreq = 59;
        spk.volume = 0.6f;

        spk = new ViperAREffect.SpeakerObject();
        speakerObjects[5] = spk;
        spk.x = speakerX[5];
        spk.y = speakerY[5];
        spk.z = speakerZ[5];
        spk.speakerType = 1;
        spk.speakerFreq = 59;
        spk.volume = 0.6f;

        spk = new ViperAREffect.SpeakerObject();
        speakerObjects[6] = spk;
        spk.x = speakerX[6];
        spk.y = speakerY[6];
        spk.z = speakerZ[6];
        spk.speakerType = 2;
        spk.speakerFreq = 59;
        spk.volume = 0.6f;

        spk = new ViperAREffect.SpeakerObject();
        speakerObjects[7] = spk;
        spk.x = speakerX[7];
        spk.y = speakerY[7];
        spk.z = speakerZ[7];
        spk.speakerType = 0;
        spk.speakerFreq = 59;
        spk.volume = 1.42f;
        return speakerObjects;
    }

}
