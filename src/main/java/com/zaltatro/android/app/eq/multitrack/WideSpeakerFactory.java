/*
 * Provides a second speaker arrangement using the same slot scheme as DefaultSpeakerFactory.
 * getIndex picks a slot, buildSpeakers assigns speaker type, frequency and volume, and
 * fillSpeakerObjects places the array around the point from getPosition. Only slot 0 gets its own
 * location command and animator here, both driven by SpeakerTrajectoryEvaluator, and every other
 * slot defers to the base layout. The positions table set in the constructor puts rows 1 to 7 near
 * a ring of radius about 5, with row 0 closer in.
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

import evaluator.SpeakerTrajectoryEvaluator;

public class WideSpeakerFactory extends SpeakerFactory.BaseSpeakerLayout {
    /**
     * It and buildSpeakers have separate proxy hooks, so either method can be replaced without the
     * other.
     */
    public ViperAREffect.SpeakerObject[] getSpeakers(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index) {
        // A hotfix patch may take over this call and supply the result.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 249318557208600L);
            if (result.isSupported) {
                return (ViperAREffect.SpeakerObject[]) result.result;
            }
        }
        return buildSpeakers(index);
    }

    private ViperAREffect.SpeakerObject[] buildSpeakers(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 249322852175897L);
            if (result.isSupported) {
                return (ViperAREffect.SpeakerObject[]) result.result;
            }
        }
        // Stays null for a slot outside 0 to 5, and that null is handed to fillSpeakerObjects and
        // returned.
        ViperAREffect.SpeakerObject[] speakers = null;
        float[] pos = getPosition(index);
        int index1 = getIndex(index);
        // Slot 0 matches the default layout exactly: three entries at frequency 59, plus a type-0
        // entry at frequency 29 and volume 0.3.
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
            speakers[0].volume = 0.9f;

            speakers[1] = new ViperAREffect.SpeakerObject();
            speakers[1].speakerType = 0;
            speakers[1].speakerFreq = 59;
            speakers[1].volume = 0.9f;

            speakers[2] = new ViperAREffect.SpeakerObject();
            speakers[2].speakerType = 6;
            speakers[2].speakerFreq = 30;
            speakers[2].volume = 1.5f;
        } else if (index1 == 2) {
            speakers = new ViperAREffect.SpeakerObject[3];
            speakers[0] = new ViperAREffect.SpeakerObject();
            speakers[0].speakerType = 0;
            speakers[0].speakerFreq = 59;
            speakers[0].volume = 0.8f;

            speakers[1] = new ViperAREffect.SpeakerObject();
            speakers[1].speakerType = 0;
            speakers[1].speakerFreq = 59;
            speakers[1].volume = 0.8f;

            speakers[2] = new ViperAREffect.SpeakerObject();
            speakers[2].speakerType = 6;
            speakers[2].speakerFreq = 30;
            speakers[2].volume = 1.2f;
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
        // Placement is left to this call, which receives the array and the first three entries of
        // pos.
        SpeakerLocationUtils.fillSpeakerObjects(speakers, pos[0], pos[1], pos[2]);
        return speakers;
    }

    /**
     * Only slot 0 is overridden. Its count of 4 matches its four speakers, its start and end point
     * are both equal to positions row 0, and it uses SpeakerTrajectoryEvaluator where the default
     * layout uses SpeakerPositionEvaluator. Every other slot comes from the base class.
     */
    @Override
    public ViperAREffect.LocationCommand getLocationCommand(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int
                                                                    index) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 249331442110491L);
            if (result.isSupported) {
                return (ViperAREffect.LocationCommand) result.result;
            }
        }
        if (getIndex(index) == 0) {
            return MultiTrackUtils.createLocationCommand(4, true, 100,
                    15000, new SpeakerTrajectoryEvaluator(), new float[]{0f, 2.5f, 1.5f}, new float[]{0f, 2.5f, 1.5f});
        }

        return super.getLocationCommand(index);
    }

    /**
     * Slot 0 gets a looping animator set up like the default layout's: restart mode, infinite
     * repeats, linear interpolation and 15000 ms per cycle. Its endpoints are equal, so any
     * movement comes from the evaluator. Other slots return the base class's result unchanged.
     */
    @Override
    public ValueAnimator getAnimator(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 249327147143194L);
            if (result.isSupported) {
                return (ValueAnimator) result.result;
            }
        }
        if (getIndex(index) == 0) {
            ValueAnimator animator = ValueAnimator.ofObject(new SpeakerTrajectoryEvaluator(), new float[]{0f, 2.5f, 1.5f},
                    new float[]{0f, 2.5f, 1.5f});
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(15000);
            return animator;
        }
        return super.getAnimator(index);
    }

    /**
     * Worked distances from the origin in x and y: row 1 at (3.5, 3.5) gives sqrt(24.5) ≈ 4.95,
     * row 3 at (5, 0) gives 5 and row 5 at (0, -5) gives 5. So rows 1 to 7 sit near radius 5,
     * while row 0 at (0, 2.5) is at 2.5. The third value varies between 0.6, 0.8 and 1.2.
     */
    public WideSpeakerFactory() {
        positions = new float[][]{{0f, 2.5f, 1.5f},
                {3.5f, 3.5f, 0.6f},
                {-3.5f, 3.5f, 1.2f},
                {5f, 0f, 0.6f},
                {-5f, 0f, 1.2f},
                {0f, -5f, 0.8f},
                {-3.5f, -3.5f, 1.2f},
                {3.5f, -3.5f, 0.6f},
        };
    }

    /**
     * Returns a fixed 300 unless proxied, above the 200 of DefaultSpeakerFactory and below the 400
     * of VoiceAccompanimentSpeakerCreator.
     */
    public int getSpeakerWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 249335737077788L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 300;
    }
}
