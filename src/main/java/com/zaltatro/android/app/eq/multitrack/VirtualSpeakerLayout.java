/*
 * Describes a layout of virtual speakers for ViperAREffect. The constructor fills the inherited
 * positions table with eight x, y, z rows. getSpeakers then builds, for a given direction, an
 * array of speaker objects whose type, freq value and volume come from one of six presets, chosen
 * by getIndex(direction). The coordinates that getPosition gives for the same direction are passed
 * with that array to SpeakerLocationUtils.fillSpeakerObjects. getDistance reports a fixed 200.
 */
package com.zaltatro.android.app.eq.multitrack;

import androidx.annotation.IntRange;

import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.eq.tracks.SpeakerLocationUtils;

public class VirtualSpeakerLayout extends SpeakerFactory.BaseSpeakerLayout {
    public VirtualSpeakerLayout() {
        // 每行一个虚拟扬声器的三维坐标
        positions = new float[][]{
                {0, 2.5f, -0.2f},
                {-6, 1.7f, 0.6f},
                {-6, -1.7f, 0.8f},
                {6, 1.7f, 0.4f},
                {6, -1.7f, 0.8f},
                {0, -6, 0.7f},
                {3, -3.8f, 0.6f},
                {-3, -3.8f, 0.6f},
        };
    }

    /**
     * Builds new objects on every call, so a caller can change the returned speakers without
     * affecting later calls. An index outside 0 to 5, such as 6, leaves speakers null, and that
     * null is still handed to fillSpeakerObjects and returned.
     */
    private ViperAREffect.SpeakerObject[] createSpeakers(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int direction) {
        // When SwordSwitches.switches3 is set and SwordProxy reports the call as supported, the
        // proxy's result is returned instead of running the code below; getSpeakers and
        // getDistance start with the same guard.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(direction, this, 249430226359834L);
            if (proxyResult.isSupported) {
                return (ViperAREffect.SpeakerObject[]) proxyResult.result;
            }
        }
        ViperAREffect.SpeakerObject[] speakers;
        // position must hold at least three values, since all three are read below even when no
        // preset matches.
        float[] position = getPosition(direction);
        int index = getIndex(direction);
        // Index 0 is the one preset with four speakers: types 0, 1 and 2 at freq 59, plus a second
        // type 0 speaker at freq 29 and volume 0.5.
        if (index == 0) {
            speakers = new ViperAREffect.SpeakerObject[4];
            speakers[0] = new ViperAREffect.SpeakerObject();
            speakers[0].speakerType = 0;
            speakers[0].speakerFreq = 59;
            speakers[0].volume = 0.8f;
            speakers[1] = new ViperAREffect.SpeakerObject();
            speakers[1].speakerType = 1;
            speakers[1].speakerFreq = 59;
            speakers[1].volume = 0.7f;
            speakers[2] = new ViperAREffect.SpeakerObject();
            speakers[2].speakerType = 2;
            speakers[2].speakerFreq = 59;
            speakers[2].volume = 0.7f;
            speakers[3] = new ViperAREffect.SpeakerObject();
            speakers[3].speakerType = 0;
            speakers[3].speakerFreq = 29;
            speakers[3].volume = 0.5f;
        } else if (index == 2) {
            speakers = new ViperAREffect.SpeakerObject[3];
            speakers[0] = new ViperAREffect.SpeakerObject();
            speakers[0].speakerType = 0;
            speakers[0].speakerFreq = 59;
            speakers[0].volume = 0.7f;
            speakers[1] = new ViperAREffect.SpeakerObject();
            speakers[1].speakerType = 0;
            speakers[1].speakerFreq = 59;
            speakers[1].volume = 0.7f;
            speakers[2] = new ViperAREffect.SpeakerObject();
            speakers[2].speakerType = 6;
            speakers[2].speakerFreq = 30;
            speakers[2].volume = 1.2f;
        } else if (index == 4) {
            speakers = new ViperAREffect.SpeakerObject[3];
            speakers[0] = new ViperAREffect.SpeakerObject();
            speakers[0].speakerType = 0;
            speakers[0].speakerFreq = 59;
            speakers[0].volume = 1.0f;
            speakers[1] = new ViperAREffect.SpeakerObject();
            speakers[1].speakerType = 1;
            speakers[1].speakerFreq = 59;
            speakers[1].volume = 0.75f;
            speakers[2] = new ViperAREffect.SpeakerObject();
            speakers[2].speakerType = 2;
            speakers[2].speakerFreq = 59;
            speakers[2].volume = 0.75f;
        } else if (index == 1) {
            speakers = new ViperAREffect.SpeakerObject[3];
            speakers[0] = new ViperAREffect.SpeakerObject();
            speakers[0].speakerType = 0;
            speakers[0].speakerFreq = 59;
            speakers[0].volume = 1.0f;
            speakers[1] = new ViperAREffect.SpeakerObject();
            speakers[1].speakerType = 0;
            speakers[1].speakerFreq = 59;
            speakers[1].volume = 1.0f;
            speakers[2] = new ViperAREffect.SpeakerObject();
            speakers[2].speakerType = 6;
            speakers[2].speakerFreq = 30;
            speakers[2].volume = 1.8f;
        } else if (index == 3) {
            speakers = new ViperAREffect.SpeakerObject[3];
            speakers[0] = new ViperAREffect.SpeakerObject();
            speakers[0].speakerType = 0;
            speakers[0].speakerFreq = 59;
            speakers[0].volume = 1.0f;
            speakers[1] = new ViperAREffect.SpeakerObject();
            speakers[1].speakerType = 1;
            speakers[1].speakerFreq = 59;
            speakers[1].volume = 0.8f;
            speakers[2] = new ViperAREffect.SpeakerObject();
            speakers[2].speakerType = 2;
            speakers[2].speakerFreq = 59;
            speakers[2].volume = 0.8f;
        } else if (index == 5) {
            speakers = new ViperAREffect.SpeakerObject[3];
            speakers[0] = new ViperAREffect.SpeakerObject();
            speakers[0].speakerType = 0;
            speakers[0].speakerFreq = 59;
            speakers[0].volume = 0.95f;
            speakers[1] = new ViperAREffect.SpeakerObject();
            speakers[1].speakerType = 1;
            speakers[1].speakerFreq = 59;
            speakers[1].volume = 0.75f;
            speakers[2] = new ViperAREffect.SpeakerObject();
            speakers[2].speakerType = 2;
            speakers[2].speakerFreq = 59;
            speakers[2].volume = 0.75f;
        } else {
            speakers = null;
        }
        // Runs after the preset is chosen, so whichever preset applies receives the same three
        // coordinates for this direction.
        SpeakerLocationUtils.fillSpeakerObjects(speakers, position[0], position[1], position[2]);
        return speakers;
    }

    /**
     * Without a proxy result this rebuilds through createSpeakers, so two calls with the same
     * direction return distinct arrays. For example, a direction whose index is 2 yields three
     * speakers with volumes 0.7, 0.7 and 1.2.
     */
    public ViperAREffect.SpeakerObject[] getSpeakers(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int direction) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(direction, this, 249425931392537L);
            if (proxyResult.isSupported) {
                return (ViperAREffect.SpeakerObject[]) proxyResult.result;
            }
        }
        return createSpeakers(direction);
    }

    /**
     * The value does not depend on direction or on positions.
     */
    public int getDistance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 249434521327131L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return 200;
    }
}
