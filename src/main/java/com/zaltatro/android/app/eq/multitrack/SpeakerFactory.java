/*
 * Routes speaker queries by track name to a layout object, and defines the base behaviour that
 * table-driven layouts inherit. Each static method switches on the name. "voice" and
 * "accompaniment" go to VoiceAccompanimentSpeakerCreator, six named keys each go to their own
 * layout, and any other name goes to WideSpeakerFactory. A new layout instance is built on every
 * call, so no state carries over between calls. BaseSpeakerLayout holds a positions table that
 * subclasses fill and maps 1-based speaker numbers to its rows.
 */
package com.zaltatro.android.app.eq.multitrack;

import android.animation.ValueAnimator;

import androidx.annotation.IntRange;

import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.audio2.MultiTrackUtils;

public class SpeakerFactory {

    /**
     * The name must not be null, because a switch on a String calls hashCode and throws
     * NullPointerException. Names outside the listed keys, such as "bass", fall to the default and
     * get WideSpeakerFactory's speakers, the same as "人声环绕".
     */
    public static ViperAREffect.SpeakerObject[] getSpeakerObjects(String trackName,
                                                                  @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)
                                                                          int speakerNumber) {
        // While SwordSwitches.switches3 is set, the arguments and a fixed id go to SwordProxy
        // first. When the result reports isSupported, its value is returned and the switch below
        // never runs. Every public method in this file repeats this step with its own id.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(trackName, speakerNumber, (SpeakerFactory) null, 249576255249948L);
            if (result.isSupported) {
                return (ViperAREffect.SpeakerObject[]) result.result;
            }
        }
        switch (trackName) {
            case "voice":
            case "accompaniment":
                return new VoiceAccompanimentSpeakerCreator(trackName).getSpeakers(speakerNumber);
            case "人声环绕":
                return new WideSpeakerFactory().getSpeakers(speakerNumber);
            case "乐队现场":
                return new OctagonSpeakerLayout().getSpeakers(speakerNumber);
            case "沉浸全景":
                return new CompactSpeakerLayout().getSpeakers(speakerNumber);
            case "耳畔浅唱":
                return new VirtualSpeakerLayout().getSpeakers(speakerNumber);
            case "动态距离":
                return new WideSpeakerLayout().getSpeakers(speakerNumber);
            case "反向旋转":
                return new DefaultSpeakerFactory().getSpeakers(speakerNumber);
            default:
                return new WideSpeakerFactory().getSpeakers(speakerNumber);
        }
    }

    /**
     * Location commands come from each layout's getLocationCommand. OctagonSpeakerLayout keeps
     * BaseSpeakerLayout's version, so its result is null unless SwordProxy supplies one, and
     * callers must accept null.
     */
    public static ViperAREffect.LocationCommand getLocationCommands(String trackName,
                                                                    @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)
                                                                            int speakerNumber) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(trackName, speakerNumber, (SpeakerFactory) null, 249593435119640L);
            if (result.isSupported) {
                return (ViperAREffect.LocationCommand) result.result;
            }
        }
        switch (trackName) {
            case "voice":
            case "accompaniment":
                return new VoiceAccompanimentSpeakerCreator(trackName).getLocationCommand(speakerNumber);
            case "人声环绕":
                return new WideSpeakerFactory().getLocationCommand(speakerNumber);
            case "乐队现场":
                return new OctagonSpeakerLayout().getLocationCommand(speakerNumber);
            case "沉浸全景":
                return new CompactSpeakerLayout().getLocationCommand(speakerNumber);
            case "耳畔浅唱":
                return new VirtualSpeakerLayout().getLocationCommand(speakerNumber);
            case "动态距离":
                return new WideSpeakerLayout().getLocationCommand(speakerNumber);
            case "反向旋转":
                return new DefaultSpeakerFactory().getLocationCommand(speakerNumber);
            default:
                return new WideSpeakerFactory().getLocationCommand(speakerNumber);
        }
    }

    /**
     * Routes the same way as getSpeakerObjects, except that the voice and accompaniment branch
     * calls createAnimator rather than getAnimator. For OctagonSpeakerLayout the inherited
     * getAnimator gives null unless SwordProxy answers.
     */
    public static ValueAnimator getAnimators(String trackName, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)
            int speakerNumber) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(trackName, speakerNumber, (SpeakerFactory) null, 249589140151839L);
            if (result.isSupported) {
                return (ValueAnimator) result.result;
            }
        }
        switch (trackName) {
            case "voice":
            case "accompaniment":
                return new VoiceAccompanimentSpeakerCreator(trackName).createAnimator(speakerNumber);
            case "人声环绕":
                return new WideSpeakerFactory().getAnimator(speakerNumber);
            case "乐队现场":
                return new OctagonSpeakerLayout().getAnimator(speakerNumber);
            case "沉浸全景":
                return new CompactSpeakerLayout().getAnimator(speakerNumber);
            case "耳畔浅唱":
                return new VirtualSpeakerLayout().getAnimator(speakerNumber);
            case "动态距离":
                return new WideSpeakerLayout().getAnimator(speakerNumber);
            case "反向旋转":
                return new DefaultSpeakerFactory().getAnimator(speakerNumber);
            default:
                return new WideSpeakerFactory().getAnimator(speakerNumber);
        }
    }

    /**
     * Each branch reads a different getter. The voice, accompaniment, "人声环绕", "反向旋转" and default
     * branches read a width, "乐队现场" reads getDefaultScale (520), and the rest read getRange or
     * getDistance.
     */
    public static int getSpeakerCount(String trackName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(trackName, (SpeakerFactory) null, 249597730086937L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        switch (trackName) {
            case "voice":
            case "accompaniment":
                return new VoiceAccompanimentSpeakerCreator(trackName).getSpeakerWidth();
            case "人声环绕":
                return new WideSpeakerFactory().getSpeakerWidth();
            case "乐队现场":
                return new OctagonSpeakerLayout().getDefaultScale();
            case "沉浸全景":
                return new CompactSpeakerLayout().getRange();
            case "耳畔浅唱":
                return new VirtualSpeakerLayout().getDistance();
            case "动态距离":
                return new WideSpeakerLayout().getRange();
            case "反向旋转":
                return new DefaultSpeakerFactory().getSpeakerWidth();
            default:
                return new WideSpeakerFactory().getSpeakerWidth();
        }
    }

    /**
     * Returns the coordinate row for a speaker number. For "乐队现场", number 3 gives -3.5, 1.0, 1.2,
     * and an out-of-range number gives row 0. getPosition hands back the table's own row, but that
     * layout is built fresh per call here, so writing into the array affects no later call.
     */
    public static float[] getSpeakerPositions(String trackName,
                                              @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)
                                                      int speakerNumber) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(trackName, speakerNumber, (SpeakerFactory) null, 249584845184542L);
            if (result.isSupported) {
                return (float[]) result.result;
            }
        }
        switch (trackName) {
            case "voice":
            case "accompaniment":
                return new VoiceAccompanimentSpeakerCreator(trackName).getSpeakerPosition(speakerNumber);
            case "人声环绕":
                return new WideSpeakerFactory().getPosition(speakerNumber);
            case "乐队现场":
                return new OctagonSpeakerLayout().getPosition(speakerNumber);
            case "沉浸全景":
                return new CompactSpeakerLayout().getPosition(speakerNumber);
            case "耳畔浅唱":
                return new VirtualSpeakerLayout().getPosition(speakerNumber);
            case "动态距离":
                return new WideSpeakerLayout().getPosition(speakerNumber);
            case "反向旋转":
                return new DefaultSpeakerFactory().getPosition(speakerNumber);
            default:
                return new WideSpeakerFactory().getPosition(speakerNumber);
        }
    }

    /**
     * Layouts that keep BaseSpeakerLayout.getVolume, OctagonSpeakerLayout among them, give 100 for
     * any speaker number when SwordProxy does not answer.
     */
    public static int getVolume(String trackName, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)
            int speakerNumber) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(trackName, speakerNumber, (SpeakerFactory) null, 249580550217245L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        switch (trackName) {
            case "voice":
            case "accompaniment":
                return new VoiceAccompanimentSpeakerCreator(trackName).getVolume(speakerNumber);
            case "人声环绕":
                return new WideSpeakerFactory().getVolume(speakerNumber);
            case "乐队现场":
                return new OctagonSpeakerLayout().getVolume(speakerNumber);
            case "沉浸全景":
                return new CompactSpeakerLayout().getVolume(speakerNumber);
            case "耳畔浅唱":
                return new VirtualSpeakerLayout().getVolume(speakerNumber);
            case "动态距离":
                return new WideSpeakerLayout().getVolume(speakerNumber);
            case "反向旋转":
                return new DefaultSpeakerFactory().getVolume(speakerNumber);
            default:
                return new WideSpeakerFactory().getVolume(speakerNumber);
        }
    }

    /**
     * Voice and accompaniment tracks get false from the switch without consulting a layout. Other
     * names defer to the layout's isSameSpeaker, which in BaseSpeakerLayout is
     * MultiTrackUtils.isMultiTrackSupported on the two numbers.
     */
    public static boolean checkSpeakerPair(String trackName,
                                           @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)
                                                   int speakerNumberFirst,
                                           @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)
                                                   int speakerNumberSecond) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(trackName, speakerNumberFirst, speakerNumberSecond, (SpeakerFactory) null, 249602025054234L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        switch (trackName) {
            case "voice":
            case "accompaniment":
                return false;
            case "人声环绕":
                return new WideSpeakerFactory().isSameSpeaker(speakerNumberFirst, speakerNumberSecond);
            case "乐队现场":
                return new OctagonSpeakerLayout().isSameSpeaker(speakerNumberFirst, speakerNumberSecond);
            case "沉浸全景":
                return new CompactSpeakerLayout().isSameSpeaker(speakerNumberFirst, speakerNumberSecond);
            case "耳畔浅唱":
                return new VirtualSpeakerLayout().isSameSpeaker(speakerNumberFirst, speakerNumberSecond);
            case "动态距离":
                return new WideSpeakerLayout().isSameSpeaker(speakerNumberFirst, speakerNumberSecond);
            case "反向旋转":
                return new DefaultSpeakerFactory().isSameSpeaker(speakerNumberFirst, speakerNumberSecond);
            default:
                return new WideSpeakerFactory().isSameSpeaker(speakerNumberFirst, speakerNumberSecond);
        }
    }

    /**
     * Only the exact, case-sensitive names "voice" and "accompaniment" return false. Any other
     * non-null name, such as "Voice", returns true, matching the layout-backed branches of the
     * other methods.
     */
    public static boolean isSpeakerMode(String trackName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(trackName, (SpeakerFactory) null, 249606320021531L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        switch (trackName) {
            case "voice":
            case "accompaniment":
                return false;
            default:
                return true;
        }
    }

    /**
     * Has no members; BaseSpeakerLayout implements it.
     */
    public interface SpeakerCreator {
    }

    /**
     * Base for table-driven layouts: subclasses assign positions in their constructors, and
     * getPosition and getIndex read it. The location command and animator are null and the volume
     * is 100 unless a subclass overrides them or SwordProxy answers.
     */
    public static class BaseSpeakerLayout implements SpeakerCreator {
        /**
         * Rows of three coordinates, indexed by speaker number minus one. The field is left null
         * here, so getIndex and getPosition throw NullPointerException until a subclass fills it.
         */
        protected float[][] positions;

        public ViperAREffect.LocationCommand getLocationCommand(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int speakerNumber) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(speakerNumber, this, 249563370348057L);
                if (result.isSupported) {
                    return (ViperAREffect.LocationCommand) result.result;
                }
            }
            return null;
        }

        public ValueAnimator getAnimator(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int speakerNumber) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(speakerNumber, this, 249559075380760L);
                if (result.isSupported) {
                    return (ValueAnimator) result.result;
                }
            }
            return null;
        }

        public float[] getPosition(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int speakerNumber) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(speakerNumber, this, 249554780412959L);
                if (result.isSupported) {
                    return (float[]) result.result;
                }
            }
            // getIndex clamps the number, so for a non-empty table this lookup stays within
            // bounds. An empty table still fails here, because index 0 does not exist.
            return positions[getIndex(speakerNumber)];
        }

        public int getIndex(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int speakerNumber) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(speakerNumber, this, 249541895511068L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            // speaker numbers start at 1; out-of-range numbers fall back to the first position
            if (speakerNumber - 1 < 0 || speakerNumber - 1 > positions.length - 1) {
                // With eight rows, numbers 1 to 8 map to 0 to 7, and 0, -4 and 9 all map to 0. For
                // Integer.MIN_VALUE the subtraction wraps to Integer.MAX_VALUE, which is past the
                // end and also yields 0.
                return 0;
            }
            return speakerNumber - 1;
        }

        /**
         * Fixed at 100 for every speaker number; the number is only passed to SwordProxy.
         */
        public int getVolume(@IntRange(from = Integer.MIN_VALUE) int speakerNumber) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(speakerNumber, this, 249546190478365L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            return 100;
        }

        public boolean isSameSpeaker(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int speakerNumberFirst, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int speakerNumberSecond) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(speakerNumberFirst, speakerNumberSecond, this, 249571960282651L);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }
            // The answer depends only on the two numbers, not on positions. Layouts with different
            // tables therefore agree for the same pair unless one overrides this method.
            return MultiTrackUtils.isMultiTrackSupported(speakerNumberFirst, speakerNumberSecond);
        }
    }
}
