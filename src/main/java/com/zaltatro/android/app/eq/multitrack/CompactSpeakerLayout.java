/*
 * Builds the ViperAREffect speaker sets for a compact layout of tracks. The constructor fills the
 * inherited positions table. getSpeakers hands off to buildSpeakers, which asks the base class for
 * a track index and a position at a given time. It picks a fixed speaker set for that index and
 * passes the set, with the three position values, to SpeakerLocationUtils.fillSpeakerObjects. Each
 * method first offers the call to SwordProxy when SwordSwitches.switches3 is set, and returns the
 * proxy's result instead whenever it reports isSupported.
 */
package com.zaltatro.android.app.eq.multitrack;

import androidx.annotation.IntRange;

import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.eq.tracks.SpeakerLocationUtils;

public class CompactSpeakerLayout extends SpeakerFactory.BaseSpeakerLayout {

    public CompactSpeakerLayout() {
        // Replaces the inherited positions field with eight rows, each holding exactly three
        // values; this layout keeps no other state.
        positions = new float[][]{
                {0.f, 3.2f, 0.2f},
                {-3.2f, -1.8f, 0.4f},
                {-3.2f, 1.8f, 0.6f},

                {3.2f, 1.8f, 0.4f},
                {3.2f, -1.8f, 0.5f},
                {0.f, -3.2f, 0.4f},
                {-4.8f, 0.f, 0.6f},
                {4.8f, 0.f, 0.4f},
        };
    }

    /**
     * 每个音轨的扬声器数量不同
     */
    private ViperAREffect.SpeakerObject[] buildSpeakers(@IntRange(from = Integer.MIN_VALUE,to = Integer.MAX_VALUE) int time) {
        // The call goes through SwordProxy only when switches3 is non-null; a supported result is
        // cast and returned unchanged, skipping the local build. Each method here passes its own
        // numeric key, so getSpeakers and getRange never share this one.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(time, this, 249498945837594L);
            if (proxy1Arg.isSupported) {
                return (ViperAREffect.SpeakerObject[]) proxy1Arg.result;
            }
        }
        // Position and index both come from the base class for the same time value; only the index
        // picks the speaker set below, while the position is applied to the whole set afterward.
        float[] position = getPosition(time);
        int index = getIndex(time);

