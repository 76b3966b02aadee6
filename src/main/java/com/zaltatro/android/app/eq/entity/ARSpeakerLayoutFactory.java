/*
 * Builds speaker layouts for the AR effect that can be turned by an angle. createSevenSpeakers and
 * createElevenSpeakers each fill a fixed table of ViperAREffect.SpeakerObject values and pass
 * every speaker through rotateSpeaker. rotateSpeaker turns the speaker's x and y about the origin
 * by the given angle in degrees and leaves z as it is. Each call creates new objects, so callers
 * get fresh arrays and nothing is kept between calls. When SwordSwitches.switches3 is non-null,
 * SwordProxy may answer each method first if it reports isSupported; in rotateSpeaker that skips
 * the local rotation.
 */
package com.zaltatro.android.app.eq.entity;

import androidx.annotation.FloatRange;

import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect.SpeakerObject;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ARSpeakerLayoutFactory {

    /**
     * Returns seven speakers in a fixed layout, each rotated by angle degrees. The FloatRange
     * annotation is only a lint hint, so no range check runs here, and 0 or values above 360 are
     * rotated like any other value.
     */
    public static SpeakerObject[] createSevenSpeakers(@FloatRange(from = Float.MIN_VALUE, to = Float.MAX_VALUE) double angle) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(angle, null, 238349210570782L);
            if (result.isSupported) {
                return (SpeakerObject[]) result.result;
            }
        }
        ViperAREffect.SpeakerObject[] speakers = new ViperAREffect.SpeakerObject[7];
        ViperAREffect.SpeakerObject spk;

        // x and y must be set before rotateSpeaker runs, because the rotation reads and then
        // overwrites them in place; the order of the field assignments before that call does not
        // matter.
        spk = new ViperAREffect.SpeakerObject();
        speakers[0] = spk;
        spk.x = -2.1f;
        spk.y = 2.44f;
        spk.z = -1.0f;
        spk.speakerType = 0;
        spk.speakerFreq = 59;
        spk.volume = 1.1f;
        rotateSpeaker(angle, spk);

        spk = new ViperAREffect.SpeakerObject();
        speakers[1] = spk;
        spk.y = 2.51f;
        spk.x = 0f;
        spk.z = 1.8f;
        spk.speakerType = 0;
        spk.speakerFreq = 59;
        spk.volume = 1.37f;
        rotateSpeaker(angle, spk);


        spk = new ViperAREffect.SpeakerObject();
        speakers[2] = spk;
        spk.y = 2.44f;
        spk.x = 2.1f;
        spk.z = -1.0f;
        spk.speakerType = 0;
        spk.speakerFreq = 59;
        spk.volume = 1.1f;
        rotateSpeaker(angle, spk);

        // Slots 3 and 6 share the point (0, 1) in the plane and the frequency 30, and differ only
        // in z (1.0 against −0.4) and volume.
        spk = new ViperAREffect.SpeakerObject();
        speakers[3] = spk;
        spk.x = 0f;
        spk.y = 1f;
        spk.z = 1.0f;
        spk.speakerType = 0;
        spk.speakerFreq = 30;
        spk.volume = 1.37f;
        rotateSpeaker(angle, spk);

        // Slots 4 and 5 mirror each other across x = 0 before rotation; they use speakerType 4 and
        // 5.
        spk = new ViperAREffect.SpeakerObject();
        speakers[4] = spk;
        spk.x = -2.0f;
        spk.y = -1.5f;
        spk.z = -0.8f;
        spk.speakerType = 4;
        spk.speakerFreq = 59;
        spk.volume = 0.93f;
        rotateSpeaker(angle, spk);


        spk = new ViperAREffect.SpeakerObject();
        speakers[5] = spk;
        spk.x = 2.0f;
        spk.y = -1.5f;
        spk.z = -0.8f;
        spk.speakerType = 5;
        spk.speakerFreq = 59;
        spk.volume = 0.93f;
        rotateSpeaker(angle, spk);


        spk = new ViperAREffect.SpeakerObject();
        speakers[6] = spk;
        spk.x = 0f;
        spk.y = 1f;
        spk.z = -0.4f;
        spk.speakerType = 0;
        spk.speakerFreq = 30;
        spk.volume = 1.28f;
        rotateSpeaker(angle, spk);
        return speakers;
    }

    /**
     * Returns eleven speakers, all at z = 0, rotated by angle degrees in the same way as the
     * seven-speaker layout.
     */
    public static SpeakerObject[] createElevenSpeakers(double angle) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(angle, null, 238344915603485L);
            if (result.isSupported) {
                return (SpeakerObject[]) result.result;
            }
        }
        SpeakerObject[] speakers = new SpeakerObject[11];
        SpeakerObject spk;

        spk = new ViperAREffect.SpeakerObject();
        speakers[0] = spk;
        spk.x = -3.0f;
        spk.y = 3.0f;
        spk.z = 0.0f;
        spk.speakerType = 1;
        spk.speakerFreq = 29;
        spk.volume = 1.0f;
        rotateSpeaker(angle, spk);

        spk = new ViperAREffect.SpeakerObject();
        speakers[1] = spk;
        spk.x = 0f;
        spk.y = 3.0f;
        spk.z = 0.0f;
        spk.speakerType = 0;
        spk.speakerFreq = 29;
        spk.volume = 2.0f;
        rotateSpeaker(angle, spk);


        spk = new ViperAREffect.SpeakerObject();
        speakers[2] = spk;
        spk.x = 3.0f;
        spk.y = 3.0f;
        spk.z = 0.0f;
        spk.speakerType = 2;
        spk.speakerFreq = 29;
        spk.volume = 1.0f;
        rotateSpeaker(angle, spk);

        spk = new ViperAREffect.SpeakerObject();
        speakers[3] = spk;
        spk.x = -2.0f;
        spk.y = -1.5f;
        spk.z = 0.0f;
        spk.speakerType = 4;
        spk.speakerFreq = 29;
        spk.volume = 0.6f;
        rotateSpeaker(angle, spk);


        spk = new ViperAREffect.SpeakerObject();
        speakers[4] = spk;
        spk.x = 2.0f;
        spk.y = -1.5f;
        spk.z = 0.0f;
        spk.speakerType = 5;
        spk.speakerFreq = 29;
        spk.volume = 0.6f;
        rotateSpeaker(angle, spk);

        spk = new ViperAREffect.SpeakerObject();
        speakers[5] = spk;
        spk.x = 0f;
        spk.y = 1f;
        spk.z = 0.0f;
        spk.speakerType = 6;
        spk.speakerFreq = 30;
        spk.volume = 3.0f;
        rotateSpeaker(angle, spk);

        // Slot 6 sits at the origin, so the rotation leaves it at (0, 0) for any angle.
        spk = new ViperAREffect.SpeakerObject();
        speakers[6] = spk;
        spk.x = 0f;
        spk.y = 0f;
        spk.z = 0.0f;
        spk.speakerType = 0;
        spk.speakerFreq = 59;
        spk.volume = 0.3f;
        rotateSpeaker(angle, spk);

        spk = new ViperAREffect.SpeakerObject();
        speakers[7] = spk;
        spk.x = 0f;
        spk.y = 1.5f;
        spk.z = 0.0f;
        spk.speakerType = 0;
        spk.speakerFreq = 30;
        spk.volume = 2.4f;
        rotateSpeaker(angle, spk);

        spk = new ViperAREffect.SpeakerObject();
        speakers[8] = spk;
        spk.x = 0f;
        spk.y = -1.85f;
        spk.z = 0.0f;
        spk.speakerType = 0;
        spk.speakerFreq = 30;
        spk.volume = 1.0f;
        rotateSpeaker(angle, spk);

        // Slots 9 and 10 sit on the x axis at −3.5 and 3.5 but have different volumes, 0.6 and
        // 0.4.
        spk = new ViperAREffect.SpeakerObject();
        speakers[9] = spk;
        spk.x = -3.5f;
        spk.y = 0f;
        spk.z = 0.0f;
        spk.speakerType = 1;
        spk.speakerFreq = 30;
        spk.volume = 0.6f;
        rotateSpeaker(angle, spk);

        spk = new ViperAREffect.SpeakerObject();
        speakers[10] = spk;
        spk.x = 3.5f;
        spk.y = 0f;
        spk.z = 0.0f;
        spk.speakerType = 2;
        spk.speakerFreq = 30;
        spk.volume = 0.4f;
        rotateSpeaker(angle, spk);

        return speakers;
    }

    /**
     * Rotates the speaker's x and y in place about the origin by angle degrees, clockwise. z,
     * type, frequency and volume are left untouched.
     */
    private static void rotateSpeaker(double angle, SpeakerObject speaker) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(angle, speaker, null, 238353505538079L).isSupported) {
            return;
        }
        // Using 360 − angle turns the standard counter-clockwise formula into a clockwise turn.
        // For angle 90 the method rotates by 270 degrees, so cos is 0 and sin is −1, and (x, y)
        // becomes (y, −x): slot 1 of the seven-speaker layout moves from (0, 2.51) to (2.51, 0).
        // An angle of 0 or 360 leaves the point in place, up to float rounding.
        double rad = ((360 - angle) * Math.PI) / (double) 180;
        // The old x and y are copied first because speaker.x is overwritten before speaker.y is
        // computed; without the copies, y would be computed from the new x.
        final float x = speaker.x;
        final float y = speaker.y;
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        speaker.x = (float) ((x * cos) - (y * sin));
        speaker.y = (float) ((x * sin) + (y * cos));
        // Logs the old and new coordinates only when DebugLog.anyLogEnabled is set, so the message
        // string is not built otherwise.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev_user", "x=" + x + ", y=" + y +
                    ", after rotate angle=" + angle +
                    ",  x=" + speaker.x + ", y=" + speaker.y);
        }
    }


}
