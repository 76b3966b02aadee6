/*
 * Supplies fixed speaker arrays for indices 1 and 2, and getVolume gives full volume to just one
 * of them, chosen by the track name passed at construction. No motion is provided: the location
 * command and animator are null and the speaker position is a triple of Float.MIN_VALUE, unless
 * the SwordProxy switch returns a value.
 */
package com.zaltatro.android.app.eq.multitrack;

import android.animation.ValueAnimator;

import androidx.annotation.IntRange;

import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VoiceAccompanimentSpeakerCreator implements SpeakerFactory.SpeakerCreator {
    /**
     * Compared by exact string in getVolume, so a null or any other name makes every volume 0.
     */
    private String trackName;

    public VoiceAccompanimentSpeakerCreator(String trackName) {
        this.trackName = trackName;
    }

    public ViperAREffect.SpeakerObject[] getSpeakers(@IntRange(from = Integer.MIN_VALUE) int index) {
        // A hotfix patch may take over this call and supply the result.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 249468881066011L);
            if (result.isSupported) {
                return (ViperAREffect.SpeakerObject[]) result.result;
            }
        }
        ViperAREffect.SpeakerObject[] speakers = null;
        // Index 1 is the only layout with explicit coordinates: a type-0 speaker at (0, 1, 5.4),
        // and types 1 and 2 mirrored at x = -1.83 and 1.83, both at z = 1.6.
        if (index == 1) {
            speakers = new ViperAREffect.SpeakerObject[3];
            speakers[0] = new ViperAREffect.SpeakerObject();
            speakers[0].speakerType = 0;
            speakers[0].speakerFreq = 59;
            speakers[0].volume = 1.0f;
            speakers[0].x = 0.0f;
            speakers[0].y = 1.0f;
            speakers[0].z = 5.4f;

            speakers[1] = new ViperAREffect.SpeakerObject();
            speakers[1].speakerType = 1;
            speakers[1].speakerFreq = 59;
            speakers[1].volume = 0.8f;
            speakers[1].x = -1.83f;
            speakers[1].y = 0f;
            speakers[1].z = 1.6f;

            speakers[2] = new ViperAREffect.SpeakerObject();
            speakers[2].speakerType = 2;
            speakers[2].speakerFreq = 59;
            speakers[2].volume = 0.8f;
            speakers[2].x = 1.83f;
            speakers[2].y = 0f;
            speakers[2].z = 1.6f;

        } else if (index == 2) {
            speakers = new ViperAREffect.SpeakerObject[3];
            speakers[0] = new ViperAREffect.SpeakerObject();
            speakers[0].speakerType = 0;
            speakers[0].speakerFreq = 59;
            speakers[0].volume = 1.05f;
            speakers[1] = new ViperAREffect.SpeakerObject();
            speakers[1].speakerType = 0;
            speakers[1].speakerFreq = 59;
            speakers[1].volume = 1.05f;

            speakers[2] = new ViperAREffect.SpeakerObject();
            speakers[2].speakerType = 6;
            speakers[2].speakerFreq = 30;
            speakers[2].volume = 1.9f;
        }
        return speakers;
    }

    /**
     * With the proxy off there is no command for any index.
     */
    public ViperAREffect.LocationCommand getLocationCommand(@IntRange(from = Integer.MIN_VALUE) int index) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 249486060935199L);
            if (result.isSupported) {
                return (ViperAREffect.LocationCommand) result.result;
            }
        }
        return null;
    }

    /**
     * Returns null for every index when not proxied, so callers get no animation from this
     * creator.
     */
    public ValueAnimator createAnimator(@IntRange(from = Integer.MIN_VALUE) int index) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 249477471000605L);
            if (result.isSupported) {
                return (ValueAnimator) result.result;
            }
        }
        return null;
    }

    public int getSpeakerWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 249481765967902L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 400;
    }

    /**
     * Float.MIN_VALUE is the smallest positive float, about 1.4e-45, not the most negative one, so
     * each component is just above zero.
     */
    public float[] getSpeakerPosition(@IntRange(from = Integer.MIN_VALUE) int index) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 249473176033308L);
            if (result.isSupported) {
                return (float[]) result.result;
            }
        }
        return new float[]{Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE};
    }

    /**
     * Returns 100 only for the matching pair: trackName "voice" with index 1 gives 100, while
     * "voice" with index 2 gives 0. Calling equals on the literal keeps a null trackName from
     * throwing.
     */
    public int getVolume(@IntRange(from = Integer.MIN_VALUE) int index) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 249464586098714L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if ("voice".equals(trackName) && index == 1) {
            return 100;
        }
        if ("accompaniment".equals(trackName) && index == 2) {
            return 100;
        }
        return 0;
    }
}
