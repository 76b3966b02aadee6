/*
 * Builds ViperAREffect speaker sets for a wide layout of tracks and also moves each track over
 * time. As in the compact layout, getSpeakers hands off to buildSpeakers, which picks a fixed
 * speaker set by the base-class index for a time and places it with
 * SpeakerLocationUtils.fillSpeakerObjects. getLocationCommand and getAnimator map the same indices
 * to a PositionEvaluator mode and a three-value start point. Both use a 15000 ms cycle: one as a
 * MultiTrackUtils command, the other as a repeating ValueAnimator. Every method first offers its
 * call to SwordProxy when SwordSwitches.switches3 is set, and returns the proxy's result whenever
 * it reports isSupported.
 */
package com.zaltatro.android.app.eq.multitrack;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.IntRange;

import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import evaluators.PositionEvaluator;
import app.audio2.MultiTrackUtils;
import app.eq.tracks.SpeakerLocationUtils;

public class WideSpeakerLayout extends SpeakerFactory.BaseSpeakerLayout {

    public WideSpeakerLayout() {
        // Eight rows of three values replace the inherited positions field. Rows 1 and 5 are
        // equal, as are rows 3 and 4 in their first two values.
        positions = new float[][]{
                {0.f, 0.f, 1.5f},
                {-3.f, -8.f, 0.6f},
                {3.f, 8.f, 1.2f},

                {0.f, 0.f, 0.6f},
                {-3.f, -4.8f, 1.2f},
                {-3.f, -8.f, 0.6f},

                {0.f, 3.f, 0.6f},
                {0.f, -3.f, 0.6f}

        };
    }

    /**
     * 每个音轨的扬声器数量不同
     */
    private ViperAREffect.SpeakerObject[] buildSpeakers(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int time) {
        // When switches3 is non-null, a supported proxy result is returned as is and nothing below
        // runs; each method passes a different key.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(time, this, 249524715641880L);
            if (proxy1Arg.isSupported) {
                return (ViperAREffect.SpeakerObject[]) proxy1Arg.result;
            }
        }
        // The index alone selects the speaker set below; the position from the same time is
        // applied afterward to every object in that set.
        float[] position = getPosition(time);
        int index = getIndex(time);

