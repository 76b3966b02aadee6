/*
 * Builds the speaker setup for each slot of a spatial audio effect. The layout's getIndex maps an
 * incoming index to a slot, and each slot gets a fixed SpeakerObject array, a LocationCommand and
 * a looping ValueAnimator. buildSpeakers sets type, frequency and volume per slot, then
 * SpeakerLocationUtils.fillSpeakerObjects places the array around the point from getPosition. The
 * positions table in the constructor and the coordinates hard-coded in getLocationCommand and
 * getAnimator agree row for row for slots 0 to 5, so a change to one needs the same change in the
 * others. Each method first lets the SwordProxy switch return its own result.
 */
package com.zaltatro.android.app.eq.multitrack;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.IntRange;

import app.audio2.MultiTrackUtils;
import app.eq.tracks.SpeakerLocationUtils;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import evaluator.SpeakerPositionEvaluator;
import evaluator.SpeakerTrajectoryEvaluator;

public class DefaultSpeakerFactory extends SpeakerFactory.BaseSpeakerLayout {
    /**
     * The public entry only forwards to buildSpeakers. It and buildSpeakers have separate proxy
     * hooks with different keys, so either method can be replaced on its own.
     */
    public ViperAREffect.SpeakerObject[] getSpeakers(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index) {
        // A hotfix patch may take over this call and supply the result.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 249120988709914L);
            if (result.isSupported) {
                return (ViperAREffect.SpeakerObject[]) result.result;
            }
        }
        return buildSpeakers(index);
    }

    private ViperAREffect.SpeakerObject[] buildSpeakers(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 249125283677211L);
            if (result.isSupported) {
                return (ViperAREffect.SpeakerObject[]) result.result;
            }
        }
        // Stays null when getIndex yields anything outside 0 to 5, and that null is what is passed
        // to fillSpeakerObjects and returned.
        ViperAREffect.SpeakerObject[] speakers = null;
        // pos is fetched before the slot is chosen, and its first three entries become the point
        // handed to fillSpeakerObjects at the end.
        float[] pos = getPosition(index);
        int index1 = getIndex(index);
        // Slot 0 is the only four-speaker setup: types 0, 1 and 2 at frequency 59, plus a quieter
        // fourth type-0 entry at frequency 29 and volume 0.3.
        if (index1 == 0) {
            speakers = new ViperAREffect.SpeakerObject[4];
            speakers[0] = new ViperAREffect.SpeakerObject();
            speakers[0].speakerType = 0;
            speakers[0].speakerFreq = 59;
            speakers[0].volume = 0.6f;

            speakers[1] = new ViperAREffect.SpeakerObject();
            speakers[1].speakerType = 1;
            speakers[1].speakerFreq = 59;
            speakers[1].volume = 0.8f;

            speakers[2] = new ViperAREffect.SpeakerObject();
            speakers[2].speakerType = 2;
            speakers[2].speakerFreq = 59;
            speakers[2].volume = 0.8f;

            speakers[3] = new ViperAREffect.SpeakerObject();
            speakers[3].speakerType = 0;
            speakers[3].speakerFreq = 29;
            speakers[3].volume = 0.3f;

        } else if (index1 == 1) {
            speakers = new ViperAREffect.SpeakerObject[3];
            speakers[0] = new ViperAREffect.SpeakerObject();
            speakers[0].speakerType = 0;
            speakers[0].speakerFreq = 59;
            speakers[0].volume = 1.1f;

            speakers[1] = new ViperAREffect.SpeakerObject();
            speakers[1].speakerType = 0;
            speakers[1].speakerFreq = 59;
            speakers[1].volume = 0.9f;

            speakers[2] = new ViperAREffect.SpeakerObject();
            speakers[2].speakerType = 6;
            speakers[2].speakerFreq = 30;
            speakers[2].volume = 1.7f;
        } else if (index1 == 2) {
            speakers = new ViperAREffect.SpeakerObject[3];
            speakers[0] = new ViperAREffect.SpeakerObject();
            speakers[0].speakerType = 0;
            speakers[0].speakerFreq = 59;
            speakers[0].volume = 0.9f;

            speakers[1] = new ViperAREffect.SpeakerObject();
            speakers[1].speakerType = 0;
            speakers[1].speakerFreq = 59;
            speakers[1].volume = 0.8f;

            speakers[2] = new ViperAREffect.SpeakerObject();
            speakers[2].speakerType = 6;
            speakers[2].speakerFreq = 30;
            speakers[2].volume = 1.3f;
        } else if (index1 == 3) {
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
        } else if (index1 == 4) {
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
        } else if (index1 == 5) {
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
        }
        // No branch sets coordinates; placement is left to this call, which receives the whole
        // array plus the first three entries of pos.
        SpeakerLocationUtils.fillSpeakerObjects(speakers, pos[0], pos[1], pos[2]);
        return speakers;
    }

    /**
     * Slots 0 to 5 each get a command whose count argument matches the array length buildSpeakers
     * gives that slot (4 for slot 0, 3 otherwise). Its start and end points are the same and equal
     * that slot's row in positions, e.g. slot 1 uses {4.9, 3.4, 0.6} both times. All of them use
     * SpeakerPositionEvaluator and 15000.
     */
    @Override
    public ViperAREffect.LocationCommand getLocationCommand(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int
                                                                    index) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 249133873611805L);
            if (result.isSupported) {
                return (ViperAREffect.LocationCommand) result.result;
            }
        }
        int index1 = getIndex(index);
        if (index1 == 0) {
            return MultiTrackUtils.createLocationCommand(4, true, 100,
                    15000, new SpeakerPositionEvaluator(), new float[]{0f, 2.5f, 1.5f}, new float[]{0f, 2.5f, 1.5f});
        } else if (index1 == 4) {
            return MultiTrackUtils.createLocationCommand(3, true, 100,
                    15000, new SpeakerPositionEvaluator(), new float[]{-2.5f, 0f, 1.2f}, new float[]{-2.5f, 0f, 1.2f});
        } else if (index1 == 3) {
            return MultiTrackUtils.createLocationCommand(3, true, 100,
                    15000, new SpeakerPositionEvaluator(), new float[]{0f, -2.5f, 0.6f}, new float[]{0f, -2.5f, 0.6f});
        } else if (index1 == 1) {
            return MultiTrackUtils.createLocationCommand(3, true, 100,
                    15000, new SpeakerPositionEvaluator(), new float[]{4.9f, 3.4f, 0.6f}, new float[]{4.9f, 3.4f, 0.6f});
        } else if (index1 == 2) {
            return MultiTrackUtils.createLocationCommand(3, true, 100,
                    15000, new SpeakerPositionEvaluator(), new float[]{6.0f, 0f, 1.2f}, new float[]{6.0f, 0f, 1.2f});
        } else if (index1 == 5) {
            return MultiTrackUtils.createLocationCommand(3, true, 100,
                    15000, new SpeakerPositionEvaluator(), new float[]{4.9f, -3.4f, 0.8f}, new float[]{4.9f, -3.4f, 0.8f});
        }
        // Slots outside 0 to 5 are answered by the base layout here, whereas getAnimator returns
        // null for them.
        return super.getLocationCommand(index);
    }

    /**
     * Slots 0, 3 and 4 use SpeakerPositionEvaluator and slots 1, 2 and 5 use
     * SpeakerTrajectoryEvaluator. Start and end values are identical, so any movement over a cycle
     * comes from how the evaluator treats the fraction. Any other slot gets null, with no call to
     * the base class.
     */
    @Override
    public ValueAnimator getAnimator(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 249129578644508L);
            if (result.isSupported) {
                return (ValueAnimator) result.result;
            }
        }
        ValueAnimator valueAnimator = null;
        int index1 = getIndex(index);
        if (index1 == 0) {
            valueAnimator = ValueAnimator.ofObject(new SpeakerPositionEvaluator(), new float[]{0f, 2.5f, 1.5f},
                    new float[]{0f, 2.5f, 1.5f});
        } else if (index1 == 4) {
            valueAnimator = ValueAnimator.ofObject(new SpeakerPositionEvaluator(), new float[]{-2.5f, 0f, 1.2f},
                    new float[]{-2.5f, 0f, 1.2f});
        } else if (index1 == 3) {
            valueAnimator = ValueAnimator.ofObject(new SpeakerPositionEvaluator(), new float[]{0f, -2.5f, 0.6f},
                    new float[]{0f, -2.5f, 0.6f});
        }

        // This is a second if chain rather than an else branch, but its slot values do not overlap
        // the first chain's, so at most one assignment runs.
        if (index1 == 1) {
            valueAnimator = ValueAnimator.ofObject(new SpeakerTrajectoryEvaluator(), new float[]{4.9f, 3.4f, 0.6f},
                    new float[]{4.9f, 3.4f, 0.6f});
        } else if (index1 == 2) {
            valueAnimator = ValueAnimator.ofObject(new SpeakerTrajectoryEvaluator(), new float[]{6.0f, 0f, 1.2f},
                    new float[]{6.0f, 0f, 1.2f});
        } else if (index1 == 5) {
            valueAnimator = ValueAnimator.ofObject(new SpeakerTrajectoryEvaluator(), new float[]{4.9f, -3.4f, 0.8f},
                    new float[]{4.9f, -3.4f, 0.8f});
        }
        // Only an animator that was created is configured. It restarts from the beginning forever,
        // advances its fraction at a constant rate and takes 15000 ms per cycle, the same duration
        // passed in getLocationCommand.
        if (valueAnimator != null) {
            valueAnimator.setRepeatMode(ValueAnimator.RESTART);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setDuration(15000);
        }
        return valueAnimator;

    }

    /**
     * Eight rows of three floats. Rows 0 to 5 hold the same points that getLocationCommand and
     * getAnimator hard-code for slots 0 to 5. Rows 6 and 7, {7.2, 0, 1.2} and its mirror at x =
     * -7.2, have no slot branch in this class.
     */
    public DefaultSpeakerFactory() {
        positions = new float[][]{{0f, 2.5f, 1.5f},
                {4.9f, 3.4f, 0.6f},
                {6f, 0f, 1.2f},
                {0f, -2.5f, 0.6f},
                {-2.5f, 0f, 1.2f},
                {4.9f, -3.4f, 0.8f},
                {7.2f, 0f, 1.2f},
                {-7.2f, 0f, 1.2f},
        };
    }

    /**
     * Returns a fixed 200 unless the proxy supplies a value, which is unboxed from Integer;
     * WideSpeakerFactory returns 300.
     */
    public int getSpeakerWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 249138168579102L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 200;
    }
}
