/*
 * Keeps the app's audio-effect state: preset gain tables, effect resource paths, small holders for
 * the AR room, LP, panorama and 3D rotation settings, and static methods that move each setting
 * between a packed preference value, a holder object and the playback service.
 * setViperEnableForMode is the central switch. It sets every effect's enable flag from one mode
 * number, then loads the stored setting for the chosen mode and pushes it with change bits. Each
 * setter reads the holder's change bitmask to decide which parameter groups to send and whether to
 * save the result. Custom EQ and AR room scenes are parsed from comma-separated preference strings
 * and indexed after the built-in effect names. Most methods first let SwordProxy answer the call.
 */
package com.zaltatro.android.app.eq;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.eq.ValueHolder;
import app.realtime.ConfigManager2;
import surround.SurroundHelper;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.eq.entity.ARRoomEightSpeakerSetting;
import com.zaltatro.android.app.eq.entity.ARRoomSevenSpeakerSetting;
import com.zaltatro.android.app.eq.entity.ARRoomSpeakerSetting;
import com.zaltatro.android.app.eq.entity.ARSpeakerLayoutFactory;
import com.zaltatro.android.app.eq.entity.AbsARRoomSceneSetting;
import com.zaltatro.android.app.eq.entity.BlessPreset;
import com.zaltatro.android.app.eq.entity.SceneConfig;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class EqManager {
    /**
     * Effect resource directories and paths, concatenated once during class initialisation from
     * GlobalEnv roots, so they hold whatever GlobalEnv contains when this class first loads.
     * joinVirSurroundIds tests custom scene paths against veRecordRoot.
     */
    public static final String filesV2Dir = GlobalEnv.rootDir + ".filesV2" + File.separator;
    public static final String viperDir = GlobalEnv.filesDir + "/viper/files/";
    public static final String panoramaDir = GlobalEnv.effectRootDir + ".panorama/";
    public static final String djDir = GlobalEnv.rootDir + "dj";
    public static final String djRoot = GlobalEnv.effectRootDir + "dj";
    public static final String dj2Root = GlobalEnv.effectRootDir + "dj2_0";
    public static final String slowDanceDir = dj2Root + File.separator + ".slow_dance/";
    public static final String bounceDir = dj2Root + File.separator + ".bounce/";
    public static final String dongHouseDir = dj2Root + File.separator + ".dong_house/";
    public static final String vinahouseDir = dj2Root + File.separator + ".vinahouse/";
    public static final String climaxDir = djRoot + File.separator + ".climax2/";
    public static final String draneraDir = djRoot + File.separator + ".dranera/";
    public static final String virSurroundDir = GlobalEnv.effectRootDir + ".virsurround";
    public static final String mainPath = viperDir + ".main";
    public static final String downloadPath = viperDir + ".download";
    public static final String veRecordDir = GlobalEnv.rootDir + "ve_record/";
    public static final String veRecordRoot = GlobalEnv.effectRootDir + "ve_record/";
    public static final String imgDir = GlobalEnv.resolveDir(GlobalEnv.rootDir) + ".img/";
    public static final String imgRoot = GlobalEnv.effectRootDir + ".img/";
    /**
     * Ten-band gain tables. getPresetGains copies the table whose suffix equals the requested
     * index, with the Minus tables answering -4 to -7, so declaration order does not matter and
     * callers of that method get a fresh array.
     */
    public static final int[] presetTable0 = {25, 33, 25, 0, 0, 17, 25, 33, 42, 50};
    public static final int[] presetTable3 = {58, 50, 17, 8, -25, -33, 17, 8, 33, 42};
    public static final int[] presetTable4 = {50, 58, 8, 17, -8, 8, -33, -50, -58, -67};
    public static final int[] presetTable7 = {-40, -40, -30, -30, 25, 17, 33, 33, 0, 0};
    public static final int[] presetTable1 = {50, 42, -25, -17, 42, 33, -33, -25, 50, 33};
    public static final int[] presetTable2 = {33, 25, -33, -50, 0, 0, 25, 33, 33, 42};
    public static final int[] presetTable5 = {-42, -50, -33, -25, 25, 33, 42, 33, -25, -25};
    public static final int[] presetTable6 = {67, 58, 42, 33, 0, 0, 0, 0, 0, 0};
    public static final int[] presetTable8 = {42, 42, 0, 0, 0, 0, -42, -42, -42, -42};
    /**
     * Returned directly by getEqGains when the selected index matches neither a preset nor a
     * custom scene, so those callers all share this one array instance.
     */
    public static final int[] zeroGains = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Built-in effect names at indices 0 to 7. Their count, 8, is also the offset where custom
     * scene indices begin in getEqGains and getArRoomIds: index 8 is custom entry 0, index 9 is
     * entry 1, and so on.
     */
    public static final String[] effectNames = {"3D丽音", "流行", "舞曲", "摇滚", "古典", "人声", "低音", "柔和"};
    public static final int[] presetTableMinus4 = {-6, -2, -1, 0, 1, 2, 2, 2, 3, 5};
    public static final int[] presetTableMinus5 = {2, 4, 3, -1, -3, -2, 2, 4, 5, 5};
    public static final int[] presetTableMinus6 = {-12, -12, -4, 0, 0, 0, 0, 0, 0, 0};
    public static final int[] presetTableMinus7 = {-12, -2, 1, 3, 5, 5, 6, -1, -1, 3};
    /**
     * Three-value result that getArRoomIds returns when the selected index is not a custom AR room
     * scene.
     */
    public static final int[] spaceDefaults = {0, 0, 50};
    public static final int[] spaceAltValues = {0, 39, 50};

    /**
     * AR room choice: a scene id, a listener position index and the layout object built from the
     * id. setArRoomSetting reads change as a bitmask: 1 rebuilds the speakers, 2 moves them, and
     * 256 also saves the choice.
     */
    public static class ArRoomSetting {
        public int change;
        public String sceneId;
        public int position;
        public AbsARRoomSceneSetting scene;

        public ArRoomSetting(int change, String sceneId, int position) {
            this.change = change;
            this.sceneId = sceneId;
            this.position = position;
            // Only these three ids produce a layout. Any other id leaves scene null, so
            // getSpeakerCount yields 0 and both array getters yield null. sceneId must be
            // non-null, because a switch on a null String throws NullPointerException.
            switch (sceneId) {
                case "viper_arroom_scene_id_operahouse":
                    this.scene = new ARRoomSevenSpeakerSetting();
                    break;
                case "viper_arroom_scene_id_concert":
                    this.scene = new ARRoomSpeakerSetting();
                    break;
                case "viper_arroom_scene_id_gymnasium":
                    this.scene = new ARRoomEightSpeakerSetting();
                    break;
                default:
                    break;
            }
        }

        /**
         * Returns the layout's getMaxDistance rather than a count of speakers. setArRoomSetting
         * passes this value as the last argument of setArRoomListener.
         */
        public int getSpeakerCount() {
            // When SwordSwitches.switches3 is non-null, SwordProxy gets the call first. If its
            // result reports isSupported, that result is returned and the code below is skipped.
            // Most methods in this class open with the same guard.
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 247171073528348L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            AbsARRoomSceneSetting absARRoomSceneSetting = this.scene;
            if (absARRoomSceneSetting == null) {
                return 0;
            }
            return absARRoomSceneSetting.getMaxDistance();
        }

        /**
         * Speaker objects for the stored position. They go to updateSpeakerObjects on a scene
         * change and supply coordinates on a position change. The result is null when the id had
         * no layout.
         */
        public ViperAREffect.SpeakerObject[] getSpeakerObjects() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 247166778561051L);
                if (result.isSupported) {
                    return (ViperAREffect.SpeakerObject[]) result.result;
                }
            }
            AbsARRoomSceneSetting absARRoomSceneSetting = this.scene;
            if (absARRoomSceneSetting == null) {
                return null;
            }
            return absARRoomSceneSetting.getSpeakers(this.position);
        }

        /**
         * Listener coordinates for the stored position, read as x, y and z from indices 0 to 2.
         * The scene-change path of setArRoomSetting indexes this without a null check, so that
         * path needs a scene id that maps to a layout.
         */
        public float[] getListenerPosition() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 247175368495645L);
                if (result.isSupported) {
                    return (float[]) result.result;
                }
            }
            AbsARRoomSceneSetting absARRoomSceneSetting = this.scene;
            if (absARRoomSceneSetting == null) {
                return null;
            }
            return absARRoomSceneSetting.getSpeakerPosition(this.position);
        }

        @Override
        public String toString() {
            return "ARRoomSetting{change=" + this.change + ", sceneId='" + this.sceneId + "', position=" + this.position + '}';
        }
    }

    /**
     * Vinyl-style setting holding a year and an aging level. setLp reads change bits 1 (year
     * parameters), 2 (aging) and 256 (save). Storage packs it as year << 8 | aging.
     */
    public static class LpSetting {
        public int change;
        public int year;
        public int aging;

        public LpSetting(int change, int year, int aging) {
            this.change = change;
            this.year = year;
            this.aging = aging;
        }

        /**
         * Equality and hashCode ignore change, so two settings that differ only in pending change
         * bits compare equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            LpSetting lpSetting = (LpSetting) obj;
            return this.year == lpSetting.year && this.aging == lpSetting.aging;
        }

        @Override
        public int hashCode() {
            // For year 1960 and aging 30 this gives 1960 * 31 + 30 = 60790.
            return (this.year * 31) + this.aging;
        }

        @Override
        public String toString() {
            return "LPSetting{change=" + this.change + ", year=" + this.year + ", aging=" + this.aging + '}';
        }
    }

    /**
     * Six channels, each an on flag plus a volume that storage limits to 0..127, and one extra
     * flag. applyPanorama reads change bits 1, 2, 4, 8, 16 and 32 for front left, front right,
     * center, bass, rear left and rear right. Bit 64 covers extra and bit 65536 covers saving.
     */
    public static class PanoramaSetting {
        public int change;
        public boolean frontLeftOn;
        public int frontLeft;
        public boolean frontRightOn;
        public int frontRight;
        public boolean centerOn;
        public int center;
        public boolean bassOn;
        public int bass;
        public boolean rearLeftOn;
        public int rearLeft;
        public boolean rearRightOn;
        public int rearRight;
        public boolean extraOn;

        public PanoramaSetting(int change, boolean frontLeftOn, int frontLeft, boolean frontRightOn, int frontRight, boolean centerOn, int center, boolean bassOn, int bass, boolean rearLeftOn, int rearLeft, boolean rearRightOn, int rearRight, boolean extraOn) {
            this.change = change;
            this.frontLeftOn = frontLeftOn;
            this.frontLeft = frontLeft;
            this.frontRightOn = frontRightOn;
            this.frontRight = frontRight;
            this.centerOn = centerOn;
            this.center = center;
            this.bassOn = bassOn;
            this.bass = bass;
            this.rearLeftOn = rearLeftOn;
            this.rearLeft = rearLeft;
            this.rearRightOn = rearRightOn;
            this.rearRight = rearRight;
            this.extraOn = extraOn;
        }

        @Override
        public String toString() {
            return "PanoramaSetting{change=" + this.change + ", flOpen=" + this.frontLeftOn + ", fl=" + this.frontLeft + ", frOpen=" + this.frontRightOn + ", fr=" + this.frontRight + ", centerOpen=" + this.centerOn + ", center=" + this.center + ", bassOpen=" + this.bassOn + ", bass=" + this.bass + ", rlOpen=" + this.rearLeftOn + ", rl=" + this.rearLeft + ", rrOpen=" + this.rearRightOn + ", rr=" + this.rearRight + ", extraOpen=" + this.extraOn + '}';
        }
    }

    /**
     * 3D rotation setting. set3DRotate reads change bits 1 (speed), 2 (bass), 4 (field) and 1024
     * (save). decodeRotate clamps bass to 0..400 and field to 0..4.
     */
    public static class Rotate3DSetting {
        public int change;
        public int rotate;
        public boolean bassEnabled;
        public int bass;
        public boolean fieldEnabled;
        public int field;

        /**
         * change stays at 0, so nothing is applied until the caller sets change bits.
         */
        public Rotate3DSetting(int rotate, boolean bassEnabled, int bass, boolean fieldEnabled, int field) {
            this.rotate = rotate;
            this.bassEnabled = bassEnabled;
            this.bass = bass;
            this.fieldEnabled = fieldEnabled;
            this.field = field;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            Rotate3DSetting rotate3DSetting = (Rotate3DSetting) obj;
            if (this.rotate != rotate3DSetting.rotate || this.bassEnabled != rotate3DSetting.bassEnabled || this.bass != rotate3DSetting.bass || this.fieldEnabled != rotate3DSetting.fieldEnabled || this.field != rotate3DSetting.field) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the five fields with the usual multiplier 31, counting booleans as 1 or 0.
            // change is left out so the result agrees with equals.
            return (((((((this.rotate * 31) + (this.bassEnabled ? 1 : 0)) * 31) + this.bass) * 31) + (!this.fieldEnabled ? 0 : 1)) * 31) + this.field;
        }

        @Override
        public String toString() {
            return "Viper3DRotateSetting{change=" + this.change + ", rotate=" + this.rotate + ", bassEnable=" + this.bassEnabled + ", bass=" + this.bass + ", fieldEnable=" + this.fieldEnabled + ", field=" + this.field + '}';
        }
    }

    /**
     * True when audio is routed to a wired headset or to Bluetooth A2DP. applyPanorama makes the
     * same two checks inline to decide whether output is on the speaker.
     */
    public static boolean isHeadsetConnected() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 248094491510811L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        AudioManager audioManager = (AudioManager) AppState.getContext().getSystemService("audio");
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
    }

    // bit 7 holds the open flag, the lower bits the volume
    private static long packPanoramaChannel(boolean open, int volume) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(open, volume, null, 248051541837337L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Open with volume 50 gives 128 + 50 = 178. volume must stay within 0..127 so the sum fits
        // the 8 bits each channel gets in savePanoramaSetting.
        return (long) (open ? 128 : 0) + volume;
    }

    /**
     * Maps a 0..100 volume to a linear gain of 0..2 when the channel is open: 50 gives 1.0 and 75
     * gives 1.5. A closed channel gives 0 whatever its volume.
     */
    public static float toGain(@IntRange(from = -2147483648L) int val, boolean open) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(val, open, null, 248030067000348L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return open ? (val / 100.0f) * 2.0f : 0.0f;
    }

    /**
     * Same mapping as toGain, doubled when extra is true: 50 gives 2.0 with extra and 1.0 without.
     * applyPanorama uses it for the front right channel.
     */
    public static float toScaledGain(@IntRange(from = -2147483648L) int val, boolean extra, boolean open) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(val, extra, open, null, 248034361967645L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return open ? ((val / 100.0f) * 2.0f) * (extra ? 2 : 1) : 0.0f;
    }

    /**
     * Sends the two rear channels to effect slots 4 and 5. On the speaker, both rears are mixed
     * into slot 5 and slot 4 gets zero gain. Otherwise each slot gets its own gain, but only for
     * the side whose change bit is set.
     */
    private static void handlePanoramaRear(PanoramaSetting s, boolean onSpeaker) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(s, onSpeaker, null, 248021477065754L).isSupported) {
            return;
        }
        // Bits 16 and 32 flag the rear left and rear right channels. With neither bit set, nothing
        // is sent.
        boolean rlChange = (s.change & 16) > 0;
        boolean rrChange = (s.change & 32) > 0;
        if (!rlChange && !rrChange) {
            return;
        }
        if (onSpeaker) {
            // Closed channels count as 0 and the sum is halved with integer division. Left open at
            // 60 with right closed gives (60 + 0) / 2 = 30, a gain of 0.6. Once either bit is set,
            // both slots are rewritten.
            int avg = ((s.rearLeftOn ? s.rearLeft : 0) + (s.rearRightOn ? s.rearRight : 0)) / 2;
            if (DebugLog.isDebug) {
                DebugLog.debug("EQManager", "handlePanoramaRear: when speaker volume=" + avg);
            }
            PlaybackServiceUtil.setAudioEffectParam(4, -20, 140, 0.0f);
            PlaybackServiceUtil.setAudioEffectParam(5, -20, -140, (avg / 100.0f) * 2.0f);
            return;
        }
        if (rlChange) {
            PlaybackServiceUtil.setAudioEffectParam(4, -20, 140, toGain(s.rearLeft, s.rearLeftOn));
            if (DebugLog.isDebug) {
                DebugLog.debug("EQManager", "handlePanoramaRear: rlOpen=" + s.rearLeftOn + ", rl=" + s.rearLeft);
            }
        }
        if (rrChange) {
            PlaybackServiceUtil.setAudioEffectParam(5, -20, -140, toGain(s.rearRight, s.rearRightOn));
            if (DebugLog.isDebug) {
                DebugLog.debug("EQManager", "handlePanoramaRear: rrOpen=" + s.rearRightOn + ", rr=" + s.rearRight);
            }
        }
    }

    /**
     * Turns the extra panorama effect on or off; on the speaker it is switched off whatever on
     * says. The second argument is false in both branches.
     */
    private static void applyPanoramaMute(boolean on, boolean onSpeaker) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(on, onSpeaker, null, 248025772033051L).isSupported) {
            return;
        }
        if (!onSpeaker) {
            PlaybackServiceUtil.setPanoramaExtra(on, false);
        } else {
            PlaybackServiceUtil.setPanoramaExtra(false, false);
        }
    }

    /**
     * Mode 1 matches none of the comparisons in setViperEnableForMode. Every effect flag therefore
     * goes false there, and the space orientation manager is stopped.
     */
    public static void disableViper() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 247969937457182L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.debug("EQManager", "disableViper");
        }
        setViperEnableForMode(1);
    }

    /**
     * Each flag setter below receives a comparison against mode, so one call leaves on only the
     * effects tied to that mode and switches the rest off. Modes -3 and -8 share the 3D core; -14
     * and -15 share the AR room. For modes -8, -11, -10 and -14, the stored setting is then pushed
     * with change bits that leave out that setter's save bit.
     */
    public static void setViperEnableForMode(int mode) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mode, null, 247965642489885L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("EQManager", "setViperEnableForMode mode:" + mode);
        }
        PlaybackServiceUtil.setGlobal3DEnabled(mode == 0);
        PlaybackServiceUtil.setDynamicBassEnabled(mode == -1);
        PlaybackServiceUtil.setClearVoiceEnabled(mode == -2);
        PlaybackServiceUtil.setViper3DEnabled(mode == -8);
        PlaybackServiceUtil.setHifiLiveEnabled(mode == -9);
        PlaybackServiceUtil.setViper3DCoreEnabled(mode == -3 || mode == -8);
        PlaybackServiceUtil.setPanoramaEnabled(mode == -10);
        PlaybackServiceUtil.setLpEnabled(mode == -11);
        PlaybackServiceUtil.setVirSurroundEnabled(mode == -12);
        PlaybackServiceUtil.setAncientryEnabled(mode == -13);
        PlaybackServiceUtil.setArRoomEnabled(mode == -14 || mode == -15);
        // The 3D state is reset for both modes that use the 3D core, before mode -8 pushes its
        // rotation values.
        if (mode == -3 || mode == -8) {
            PlaybackServiceUtil.resetViper3DState();
        }
        if (mode == -8) {
            Rotate3DSetting s = getRotateSetting();
            // 7 sets bits 1, 2 and 4, which sends speed, bass and field. Bit 1024 is left off, so
            // set3DRotate does not store the setting again.
            s.change = 7;
            set3DRotate(s);
        }
        if (mode == -11) {
            LpSetting s2 = getLpSetting();
            // 3 sends the year parameters and the aging level without bit 256, so setLp does not
            // save.
            s2.change = 3;
            setLp(s2);
        }
        if (mode == -12) {
            SceneConfig scene = VirSurroundRepository.getInstance().getCurrentScene();
            // Virtual surround data is sent only when the current scene reports ready. Otherwise
            // the flag is on but no scene data goes out.
            if (scene.isReady()) {
                String[] audioPaths = scene.getAudioPaths(false);
                int surroundLevel = DefaultPrefs.getInstance().getViperVirSurroundVolume();
                int channelMode = SurroundHelper.getChannelMode();
                // The second argument is the inverse of isManual for a BlessPreset, and true for
                // any other scene type.
                PlaybackServiceUtil.applyVirSurround(true, scene instanceof BlessPreset ? !((BlessPreset) scene).isManual() : true, surroundLevel, channelMode, audioPaths, scene.getDurations(), scene.customFlags(audioPaths), null);
            }
        }
        if (mode == -10) {
            PanoramaSetting s3 = getPanoramaSetting();
            // 127 sets bits 1 through 64, covering all six channels plus the extra flag, without
            // the 65536 save bit.
            s3.change = 127;
            enablePanorama(true, s3);
        }
        // Runs after the rotation values are pushed and turns only the 3D flag off again. The 3D
        // core flag set above stays on.
        if (mode == -8 && PlaybackServiceUtil.shouldDisableViper3D()) {
            PlaybackServiceUtil.setViper3DEnabled(false);
        }
        if (mode == -13) {
            setAncientryValue(DefaultPrefs.getInstance().getViperAncientryValue());
            // Fixed parameters, sent after the gains derived from the stored value.
            PlaybackServiceUtil.setAncientryParams(0.8f, 3.0f);
        }
        if (mode == -14) {
            ArRoomSetting s4 = getArRoomSetting();
            // Bit 1 rebuilds the speakers for the stored scene. 256 is left off, so the scene id
            // is not saved again.
            s4.change = 1;
            setArRoomSetting(s4);
        }
        // The orientation manager runs only in mode -15. Every other mode stops it, including 1
        // from disableViper.
        if (mode == -15) {
            setSpaceSetting();
            SpaceOrientationManager.getInstance().start(AppState.getContext());
        } else {
            SpaceOrientationManager.getInstance().stop();
        }
    }

    /**
     * Applies each group of the rotation setting whose change bit is set, then stores the whole
     * setting when bit 1024 is set.
     */
    public static void set3DRotate(Rotate3DSetting s) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(s, null, 247995707261468L).isSupported) {
            return;
        }
        DebugLog.debug("EQManager", "set3DRotate setting=" + s);
        boolean vol = (s.change & 1024) > 0;
        if ((s.change & 1) > 0) {
            // rotateSpeed turns the rotate step into the speed the service takes; for example,
            // step 3 gives 50.
            int speed = rotateSpeed(s.rotate);
            DebugLog.debug("EQManager", "speed=" + speed);
            PlaybackServiceUtil.setRotateSpeed(speed);
        }
        if ((s.change & 2) > 0) {
            // With bass on, this sends the enable, the value 96 for parameter 65586 and three bass
            // parameters ending with the level. With bass off, only the disable and 100 go out.
            PlaybackServiceUtil.setViper3DParam(65574, s.bassEnabled ? 1 : 0, -1);
            PlaybackServiceUtil.setViper3DParam(65586, s.bassEnabled ? 96 : 100, -1);
            if (s.bassEnabled) {
                PlaybackServiceUtil.setViper3DParam(65575, 1, -1);
                PlaybackServiceUtil.setViper3DParam(65576, 91, -1);
                PlaybackServiceUtil.setViper3DParam(65577, s.bass, -1);
            }
        }
        if ((s.change & 4) > 0) {
            PlaybackServiceUtil.setViper3DParam(65544, s.fieldEnabled ? 1 : 0, -1);
            // Parameter 65586 is also written by the bass group. With bits 2 and 4 both set, this
            // later write wins, so bass on with field off ends at 100.
            PlaybackServiceUtil.setViper3DParam(65586, s.fieldEnabled ? 96 : 100, -1);
            if (s.fieldEnabled) {
                PlaybackServiceUtil.setViper3DParam(65545, s.field, -1);
            }
        }
        if (vol) {
            saveRotateSetting(s);
        }
    }

    /**
     * Rebuilds the space layout: the listener goes to the origin, every existing speaker is
     * removed, then a fresh layout is added around the current orientation angle.
     */
    public static void setSpaceSetting() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 248085901576217L).isSupported) {
            return;
        }
        // With the performance flag on (its default), the seven-speaker layout and 180 are used.
        // With it off, the eleven-speaker layout and 200 are used.
        boolean performance = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.viperSpacePerformance, true);
        int sensitivity = performance ? 180 : 200;
        // The fourth argument is a fixed 180 or 200 here, whereas setArRoomSetting passes the
        // scene's getMaxDistance.
        PlaybackServiceUtil.setArRoomListener(0.0f, 0.0f, 0.0f, sensitivity);
        List exists = PlaybackServiceUtil.getSpeakElements();
        if (exists != null && !exists.isEmpty()) {
            if (DebugLog.isDebug) {
                DebugLog.debug("EQManager", "setSpaceSetting: remove speakers count=" + exists.size());
            }
            // Old speakers are removed by id before the new layout is added. The element count
            // afterwards then matches the layout size that setSpaceSpeakers compares against.
            int[] ids = new int[exists.size()];
            for (int i = 0; i < exists.size(); i++) {
                ids[i] = ((ViperAREffect.SpeakElement) exists.get(i)).id;
            }
            PlaybackServiceUtil.removeArRoomSpeakers(ids);
        }
        float angle = SpaceOrientationManager.getInstance().getSpaceOrientation();
        ViperAREffect.SpeakerObject[] speakers = performance ? ARSpeakerLayoutFactory.createSevenSpeakers(angle) : ARSpeakerLayoutFactory.createElevenSpeakers(angle);
        // Returns the ids given to the added speakers, or null. Here the ids feed only the debug
        // log.
        int[] speakerIds = PlaybackServiceUtil.updateSpeakerObjects(speakers);
        if (speakerIds != null && DebugLog.isDebug) {
            String ids2 = String.valueOf(speakerIds[0]);
            for (int i2 = 1; i2 < speakerIds.length; i2++) {
                ids2 = ids2 + ", " + String.valueOf(speakerIds[i2]);
            }
            DebugLog.debug("EQManager", "setSpaceSetting: add speakerIds=" + ids2);
        }
    }

    public static void setSpaceSpeakers(double angle) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(angle, null, 248090196543514L).isSupported) {
            return;
        }
        // angle arrives in radians and is turned into degrees, then moved into 0..360 by adding
        // 360 before the remainder: -pi/2 gives -90, then 270. Below -360 degrees the Java
        // remainder stays negative; for example, -450 gives -90.
        double angle2 = (Math.toDegrees(angle) + 360.0d) % 360.0d;
        boolean performance = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.viperSpacePerformance, true);
        ViperAREffect.SpeakerObject[] speakers = performance ? ARSpeakerLayoutFactory.createSevenSpeakers(angle2) : ARSpeakerLayoutFactory.createElevenSpeakers(angle2);
        List exists = PlaybackServiceUtil.getSpeakElements();
        // Speakers are moved in place only when the engine already holds exactly as many elements
        // as the new layout. After a switch between 7 and 11 speakers the counts differ, and
        // nothing updates until setSpaceSetting rebuilds.
        if (exists != null && !exists.isEmpty() && speakers != null && speakers.length > 0 && exists.size() == speakers.length) {
            ViperAREffect.SpeakerLocation[] locations = new ViperAREffect.SpeakerLocation[speakers.length];
            String ids = String.valueOf(((ViperAREffect.SpeakElement) exists.get(0)).id);
            for (int i = 0; i < speakers.length; i++) {
                locations[i] = new ViperAREffect.SpeakerLocation();
                // Pairing is by index: the i-th existing element takes the i-th new coordinates.
                locations[i].id = ((ViperAREffect.SpeakElement) exists.get(i)).id;
                locations[i].x = speakers[i].x;
                locations[i].y = speakers[i].y;
                locations[i].z = speakers[i].z;
                if (i > 0) {
                    ids = ids + ", " + String.valueOf(((ViperAREffect.SpeakElement) exists.get(i)).id);
                }
            }
            if (DebugLog.isDebug) {
                DebugLog.debug("EQManager", "setARRoomSpaceSpeakers angle=" + angle2 + ", location speakerIds=" + ids);
            }
            PlaybackServiceUtil.updateSpeakerLocations(locations);
        }
    }

    /**
     * Bit 1 is a scene change and wins over bit 2; bit 2 alone is a move within the same scene.
     * With bits 1, 2 and 256 all set, the scene id is saved but the position is not, since the
     * bit-2 branch is skipped.
     */
    public static void setArRoomSetting(ArRoomSetting s) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(s, null, 248081606608920L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.debug("EQManager", "setARRoomSetting: setting=" + s);
        }
        boolean vol = (s.change & 256) > 0;
        if ((s.change & 1) > 0) {
            float[] position = s.getListenerPosition();
            // The listener is set first. Then every existing speaker is removed before the new
            // scene's speakers are added.
            PlaybackServiceUtil.setArRoomListener(position[0], position[1], position[2], s.getSpeakerCount());
            List exists = PlaybackServiceUtil.getSpeakElements();
            if (exists != null && !exists.isEmpty()) {
                if (DebugLog.isDebug) {
                    DebugLog.debug("EQManager", "setARRoomSetting: change scene remove speakers count=" + exists.size());
                }
                int[] ids = new int[exists.size()];
                for (int i = 0; i < exists.size(); i++) {
                    ids[i] = ((ViperAREffect.SpeakElement) exists.get(i)).id;
                }
                PlaybackServiceUtil.removeArRoomSpeakers(ids);
            }
            int[] speakerIds = PlaybackServiceUtil.updateSpeakerObjects(s.getSpeakerObjects());
            if (speakerIds != null && DebugLog.isDebug) {
                String ids2 = String.valueOf(speakerIds[0]);
                for (int i2 = 1; i2 < speakerIds.length; i2++) {
                    ids2 = ids2 + ", " + String.valueOf(speakerIds[i2]);
                }
                DebugLog.debug("EQManager", "setARRoomSetting: add speakerIds=" + ids2);
            }
            if (vol) {
                // The saved scene id is what getArRoomSetting later reads to pick the scene.
                DefaultPrefs.getInstance().setViperArroomSceneId(s.sceneId);
            }
        } else if ((s.change & 2) > 0) {
            float[] position2 = s.getListenerPosition();
            // Unlike the scene-change path, a null position is tolerated here, and the listener
            // stays where it was.
            if (position2 != null) {
                PlaybackServiceUtil.setArRoomListener(position2[0], position2[1], position2[2], s.getSpeakerCount());
            }
            List exists2 = PlaybackServiceUtil.getSpeakElements();
            ViperAREffect.SpeakerObject[] speakers = s.getSpeakerObjects();
            // Coordinates are applied only when the element count equals the layout's speaker
            // count, pairing existing elements with new coordinates by index.
            if (exists2 != null && !exists2.isEmpty() && speakers != null && speakers.length > 0 && exists2.size() == speakers.length) {
                ViperAREffect.SpeakerLocation[] locations = new ViperAREffect.SpeakerLocation[speakers.length];
                String ids3 = String.valueOf(((ViperAREffect.SpeakElement) exists2.get(0)).id);
                for (int i3 = 0; i3 < speakers.length; i3++) {
                    locations[i3] = new ViperAREffect.SpeakerLocation();
                    locations[i3].id = ((ViperAREffect.SpeakElement) exists2.get(i3)).id;
                    locations[i3].x = speakers[i3].x;
                    locations[i3].y = speakers[i3].y;
                    locations[i3].z = speakers[i3].z;
                    if (i3 > 0) {
                        ids3 = ids3 + ", " + String.valueOf(((ViperAREffect.SpeakElement) exists2.get(i3)).id);
                    }
                }
                if (DebugLog.isDebug) {
                    DebugLog.debug("EQManager", "setARRoomSetting: location speakerIds=" + ids3);
                }
                PlaybackServiceUtil.updateSpeakerLocations(locations);
            }
            if (vol) {
                // The position is stored with the scene id itself as the key, so each scene keeps
                // its own position. getArRoomSetting reads it back with a default of 8.
                DefaultPrefs.getInstance().putInt(s.sceneId, s.position);
            }
        }
    }

    /**
     * Rebuilds the saved choice with change 0; callers set the bits they want applied.
     */
    public static ArRoomSetting getArRoomSetting() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 248077311641119L);
            if (result.isSupported) {
                return (ArRoomSetting) result.result;
            }
        }
        String sceneId = DefaultPrefs.getInstance().getViperArroomSceneId();
        int position = DefaultPrefs.getInstance().getInt(sceneId, 8);
        return new ArRoomSetting(0, sceneId, position);
    }

    public static LpSetting getLpSetting() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 248060131771931L);
            if (result.isSupported) {
                return (LpSetting) result.result;
            }
        }
        return decodeLp(DefaultPrefs.getInstance().getViperLpSetting());
    }

    /**
     * Inverse of saveLpSetting. Year 1960 with aging 30 is stored as 501790, and 501790 >> 8 =
     * 1960 while 501790 & 0xff = 30. aging round-trips only within 0..255.
     */
    public static LpSetting decodeLp(int setting) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(setting, null, 248064426739228L);
            if (result.isSupported) {
                return (LpSetting) result.result;
            }
        }
        return new LpSetting(0, setting >> 8, setting & 0xff);
    }

    public static void setLp(LpSetting s) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(s, null, 248055836804634L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.debug("EQManager", "setLP: setting=" + s);
        }
        // Bit 256 saves the setting after it is applied.
        boolean vol = (s.change & 256) > 0;
        // The year maps to four values sent to setVolume2, setPlaybackRate, setVolume4 and
        // setRemoteVolume. 1900 gives 1920, 1900, 50, -0.5; 1930 gives 1940, 1930, 78, 0.6; 1960
        // gives 1960, 1980, 78, -0.5; 1980 gives 1990, 1980, 78, 0.3; 2010 gives 2010, 2010, 78,
        // -0.5; any other year gives 2010, 2010, 78, 0.0.
        if ((s.change & 1) > 0) {
            int year = s.year;
            float color = -0.5f;
            float speed;
            float noiseEra;
            float toneEra;
            if (year != 1900) {
                speed = 78.0f;
                if (year != 1930) {
                    if (year != 1960) {
                        if (year != 1980) {
                            noiseEra = 2010.0f;
                            if (year != 2010) {
                                color = 0.0f;
                            }
                            toneEra = 2010.0f;
                        } else {
                            color = 0.3f;
                            noiseEra = 1990.0f;
                            toneEra = 1980.0f;
                        }
                    } else {
                        noiseEra = 1960.0f;
                        toneEra = 1980.0f;
                    }
                } else {
                    color = 0.6f;
                    noiseEra = 1940.0f;
                    toneEra = 1930.0f;
                }
            } else {
                speed = 50.0f;
                noiseEra = 1920.0f;
                toneEra = 1900.0f;
            }
            PlaybackServiceUtil.setVolume2(noiseEra);
            PlaybackServiceUtil.setPlaybackRate(toneEra);
            PlaybackServiceUtil.setVolume4(speed);
            PlaybackServiceUtil.setRemoteVolume(color);
        }
        if ((s.change & 2) > 0) {
            // Aging 0..100 becomes 0..1 (30 gives 0.3), and the same value goes to all three
            // setters.
            float aging = s.aging / 100.0f;
            PlaybackServiceUtil.setPlaybackRate3(aging);
            PlaybackServiceUtil.setSpeed(aging);
            PlaybackServiceUtil.setPitch(aging);
        }
        if (vol) {
            saveLpSetting(s);
        }
    }

    /**
     * Decodes the stored panorama value, then runs a one-time low-memory check on it.
     */
    public static PanoramaSetting getPanoramaSetting() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 248038656934942L);
            if (result.isSupported) {
                return (PanoramaSetting) result.result;
            }
        }
        PanoramaSetting s = decodePanorama(DefaultPrefs.getInstance().getViperPanoramaSetting());
        if (!DefaultPrefs.getInstance().isViperPanoramaExtraLimitCheck()) {
            // The check flag is written before the memory test, so the test runs once even when it
            // changes nothing.
            DefaultPrefs.getInstance().setViperPanoramaExtraLimitCheck(true);
            // low-memory devices start with the extra effect turned off
            if (SystemUtils.getTotalMemoryMb(AppState.getContext()) <= 1024 && s.extraOn) {
                s.extraOn = false;
                savePanoramaSetting(s);
            }
        }
        return s;
    }

    /**
     * Inverse of savePanoramaSetting. Byte n holds channel n in the order front left, front right,
     * center, bass, rear left, rear right. Bit 7 of each byte is the on flag and bits 0..6 are the
     * volume, so the byte 178 decodes as on with volume 50.
     */
    public static PanoramaSetting decodePanorama(long setting) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(setting, null, 248042951902239L);
            if (result.isSupported) {
                return (PanoramaSetting) result.result;
            }
        }
        int flOpenVolume = (int) (setting & 0xffL);
        int frOpenVolume = (int) ((setting & 0xff00L) >> 8);
        int centerOpenVolume = (int) ((setting & 0xff0000L) >> 16);
        int bassOpenVolume = (int) ((setting & 0xff000000L) >> 24);
        int rlOpenVolume = (int) ((setting & 0xff00000000L) >> 32);
        int rrOpenVolume = (int) ((setting & 0xff0000000000L) >> 40);
        // Bits 48..51 are read for the extra flag, and any non-zero value counts as on;
        // savePanoramaSetting writes just bit 48.
        int extraBits = (int) ((setting & 0xf000000000000L) >> 48);
        return new PanoramaSetting(0, (flOpenVolume & 0x80) > 0, flOpenVolume & 0x7f, (frOpenVolume & 0x80) > 0, frOpenVolume & 0x7f,
                (centerOpenVolume & 0x80) > 0, centerOpenVolume & 0x7f, (bassOpenVolume & 0x80) > 0, bassOpenVolume & 0x7f,
                (rlOpenVolume & 0x80) > 0, rlOpenVolume & 0x7f, (rrOpenVolume & 0x80) > 0, rrOpenVolume & 0x7f, extraBits > 0);
    }

    public static Rotate3DSetting getRotateSetting() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 248000002228765L);
            if (result.isSupported) {
                return (Rotate3DSetting) result.result;
            }
        }
        return decodeRotate(DefaultPrefs.getInstance().getViper3dRotateSetting());
    }

    /**
     * Round trip with saveRotateSetting: rotate 5, bass on at 200 and field on at 3 pack to
     * 12109829. Here 12109829 & 0xff = 5. Bits 8..19 give 2248, with bit 11 set and low bits 200.
     * Bits 20..23 give 11, with bit 3 set and low bits 3.
     */
    public static Rotate3DSetting decodeRotate(int setting) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(setting, null, 248004297196062L);
            if (result.isSupported) {
                return (Rotate3DSetting) result.result;
            }
        }
        int rotate = setting & 0xff;
        int bassBits = (0xfff00 & setting) >> 8;
        boolean bassEnabled = (bassBits & 0x800) > 0;
        int bassValue = bassBits & 0x7ff;
        // stored values are clamped to the supported range
        int bass;
        if (bassValue < 0) {
            bass = 0;
        } else {
            bass = 400;
            if (bassValue <= 400) {
                bass = bassValue;
            }
        }
        int fieldBits = (setting & 0xf00000) >> 20;
        boolean fieldEnabled = (fieldBits & 8) > 0;
        int field = fieldBits & 7;
        // field can reach 7 from its three bits, so values 5..7 become 4.
        if (field < 0) {
            field = 0;
        } else if (field > 4) {
            field = 4;
        }
        return new Rotate3DSetting(rotate, bassEnabled, bass, fieldEnabled, field);
    }

    /**
     * Index 0, negatives and 1..7 all give spaceDefaults. From 8 upward, index - 8 selects a
     * custom AR room entry while that entry exists: with two custom scenes, index 9 reads entry 1
     * and index 10 falls back to defaults. The scene list is built even when it goes unused.
     */
    public static int[] getArRoomIds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 247905512946719L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        int[] result = spaceDefaults;
        int effectIndex = DefaultPrefs.getInstance().getNormalEqSelect();
        ArrayList<ValueHolder> arRoomSceneList = getArRoomSceneList();
        if (effectIndex <= effectNames.length - 1 && effectIndex > 0) {
            return result;
        }
        if (effectIndex > effectNames.length - 1 && effectIndex <= arRoomSceneList.size() + effectNames.length - 1) {
            // Each AR room entry holds three comma-separated ints.
            return parseIntArray(arRoomSceneList.get(effectIndex - effectNames.length).getValue(), 3);
        }
        return result;
    }

    /**
     * Index 1..7 returns a copy of that preset table. From 8 upward, it returns custom speaker
     * scene index - 8, parsed as ten gains. Anything else, index 0 included, returns zeroGains.
     * With no custom scenes, index 8 fails both tests and yields zeroGains, so getPresetGains case
     * 8 is not reached from here.
     */
    public static int[] getEqGains() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 247901217979422L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        int effectIndex = DefaultPrefs.getInstance().getNormalEqSelect();
        ArrayList<ValueHolder> speakerSceneList = getSpeakerSceneList();
        if (effectIndex <= effectNames.length - 1 && effectIndex > 0) {
            return getPresetGains(effectIndex);
        }
        if (effectIndex > effectNames.length - 1 && effectIndex <= speakerSceneList.size() + effectNames.length - 1) {
            return parseIntArray(speakerSceneList.get(effectIndex - effectNames.length).getValue(), 10);
        }
        return zeroGains;
    }

    /**
     * Pairs the custom names with the AR room value string, three values per entry. With names
     * "x,y" and values "1,2,3,4,5,6", entry x gets "1,2,3," and y gets "4,5,6,". An empty name or
     * value string yields an empty list.
     */
    public static ArrayList<ValueHolder> getArRoomSceneList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 247931282751005L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<ValueHolder> listdata = new ArrayList<>();
        try {
            String nameStr = getNameListPref();
            String valueStr = getValueListPref();
            if (TextUtils.isEmpty(nameStr) || TextUtils.isEmpty(valueStr)) {
                return listdata;
            }
            StringTokenizer nameTokenizer = new StringTokenizer(nameStr, ",");
            List<String> nameList = new ArrayList<>();
            List<String> valueList = new ArrayList<>();
            while (nameTokenizer.hasMoreTokens()) {
                nameList.add(nameTokenizer.nextToken());
            }
            // index counts tokens from 1, so a group closes after the 3rd, 6th and 9th token.
            // Trailing tokens that do not fill a group are dropped.
            int index = 1;
            StringBuffer stringBuffer = new StringBuffer();
            StringTokenizer valueTokenizer = new StringTokenizer(valueStr, ",");
            // every 3 values form one entry
            while (valueTokenizer.hasMoreTokens()) {
                stringBuffer.append(valueTokenizer.nextToken());
                stringBuffer.append(",");
                if (index != 0 && index % 3 == 0) {
                    valueList.add(stringBuffer.toString());
                    stringBuffer.delete(0, stringBuffer.length());
                }
                index++;
            }
            // If names outnumber complete value groups, valueList.get throws and the catch returns
            // the entries built so far. Value groups beyond the number of names are ignored.
            for (int i = 0; i < nameList.size(); i++) {
                ValueHolder holder = new ValueHolder();
                holder.setKey(nameList.get(i));
                holder.setValue(valueList.get(i));
                listdata.add(holder);
            }
            return listdata;
        } catch (Exception e) {
            return listdata;
        }
    }

    /**
     * Same parsing as getArRoomSceneList, but over the EQ value string in groups of ten. Both
     * lists share one name string, so entry i of each belongs to name i.
     */
    public static ArrayList<ValueHolder> getSpeakerSceneList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 247926987783708L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<ValueHolder> listdata = new ArrayList<>();
        try {
            String nameStr = getNameListPref();
            String altValueStr = getAltValueListPref();
            if (TextUtils.isEmpty(nameStr) || TextUtils.isEmpty(altValueStr)) {
                return listdata;
            }
            StringTokenizer nameTokenizer = new StringTokenizer(nameStr, ",");
            List<String> nameList = new ArrayList<>();
            List<String> valueList = new ArrayList<>();
            while (nameTokenizer.hasMoreTokens()) {
                nameList.add(nameTokenizer.nextToken());
            }
            int index = 1;
            StringBuffer stringBuffer = new StringBuffer();
            StringTokenizer valueTokenizer = new StringTokenizer(altValueStr, ",");
            // every 10 values form one entry
            while (valueTokenizer.hasMoreTokens()) {
                stringBuffer.append(valueTokenizer.nextToken());
                stringBuffer.append(",");
                if (index != 0 && index % 10 == 0) {
                    valueList.add(stringBuffer.toString());
                    stringBuffer.delete(0, stringBuffer.length());
                }
                index++;
            }
            for (int i = 0; i < nameList.size(); i++) {
                ValueHolder holder = new ValueHolder();
                holder.setKey(nameList.get(i));
                holder.setValue(valueList.get(i));
                listdata.add(holder);
            }
            return listdata;
        } catch (Exception e) {
            return listdata;
        }
    }

    /**
     * Reads the stored custom EQ string into ten ints; any slot not filled stays 0.
     */
    public static int[] readEqGains() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 247909807914520L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        int[] a = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        try {
            String s = getEqGainString();
            if (DebugLog.isDebug) {
                DebugLog.debug("ReadStringToArray", "eqstr:" + s);
            }
            if (!TextUtils.isEmpty(s)) {
                StringTokenizer st = new StringTokenizer(s, ",");
                int count = st.countTokens();
                if (DebugLog.isDebug) {
                    DebugLog.debug("ReadStringToArray", "count:" + count);
                }
                int i = 0;
                while (st.hasMoreTokens()) {
                    String str = st.nextToken();
                    if (DebugLog.isDebug) {
                        DebugLog.debug("ReadStringToArray", "str:" + str);
                    }
                    // Any failure ends parsing but keeps what was already filled. "1,2,x,4" gives
                    // 1, 2 and then zeros, and an eleventh token overflows the array, ending the
                    // loop there.
                    a[i] = Integer.valueOf(str);
                    i++;
                }
            }
        } catch (Exception e) {
        }
        return a;
    }

    /**
     * Like readEqGains, but for any string and length; getArRoomIds asks for 3 and getEqGains for
     * 10. The trailing comma left by the scene list parsers yields no empty token, so "3,5,7,"
     * with length 3 gives 3, 5, 7.
     */
    public static int[] parseIntArray(String s, int length) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(s, length, null, 247914102881817L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        int[] a = new int[length];
        try {
            if (DebugLog.isDebug) {
                DebugLog.debug("ReadStringToArray", "eqstr:" + s);
            }
            if (!TextUtils.isEmpty(s)) {
                StringTokenizer st = new StringTokenizer(s, ",");
                int count = st.countTokens();
                if (DebugLog.isDebug) {
                    DebugLog.debug("ReadStringToArray", "count:" + count);
                }
                int i = 0;
                while (st.hasMoreTokens()) {
                    String str = st.nextToken();
                    if (DebugLog.isDebug) {
                        DebugLog.debug("ReadStringToArray", "str:" + str);
                    }
                    a[i] = Integer.valueOf(str);
                    i++;
                }
            }
        } catch (Exception e) {
        }
        return a;
    }

    /**
     * Value string that getArRoomSceneList groups by three.
     */
    public static String getValueListPref() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 247961347522588L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return DefaultPrefs.getInstance().getBvCustomValues();
    }

    /**
     * Comma-separated scene names shared by both custom scene lists.
     */
    public static String getNameListPref() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 247939872685599L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return DefaultPrefs.getInstance().getEqCustomNames();
    }

    /**
     * Value string that getSpeakerSceneList groups by ten.
     */
    public static String getAltValueListPref() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 247948462620697L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return DefaultPrefs.getInstance().getEqCustomValues();
    }

    /**
     * Two linear ranges. Below 8, the speed is 20 plus 10 per step (3 gives 50, 7 gives 90). From
     * 8, it is 100 plus 100 per step above 8 (8 gives 100, 10 gives 300).
     */
    public static int rotateSpeed(int rotate) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(rotate, null, 247987117326874L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (rotate >= 8) {
            return ((rotate - 8) * 100) + 100;
        }
        return (rotate * 10) + 20;
    }

    public static String getCurrentEffectName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 248137441184285L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return SoundEffectDescriber.getCurrentEffectName(false);
    }

    public static int clearFlag(int setting) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(setting, null, 248150326086680L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Clears bit 7, the on flag of a packed channel, so 178 becomes 50.
        return setting & ~0x80;
    }

    public static boolean isFlagSet(int setting) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(setting, null, 248146031118879L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True only when the value lies in 128..255. 178 >> 7 is 1, but 384 >> 7 is 3, so a larger
        // value reports false even with bit 7 set.
        return setting >> 7 == 1;
    }

    /**
     * With enable false nothing is sent. The four base values and the channel gains go out only
     * when enabling, and applyPanorama alone does not resend the base values.
     */
    public static void enablePanorama(boolean enable, PanoramaSetting setting) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(enable, setting, null, 248012887131160L).isSupported) {
            return;
        }
        if (enable) {
            PlaybackServiceUtil.setSpeed2(6.0f);
            PlaybackServiceUtil.setPlaybackRate2(1.2f);
            PlaybackServiceUtil.setPlaySpeed(2.0f);
            PlaybackServiceUtil.adjustVolume(160.0f);
            applyPanorama(setting);
        }
    }

    /**
     * Applies the panorama channels flagged in change, adjusting for the current output route, and
     * saves the setting when bit 65536 is set.
     */
    public static void applyPanorama(PanoramaSetting setting) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(setting, null, 248017182098457L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.debug("EQManager", "setPanorama: setting=" + setting);
        }
        boolean vol = (setting.change & 65536) > 0;
        AudioManager audioManager = (AudioManager) AppState.getContext().getSystemService("audio");
        boolean isWireHeadsetOn = audioManager.isWiredHeadsetOn();
        boolean isBluetooth = audioManager.isBluetoothA2dpOn();
        DebugLog.debug("EQManager", "setPanorama : isWireHeadsetOn=" + isWireHeadsetOn + ", isBluetooth=" + isBluetooth);
        // Speaker output means neither a wired headset nor Bluetooth A2DP. On the speaker, the
        // extra effect is off, front right is not doubled and the rears fold into one slot.
        boolean onSpeaker = !isWireHeadsetOn && !isBluetooth;
        // The extra state is sent before the channel gains, and front right also reads it below.
        if ((setting.change & 64) > 0) {
            applyPanoramaMute(setting.extraOn, onSpeaker);
        }
        if ((setting.change & 1) > 0) {
            PlaybackServiceUtil.setAudioEffectParam(0, -20, 45, toGain(setting.frontLeft, setting.frontLeftOn));
        }
        if ((setting.change & 2) > 0) {
            // Only front right is scaled by the extra flag, and only off the speaker: volume 50
            // gives 2.0 with headphones and extra on, 1.0 otherwise.
            PlaybackServiceUtil.setAudioEffectParam(1, -20, -45, toScaledGain(setting.frontRight, setting.extraOn && !onSpeaker, setting.frontRightOn));
        }
        if ((setting.change & 4) > 0) {
            PlaybackServiceUtil.setAudioEffectParam(2, -20, 0, toGain(setting.center, setting.centerOn));
        }
        if ((setting.change & 8) > 0) {
            PlaybackServiceUtil.setAudioEffectParam(3, -20, 0, toGain(setting.bass, setting.bassOn));
        }
        // Called whatever the bits are, since it checks rear bits 16 and 32 itself.
        handlePanoramaRear(setting, onSpeaker);
        if (vol) {
            savePanoramaSetting(setting);
        }
    }

    /**
     * Splits a -100..100 value into side and center gains that sum to 1. 40 gives side 0.7 and
     * center 0.3; -40 gives center 0.7 and side 0.3; 0 gives 0.5 each. Beyond that range, one gain
     * exceeds 1 and the other turns negative: 120 gives 1.1 and -0.1.
     */
    public static void setAncientryValue(int value) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(value, null, 248073016673822L).isSupported) {
            return;
        }
        float sideGain = 0.5f;
        float centerGain;
        if (value > 0) {
            sideGain = 0.5f + ((value * 0.5f) / 100.0f);
            centerGain = 1.0f - sideGain;
        } else if (value < 0) {
            centerGain = 0.5f + ((value * 0.5f) / (-100.0f));
            sideGain = 1.0f - centerGain;
        } else {
            centerGain = 0.5f;
        }
        if (DebugLog.isDebug) {
            DebugLog.debug("EQManager", "setAncientryValue: value=" + value + ", sidegain=" + sideGain + ", centergain=" + centerGain);
        }
        PlaybackServiceUtil.setAncientryGains(sideGain, centerGain, 3.0f);
    }

    /**
     * Each call builds a new array, copying the table for 0..7 or -4..-7. Index 8 swaps in the
     * stored custom EQ from readEqGains. Any other index leaves ten zeros.
     */
    public static int[] getPresetGains(int whichEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(whichEffect, null, 247884038110234L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        int[] gains = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        switch (whichEffect) {
            case 0:
                for (int i = 0; i < 10; i++) {
                    gains[i] = presetTable0[i];
                }
                break;
            case 1:
                for (int i2 = 0; i2 < 10; i2++) {
                    gains[i2] = presetTable1[i2];
                }
                break;
            case 2:
                for (int i3 = 0; i3 < 10; i3++) {
                    gains[i3] = presetTable2[i3];
                }
                break;
            case 3:
                for (int i4 = 0; i4 < 10; i4++) {
                    gains[i4] = presetTable3[i4];
                }
                break;
            case 4:
                for (int i5 = 0; i5 < 10; i5++) {
                    gains[i5] = presetTable4[i5];
                }
                break;
            case 5:
                for (int i6 = 0; i6 < 10; i6++) {
                    gains[i6] = presetTable5[i6];
                }
                break;
            case 6:
                for (int i7 = 0; i7 < 10; i7++) {
                    gains[i7] = presetTable6[i7];
                }
                break;
            case 7:
                for (int i8 = 0; i8 < 10; i8++) {
                    gains[i8] = presetTable7[i8];
                }
                break;
            case 8:
                gains = readEqGains();
                break;
            case -7:
                for (int i9 = 0; i9 < 10; i9++) {
                    gains[i9] = presetTableMinus7[i9];
                }
                break;
            case -6:
                for (int i10 = 0; i10 < 10; i10++) {
                    gains[i10] = presetTableMinus6[i10];
                }
                break;
            case -5:
                for (int i11 = 0; i11 < 10; i11++) {
                    gains[i11] = presetTableMinus5[i11];
                }
                break;
            case -4:
                for (int i12 = 0; i12 < 10; i12++) {
                    gains[i12] = presetTableMinus4[i12];
                }
                break;
            default:
                break;
        }
        return gains;
    }

    /**
     * Returns the name for indices 0..7 and null otherwise.
     */
    public static String getEffectName(int effectIndex) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(effectIndex, null, 248128851249691L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (effectIndex < effectNames.length && effectIndex >= 0) {
            return effectNames[effectIndex];
        }
        return null;
    }

    /**
     * Title per effect mode, mostly from string resources; -21 uses a literal. Any mode without a
     * case gives null, including 1 and -3. The modes match those of SpeakerCodes.getALabel.
     */
    public static String getEffectTitle(int mode) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mode, null, 248133146216988L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String title = null;
        switch (mode) {
            case -21:
                title = "3D丽音Plus";
                break;
            case -2:
                title = AppState.getContext().getResources().getString(R.string.eq_clear_voice_title);
                break;
            case -1:
                title = AppState.getContext().getResources().getString(R.string.eq_dymaic_bass_title);
                break;
            case 0:
                title = AppState.getContext().getResources().getString(R.string.eq_3d_wyf_effec_title);
                break;
            case -18:
                title = AppState.getContext().getResources().getString(R.string.eq_spatial3D_title);
                break;
            case -17:
                title = AppState.getContext().getResources().getString(R.string.eq_blackdiamond_title);
                break;
            case -16:
                title = AppState.getContext().getResources().getString(R.string.eq_multitrack_title);
                break;
            case -15:
                title = AppState.getContext().getResources().getString(R.string.eq_space_title);
                break;
            case -14:
                title = AppState.getContext().getResources().getString(R.string.eq_arroom_title);
                break;
            case -13:
                title = AppState.getContext().getResources().getString(R.string.eq_ancientry_title);
                break;
            case -12:
                title = AppState.getContext().getResources().getString(R.string.eq_virtual_surrounds_title);
                break;
            case -11:
                title = AppState.getContext().getResources().getString(R.string.eq_lp_title);
                break;
            case -10:
                title = AppState.getContext().getResources().getString(R.string.eq_panorama_title);
                break;
            case -9:
                title = AppState.getContext().getResources().getString(R.string.eq_hifi_live_title);
                break;
            case -8:
                title = AppState.getContext().getResources().getString(R.string.eq_viper_3d_title);
                break;
            default:
                break;
        }
        return title;
    }

    public static String getDrumLabel(int mode) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mode, null, 248163210988571L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Modes 1 to 4 each get a fixed label, read from the innermost branch outward: mode 1
        // yields the last literal and mode 4 the first. Any other mode gives an empty string.
        return mode != 1 ? mode != 2 ? mode != 3 ? mode != 4 ? "" : "慢摇" : "越南鼓" : "弹鼓" : "咚鼓";
    }

    public static String getDynamicLabel(int mode) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mode, null, 248171800923165L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Mode 1 yields the last literal and mode 2 the first; other modes give an empty string.
        return mode != 1 ? mode != 2 ? "" : "人声" : "节拍";
    }

    /**
     * Raw comma-separated custom EQ string that readEqGains parses.
     */
    public static String getEqGainString() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 247935577718302L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return DefaultPrefs.getInstance().getEqValue();
    }

    public static void saveDefaultPrefInt1(Context mContext, int val) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(mContext, val, null, 248111671379999L).isSupported) {
            return;
        }
        DefaultPrefs.getInstance().setEqSurroundSound(val);
    }

    public static void saveDefaultPrefInt2(Context mContext, int val) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(mContext, val, null, 248120261315097L).isSupported) {
            return;
        }
        DefaultPrefs.getInstance().setEqBassBoost(val);
    }

    public static void saveDefaultPrefInt3(Context mContext, int val) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(mContext, val, null, 248115966347800L).isSupported) {
            return;
        }
        DefaultPrefs.getInstance().setEqChannelBalance(val);
    }

    /**
     * Packs the setting as laid out below. rotate must stay within 0..255, bass within 0..2047 and
     * field within 0..7 so the fields do not overlap. Rotate 5, bass on at 200 and field on at 3
     * gives (11 << 20) | (2248 << 8) | 5 = 12109829.
     */
    public static void saveRotateSetting(Rotate3DSetting s) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(s, null, 248008592163359L).isSupported) {
            return;
        }
        // bits 0-7 rotate, bits 8-19 bass (bit 19 = enabled), bits 20-23 field (bit 23 = enabled)
        int packed = ((s.fieldEnabled ? 1 : 0) << 3 | s.field) << 20 | ((s.bassEnabled ? 1 : 0) << 11 | s.bass) << 8;
        DefaultPrefs.getInstance().setViper3dRotate(s.rotate | packed);
    }

    public static void savePanoramaSetting(PanoramaSetting s) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(s, null, 248047246870040L).isSupported) {
            return;
        }
        // Each channel byte comes back as a long from packPanoramaChannel, so the shifts by 32 and
        // 40 keep their bits; an int shifted by 32 would wrap to a shift by 0. Front left open at
        // 50, with everything else closed at 0, stores 178.
        long packed = packPanoramaChannel(s.frontLeftOn, s.frontLeft) | packPanoramaChannel(s.frontRightOn, s.frontRight) << 8
                | packPanoramaChannel(s.centerOn, s.center) << 16 | packPanoramaChannel(s.bassOn, s.bass) << 24
                | packPanoramaChannel(s.rearLeftOn, s.rearLeft) << 32 | packPanoramaChannel(s.rearRightOn, s.rearRight) << 40
                | (s.extraOn ? 1L : 0L) << 48;
        DefaultPrefs.getInstance().setViperPanoramaSetting(packed);
    }

    public static void saveLpSetting(LpSetting s) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(s, null, 248068721706525L).isSupported) {
            return;
        }
        // Pairs with decodeLp: year 1960 with aging 30 gives 501790. An aging above 255 would
        // spill into the year bits.
        DefaultPrefs.getInstance().setViperLpSetting(s.aging | (s.year << 8));
    }

    public static String joinVirSurroundIds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 248141736151582L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Joins the custom scene ids with "-", writing "0" for paths under veRecordRoot, so a, a
        // recorded path and b give "a-0-b". Stays null when there are no ids.
        String ids = null;
        String[] idArray = VirSurroundRepository.getInstance().getCustomSceneIds();
        if (idArray != null && idArray.length != 0) {
            // recorded files are reported as "0"
            ids = idArray[0].startsWith(veRecordRoot) ? "0" : idArray[0];
            for (int i = 1; i < idArray.length; i++) {
                ids = ids + "-" + (idArray[i].startsWith(veRecordRoot) ? "0" : idArray[i]);
            }
        }
        return ids;
    }

    /**
     * Maps effect modes to short A codes and back, and maps B numbers to B codes.
     */
    public static class SpeakerCodes {
        public static String getBLabel(int id) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(id, null, 242455199367194L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Zero and negative ids give an empty string, 1..7 give B1..B7, and any id above 7
            // gives B8.
            if (id <= 0) {
                return "";
            }
            switch (id) {
                case 1:
                    return "B1";
                case 2:
                    return "B2";
                case 3:
                    return "B3";
                case 4:
                    return "B4";
                case 5:
                    return "B5";
                case 6:
                    return "B6";
                case 7:
                    return "B7";
                default:
                    return "B8";
            }
        }

        /**
         * Covers the same fifteen modes as getEffectTitle. A10, A15 and A17 are never produced,
         * and any other mode gives an empty string.
         */
        public static String getALabel(int mode) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(mode, null, 242446609432600L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            switch (mode) {
                case -21:
                    return "A18";
                case -2:
                    return "A3";
                case -1:
                    return "A2";
                case 0:
                    return "A1";
                case -18:
                    return "A16";
                case -17:
                    return "A14";
                case -16:
                    return "A13";
                case -15:
                    return "A12";
                case -14:
                    return "A11";
                case -13:
                    return "A9";
                case -12:
                    return "A8";
                case -11:
                    return "A7";
                case -10:
                    return "A6";
                case -9:
                    return "A5";
                case -8:
                    return "A4";
                default:
                    return "";
            }
        }

        /**
         * Inverse of getALabel for its fifteen codes, so getIndexFromALabel(getALabel(m)) returns
         * m for each of them. Any other label gives 1, the mode disableViper uses to switch every
         * effect off. A null label throws NullPointerException from the String switch.
         */
        public static int getIndexFromALabel(String label) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(label, null, 242450904399897L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            switch (label) {
                case "A1":
                    return 0;
                case "A2":
                    return -1;
                case "A3":
                    return -2;
                case "A4":
                    return -8;
                case "A5":
                    return -9;
                case "A6":
                    return -10;
                case "A7":
                    return -11;
                case "A8":
                    return -12;
                case "A9":
                    return -13;
                case "A11":
                    return -14;
                case "A12":
                    return -15;
                case "A13":
                    return -16;
                case "A14":
                    return -17;
                case "A16":
                    return -18;
                case "A18":
                    return -21;
                default:
                    return 1;
            }
        }
    }
}