        ViperAREffect.SpeakerObject[] objects = null;
        // Only indices 0 to 5 have a set: 0, 1 and 3 build four objects, and 2, 4 and 5 build
        // three. Any other index leaves objects null when it reaches fillSpeakerObjects.
        if (index == 0) {
            objects = new ViperAREffect.SpeakerObject[4];
            objects[0] = new ViperAREffect.SpeakerObject();
            objects[0].speakerType = 0;
            objects[0].speakerFreq = 59;
            objects[0].volume = 0.85f;
            objects[1] = new ViperAREffect.SpeakerObject();
            objects[1].speakerType = 1;
            objects[1].speakerFreq = 59;
            objects[1].volume = 0.7f;
            objects[2] = new ViperAREffect.SpeakerObject();
            objects[2].speakerType = 2;
            objects[2].speakerFreq = 59;
            objects[2].volume = 0.7f;

            // The fourth object repeats the first object's speakerType but uses speakerFreq 29 and
            // a lower volume of 0.5.
            objects[3] = new ViperAREffect.SpeakerObject();
            objects[3].speakerType = 0;
            objects[3].speakerFreq = 29;
            objects[3].volume = 0.5f;
        } else if (index == 2) {
            objects = new ViperAREffect.SpeakerObject[3];
            objects[0] = new ViperAREffect.SpeakerObject();
            objects[0].speakerType = 0;
            objects[0].speakerFreq = 59;
            objects[0].volume = 0.8f;
            objects[1] = new ViperAREffect.SpeakerObject();
            objects[1].speakerType = 0;
            objects[1].speakerFreq = 59;
            objects[1].volume = 0.8f;

            // This object pairs speakerType 6 with speakerFreq 30 and a volume of 1.3, above the
            // unity level the other objects stay under.
            objects[2] = new ViperAREffect.SpeakerObject();
            objects[2].speakerType = 6;
            objects[2].speakerFreq = 30;
            objects[2].volume = 1.3f;
        } else if (index == 4) {
            objects = new ViperAREffect.SpeakerObject[3];
            objects[0] = new ViperAREffect.SpeakerObject();
            objects[0].speakerType = 0;
            objects[0].speakerFreq = 59;
            objects[0].volume = 1f;
            objects[1] = new ViperAREffect.SpeakerObject();
            objects[1].speakerType = 1;
            objects[1].speakerFreq = 59;
            objects[1].volume = 0.75f;
            objects[2] = new ViperAREffect.SpeakerObject();
            objects[2].speakerType = 2;
            objects[2].speakerFreq = 59;
            objects[2].volume = 0.75f;
        } else if (index == 1) {
            objects = new ViperAREffect.SpeakerObject[4];
            objects[0] = new ViperAREffect.SpeakerObject();
            objects[0].speakerType = 0;
            objects[0].speakerFreq = 59;
            objects[0].volume = 0.95f;
            objects[1] = new ViperAREffect.SpeakerObject();
            objects[1].speakerType = 0;
            objects[1].speakerFreq = 59;
            objects[1].volume = 0.95f;

            objects[2] = new ViperAREffect.SpeakerObject();
            objects[2].speakerType = 6;
            objects[2].speakerFreq = 30;
            objects[2].volume = 1.3f;

            // Index 1 carries two identical type-6 objects at volume 1.3, where index 2 has only
            // one.
            objects[3] = new ViperAREffect.SpeakerObject();
            objects[3].speakerType = 6;
            objects[3].speakerFreq = 30;
            objects[3].volume = 1.3f;
        } else if (index == 3) {
            objects = new ViperAREffect.SpeakerObject[4];
            objects[0] = new ViperAREffect.SpeakerObject();
            objects[0].speakerType = 0;
            objects[0].speakerFreq = 59;
            objects[0].volume = 1f;
            objects[1] = new ViperAREffect.SpeakerObject();
            objects[1].speakerType = 1;
            objects[1].speakerFreq = 59;
            objects[1].volume = 0.5f;

            objects[2] = new ViperAREffect.SpeakerObject();
            objects[2].speakerType = 2;
            objects[2].speakerFreq = 59;
            objects[2].volume = 0.5f;

            objects[3] = new ViperAREffect.SpeakerObject();
            objects[3].speakerType = 0;
            objects[3].speakerFreq = 29;
            objects[3].volume = 0.3f;
        } else if (index == 5) {
            objects = new ViperAREffect.SpeakerObject[3];
            objects[0] = new ViperAREffect.SpeakerObject();
            objects[0].speakerType = 0;
            objects[0].speakerFreq = 59;
            objects[0].volume = 0.95f;
            objects[1] = new ViperAREffect.SpeakerObject();
            objects[1].speakerType = 1;
            objects[1].speakerFreq = 59;
            objects[1].volume = 0.75f;

            objects[2] = new ViperAREffect.SpeakerObject();
            objects[2].speakerType = 2;
            objects[2].speakerFreq = 59;
            objects[2].volume = 0.75f;
        }
        // Every object in the chosen set gets the same three position values, in order position[0]
        // to position[2], so getPosition must return at least three entries.
        SpeakerLocationUtils.fillSpeakerObjects(objects, position[0], position[1], position[2]);
        return objects;
    }

    /**
     * Each non-proxied call creates new SpeakerObject instances, so a caller changing the returned
     * array does not affect later calls.
     */
    public ViperAREffect.SpeakerObject[] getSpeakers(@IntRange(from = Integer.MIN_VALUE,to = Integer.MAX_VALUE) int time) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(time, this, 249494650870297L);
            if (proxy1Arg.isSupported) {
                return (ViperAREffect.SpeakerObject[]) proxy1Arg.result;
            }
        }
        return buildSpeakers(time);
    }

    public int getRange() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 249503240804891L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // The fixed value is 180 here, compared with 320 in the wide layout.
        return 180;
    }
}
