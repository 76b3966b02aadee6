/*
 * Supplies a fixed eight-row speaker position table and, for several rows, a preset list of
 * ViperAREffect.SpeakerObject entries with type, frequency and volume. The constructor fills the
 * inherited positions table, and getSpeakers delegates to buildSpeakers. buildSpeakers maps a
 * 1-based speaker number to a row through the inherited getIndex and getPosition, picks the preset
 * for that row, and passes the list with the row's three coordinates to
 * SpeakerLocationUtils.fillSpeakerObjects. Each method except the constructor first yields to
 * SwordProxy when SwordSwitches.switches3 is set and the result reports isSupported.
 */
package com.zaltatro.android.app.eq.multitrack;

import androidx.annotation.IntRange;

import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.eq.tracks.SpeakerLocationUtils;
import com.zaltatro.android.app.eq.multitrack.SpeakerFactory.BaseSpeakerLayout;

/**
 * 乐队现场
 */
public class OctagonSpeakerLayout extends BaseSpeakerLayout {

    /**
     * Row i holds the three coordinates for speaker number i + 1. getIndex bounds its result by
     * positions.length, so adding or removing rows changes which numbers are accepted.
     */
    public OctagonSpeakerLayout() {
        positions = new float[][]{
                {0.0f, 3.2f, 1.5f},
                {0.0f, 6.5f, 0.6f},
                {-3.5f, 1.0f, 1.2f},
                {-4.8f, 5.0f, 0.6f},
                {3.5f, 1.0f, 1.2f},
                {4.8f, 5.0f, 0.8f},
                {-3.5f, -1.5f, 1.2f},
                {3.5f, -1.5f, 1.2f}
        };
    }