        ViperAREffect.SpeakerObject[] objects = null;
        // Only index 0 gets four objects here; indices 1 to 5 get three, and any other index
        // leaves objects null when it reaches fillSpeakerObjects.
        if (index == 0) {
            objects = new ViperAREffect.SpeakerObject[4];
            objects[0] = new ViperAREffect.SpeakerObject();
            objects[0].speakerType = 0;
            objects[0].speakerFreq = 59;
            objects[0].volume = 0.6f;
            objects[1] = new ViperAREffect.SpeakerObject();
            objects[1].speakerType = 1;
            objects[1].speakerFreq = 59;
            objects[1].volume = 0.7f;
            objects[2] = new ViperAREffect.SpeakerObject();
            objects[2].speakerType = 2;
            objects[2].speakerFreq = 59;
            objects[2].volume = 0.7f;

            // Same speakerType as the first object, but speakerFreq 29 at a volume of 0.35.
            objects[3] = new ViperAREffect.SpeakerObject();
            objects[3].speakerType = 0;
            objects[3].speakerFreq = 29;
            objects[3].volume = 0.35f;
        } else if (index == 2) {
            objects = new ViperAREffect.SpeakerObject[3];
            objects[0] = new ViperAREffect.SpeakerObject();
            objects[0].speakerType = 0;
            objects[0].speakerFreq = 59;
            objects[0].volume = 0.85f;
            objects[1] = new ViperAREffect.SpeakerObject();
            objects[1].speakerType = 0;
            objects[1].speakerFreq = 59;
            objects[1].volume = 0.80f;

            // A single type-6, speakerFreq-30 object at a volume of 1.4; index 1 uses the same
            // kind of object at 1.9.
            objects[2] = new ViperAREffect.SpeakerObject();
            objects[2].speakerType = 6;
            objects[2].speakerFreq = 30;
            objects[2].volume = 1.4f;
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
            objects = new ViperAREffect.SpeakerObject[3];
            objects[0] = new ViperAREffect.SpeakerObject();
            objects[0].speakerType = 0;
            objects[0].speakerFreq = 59;
            objects[0].volume = 1f;
            objects[1] = new ViperAREffect.SpeakerObject();
            objects[1].speakerType = 0;
            objects[1].speakerFreq = 59;
            objects[1].volume = 1f;

            objects[2] = new ViperAREffect.SpeakerObject();
            objects[2].speakerType = 6;
            objects[2].speakerFreq = 30;
            objects[2].volume = 1.9f;
        } else if (index == 3) {
            objects = new ViperAREffect.SpeakerObject[3];
            objects[0] = new ViperAREffect.SpeakerObject();
            objects[0].speakerType = 0;
            objects[0].speakerFreq = 59;
            objects[0].volume = 0.95f;
            objects[1] = new ViperAREffect.SpeakerObject();
            objects[1].speakerType = 1;
            objects[1].speakerFreq = 59;
            objects[1].volume = 0.7f;

            objects[2] = new ViperAREffect.SpeakerObject();
            objects[2].speakerType = 2;
            objects[2].speakerFreq = 59;
            objects[2].volume = 0.7f;
        } else if (index == 5) {
            objects = new ViperAREffect.SpeakerObject[3];
            objects[0] = new ViperAREffect.SpeakerObject();
            objects[0].speakerType = 0;
            objects[0].speakerFreq = 59;
            objects[0].volume = 0.9f;
            objects[1] = new ViperAREffect.SpeakerObject();
            objects[1].speakerType = 1;
            objects[1].speakerFreq = 59;
            objects[1].volume = 0.75f;

            objects[2] = new ViperAREffect.SpeakerObject();
            objects[2].speakerType = 2;
            objects[2].speakerFreq = 59;
            objects[2].volume = 0.75f;
        }
        // All objects receive the same three position values, position[0] to position[2], so
        // getPosition must return at least three entries.
        SpeakerLocationUtils.fillSpeakerObjects(objects, position[0], position[1], position[2]);
        return objects;
    }

    @Override
    public ViperAREffect.LocationCommand getLocationCommand(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int time) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(time, this, 249533305576474L);
            if (proxy1Arg.isSupported) {
                return (ViperAREffect.LocationCommand) proxy1Arg.result;
            }
        }
        // The first argument equals the speaker count buildSpeakers returns for the same index: 4
        // for index 0 and 3 for indices 1 to 5. The evaluator mode is 0 for index 0, 1 for index
        // 3, 2 for indices 2 and 5, and 3 for indices 4 and 1, always with 8f. Each call passes
        // equal start and end arrays, so any movement can only come from the PositionEvaluator.
        int index = getIndex(time);
        if (index == 0) {
            return MultiTrackUtils.createLocationCommand(4, true, 100, 15000L, new PositionEvaluator(0, 8f), new float[]{0.f, 0.f, 1.5f}, new float[]{0.f, 0.f, 1.5f});
        }
        if (index == 3) {
            return MultiTrackUtils.createLocationCommand(3, true, 100, 15000L, new PositionEvaluator(1, 8f), new float[]{0.f, 0.f, 0.6f}, new float[]{0.f, 0.f, 0.6f});
        }
        if (index == 2) {
            return MultiTrackUtils.createLocationCommand(3, true, 100, 15000L, new PositionEvaluator(2, 8f), new float[]{3.f, 8.f, 1.2f}, new float[]{3.f, 8.f, 1.2f});
        }
        if (index == 5) {
            // Index 5 starts at {3, 4.8, 0.8}, which matches no row of the positions table, while
            // index 2 starts from its own row {3, 8, 1.2}.
            return MultiTrackUtils.createLocationCommand(3, true, 100, 15000L, new PositionEvaluator(2, 8f), new float[]{3.f, 4.8f, 0.8f}, new float[]{3.f, 4.8f, 0.8f});
        }
        if (index == 4) {
            return MultiTrackUtils.createLocationCommand(3, true, 100, 15000L, new PositionEvaluator(3, 8f), new float[]{-3.f, -4.8f, 1.2f}, new float[]{-3.f, -4.8f, 1.2f});
        }
        if (index == 1) {
            return MultiTrackUtils.createLocationCommand(3, true, 100, 15000L, new PositionEvaluator(3, 8f), new float[]{-3.f, -8.f, 0.6f}, new float[]{-3.f, -8.f, 0.6f});
        }
        // Indices outside 0 to 5 fall back to the base class instead of returning null.
        return super.getLocationCommand(time);
    }

    @Override
    public ValueAnimator getAnimator(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int time) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(time, this, 249529010609177L);
            if (proxy1Arg.isSupported) {
                return (ValueAnimator) proxy1Arg.result;
            }
        }
        // The index tests are three separate if/else pairs rather than one chain, but each tests
        // different indices, so at most one assignment runs. For example, index 5 fails the first
        // pair, matches the else branch of the second (mode 2, start and end {3, 4.8, 0.8}) and
        // fails the third. An index outside 0 to 5 leaves animator null, and unlike
        // getLocationCommand there is no base-class fallback.
        ValueAnimator animator = null;
        int index = getIndex(time);
        if (index == 0) {
            animator = ValueAnimator.ofObject(new PositionEvaluator(0, 8f), new float[]{0.f, 0.f, 1.5f}, new float[]{0.f, 0.f, 1.5f});
        } else if (index == 3) {
            animator = ValueAnimator.ofObject(new PositionEvaluator(1, 8f), new float[]{0.f, 0.f, 0.6f}, new float[]{0.f, 0.f, 0.6f});
        }
        if (index == 2) {
            animator = ValueAnimator.ofObject(new PositionEvaluator(2, 8f), new float[]{3.f, 8.f, 1.2f}, new float[]{3.f, 8.f, 1.2f});
        } else if (index == 5) {
            animator = ValueAnimator.ofObject(new PositionEvaluator(2, 8f), new float[]{3.f, 4.8f, 0.8f}, new float[]{3.f, 4.8f, 0.8f});
        }
        if (index == 4) {
            animator = ValueAnimator.ofObject(new PositionEvaluator(3, 8f), new float[]{-3.f, -4.8f, 1.2f}, new float[]{-3.f, -4.8f, 1.2f});
        } else if (index == 1) {
            animator = ValueAnimator.ofObject(new PositionEvaluator(3, 8f), new float[]{-3.f, -8.f, 0.6f}, new float[]{-3.f, -8.f, 0.6f});
        }
        // The repeat, interpolation and duration settings apply only when an index matched. They
        // restart the 15000 ms linear cycle forever, the same period passed as 15000L to
        // createLocationCommand.
        if (animator != null) {
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(15000);
        }
        return animator;
    }

    /**
     * Each non-proxied call creates new SpeakerObject instances through buildSpeakers.
     */
    public ViperAREffect.SpeakerObject[] getSpeakers(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int time) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(time, this, 249520420674079L);
            if (proxy1Arg.isSupported) {
                return (ViperAREffect.SpeakerObject[]) proxy1Arg.result;
            }
        }
        return buildSpeakers(time);
    }

    public int getRange() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 249537600543771L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // The fixed value is 320 here, compared with 180 in the compact layout.
        return 320;
    }
}