    /**
     * A speaker number of 0, a negative one or one above 8 falls back to row 0 through getIndex.
     * For example, number 1 and number 9 both get the four-object preset and the coordinates 0.0,
     * 3.2, 1.5.
     */
    private ViperAREffect.SpeakerObject[] buildSpeakers(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int speakerNumber) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(speakerNumber, this, 249417341457439L);
            if (result.isSupported) {
                return (ViperAREffect.SpeakerObject[]) result.result;
            }
        }
        // Both lookups use the same getIndex rule, so the coordinates and the preset branch are
        // picked from the same row for a given number.
        float[] position = getPosition(speakerNumber);
        int index = getIndex(speakerNumber);
        ViperAREffect.SpeakerObject[] speakerList = null;
        // Index 0 (speaker number 1) is the only preset with four objects. The fourth repeats type
        // 0, at frequency 29 and volume 0.4.
        if (index == 0) {
            speakerList = new ViperAREffect.SpeakerObject[4];
            speakerList[0] = new ViperAREffect.SpeakerObject();
            speakerList[0].speakerType = 0;
            speakerList[0].speakerFreq = 59;
            speakerList[0].volume = 0.9f;
            speakerList[1] = new ViperAREffect.SpeakerObject();
            speakerList[1].speakerType = 1;
            speakerList[1].speakerFreq = 59;
            speakerList[1].volume = 0.8f;
            speakerList[2] = new ViperAREffect.SpeakerObject();
            speakerList[2].speakerType = 2;
            speakerList[2].speakerFreq = 59;
            speakerList[2].volume = 0.8f;
            speakerList[3] = new ViperAREffect.SpeakerObject();
            speakerList[3].speakerType = 0;
            speakerList[3].speakerFreq = 29;
            speakerList[3].volume = 0.4f;
        } else if (index == 2) {
            speakerList = new ViperAREffect.SpeakerObject[3];
            speakerList[0] = new ViperAREffect.SpeakerObject();
            speakerList[0].speakerType = 0;
            speakerList[0].speakerFreq = 59;
            speakerList[0].volume = 0.8f;
            speakerList[1] = new ViperAREffect.SpeakerObject();
            speakerList[1].speakerType = 0;
            speakerList[1].speakerFreq = 59;
            speakerList[1].volume = 0.8f;
            speakerList[2] = new ViperAREffect.SpeakerObject();
            speakerList[2].speakerType = 6;
            speakerList[2].speakerFreq = 30;
            speakerList[2].volume = 1.2f;
        } else if (index == 4) {
            speakerList = new ViperAREffect.SpeakerObject[3];
            speakerList[0] = new ViperAREffect.SpeakerObject();
            speakerList[0].speakerType = 0;
            speakerList[0].speakerFreq = 59;
            speakerList[0].volume = 1.0f;
            speakerList[1] = new ViperAREffect.SpeakerObject();
            speakerList[1].speakerType = 1;
            speakerList[1].speakerFreq = 59;
            speakerList[1].volume = 0.75f;
            speakerList[2] = new ViperAREffect.SpeakerObject();
            speakerList[2].speakerType = 2;
            speakerList[2].speakerFreq = 59;
            speakerList[2].volume = 0.75f;
        } else if (index == 1) {
            speakerList = new ViperAREffect.SpeakerObject[3];
            speakerList[0] = new ViperAREffect.SpeakerObject();
            speakerList[0].speakerType = 0;
            speakerList[0].speakerFreq = 59;
            speakerList[0].volume = 1.05f;
            speakerList[1] = new ViperAREffect.SpeakerObject();
            speakerList[1].speakerType = 0;
            speakerList[1].speakerFreq = 59;
            speakerList[1].volume = 1.05f;
            speakerList[2] = new ViperAREffect.SpeakerObject();
            speakerList[2].speakerType = 6;
            speakerList[2].speakerFreq = 30;
            speakerList[2].volume = 1.9f;
        } else if (index == 3) {
            speakerList = new ViperAREffect.SpeakerObject[3];
            speakerList[0] = new ViperAREffect.SpeakerObject();
            speakerList[0].speakerType = 0;
            speakerList[0].speakerFreq = 59;
            speakerList[0].volume = 1.0f;
            speakerList[1] = new ViperAREffect.SpeakerObject();
            speakerList[1].speakerType = 1;
            speakerList[1].speakerFreq = 59;
            speakerList[1].volume = 0.9f;
            speakerList[2] = new ViperAREffect.SpeakerObject();
            speakerList[2].speakerType = 2;
            speakerList[2].speakerFreq = 59;
            speakerList[2].volume = 0.9f;
        } else if (index == 5) {
            speakerList = new ViperAREffect.SpeakerObject[3];
            speakerList[0] = new ViperAREffect.SpeakerObject();
            speakerList[0].speakerType = 0;
            speakerList[0].speakerFreq = 59;
            speakerList[0].volume = 1.0f;
            speakerList[1] = new ViperAREffect.SpeakerObject();
            speakerList[1].speakerType = 1;
            speakerList[1].speakerFreq = 59;
            speakerList[1].volume = 0.9f;
            speakerList[2] = new ViperAREffect.SpeakerObject();
            speakerList[2].speakerType = 2;
            speakerList[2].speakerFreq = 59;
            speakerList[2].volume = 0.9f;
        }
        // fillSpeakerObjects receives the chosen list together with the row's three coordinates,
        // and the same array is then returned.
        SpeakerLocationUtils.fillSpeakerObjects(speakerList, position[0], position[1], position[2]);
        return speakerList;
    }

    /**
     * Public entry that SpeakerFactory uses for the "乐队现场" key. It adds only its own proxy check
     * before building a new array on each call.
     */
    public ViperAREffect.SpeakerObject[] getSpeakers(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int speakerNumber) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(speakerNumber, this, 249413046490142L);
            if (result.isSupported) {
                return (ViperAREffect.SpeakerObject[]) result.result;
            }
        }
        return buildSpeakers(speakerNumber);
    }

    /**
     * SpeakerFactory.getSpeakerCount returns this value for the "乐队现场" key, so changing 520
     * changes what that method reports.
     */
    public int getDefaultScale() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 249421636425240L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 520;
    }
}
