/*
 * Manages a fixed set of audio effects for a player interface that can hold several players. For
 * each player it builds one instance of every effect type, plus rows of 32 numbered AR track
 * effects. All of them start disabled and are registered with the player. Public setters then
 * forward each request to every player's instance of the matching effect, and keep boolean flags
 * that the is-getters report back. Track-scoped calls check the index first and act on the active
 * player's row. Type-based calls find the right effect array by comparing effect types. Apart from
 * the constructor, each method first asks SwordProxy whether to replace its body.
 */
package app.effect4;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.player.kgplayer.IKGPlayerEffect;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.kugouplayer.effect.DraneraEffect;
import com.zaltatro.common.player.kugouplayer.effect.BassBoostEffect;
import com.zaltatro.common.player.kugouplayer.effect.BassEffect;
import com.zaltatro.common.player.kugouplayer.effect.ChannelSwap;
import com.zaltatro.common.player.kugouplayer.effect.DRLEffect;
import com.zaltatro.common.player.kugouplayer.effect.HearingCalibEffect;
import com.zaltatro.common.player.kugouplayer.effect.HearingCalibStageEffect;
import com.zaltatro.common.player.kugouplayer.effect.IIREqualizer;
import com.zaltatro.common.player.kugouplayer.effect.IIREqualizer10;
import com.zaltatro.common.player.kugouplayer.effect.LoudnessBoostEffect;
import com.zaltatro.common.player.kugouplayer.effect.RtReMixerEffect;
import com.zaltatro.common.player.kugouplayer.effect.StretchEffect;
import com.zaltatro.common.player.kugouplayer.effect.SurroundAndVolume;
import com.zaltatro.common.player.kugouplayer.effect.SurroundEffect;
import com.zaltatro.common.player.kugouplayer.effect.ThreeDLiyinPlusEffect;
import com.zaltatro.common.player.kugouplayer.effect.VDEEffect;
import com.zaltatro.common.player.kugouplayer.effect.VIPER3DEffect;
import com.zaltatro.common.player.kugouplayer.effect.VIPERIREffect;
import com.zaltatro.common.player.kugouplayer.effect.VSEnEffect;
import com.zaltatro.common.player.kugouplayer.effect.ViPERAtomsSurroundEffect;
import com.zaltatro.common.player.kugouplayer.effect.ViPERCreativeCoreEffect;
import com.zaltatro.common.player.kugouplayer.effect.VinylEngineEffect;
import com.zaltatro.common.player.kugouplayer.effect.Viper4androidEffect;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.common.player.kugouplayer.effect.ViperIsolateEffect;
import com.zaltatro.common.player.kugouplayer.effect.VipermcsEffect;
import com.zaltatro.common.player.kugouplayer.effect.Virtualizer;
import com.zaltatro.common.player.kugouplayer.effect.VolumeBoostEffect;
import com.zaltatro.common.player.kugouplayer.effect.VolumeEffect;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.util.Arrays;

/**
 * Extends KGCoreEffectController, which supplies the effectOn player interface plus addTrackEffect
 * and isDefaultEq used below. Each per-player array field is created in createEffectInstances with
 * one slot per player, indexed by player position. The constructor must run createEffectInstances
 * before applyAllEffects, because registration reads those arrays.
 */
public class MultiEffectController extends KGCoreEffectController {


    /**
     * The booleans below record the last value passed to the matching setter, and the is-getters
     * return them. They start false, which matches createEffectInstances disabling every effect it
     * builds.
     */
    private boolean wyfEnabled2 = false;
    private boolean clearVoiceEnabled2 = false;
    private boolean dynamicBassEnabled2 = false;

    private boolean viperEnabled2 = false;
    private boolean v4aEnabled2 = false;

    private boolean viper3dEnabled = false;
    private boolean virtualizerEnabled2 = false;
    private boolean atmosEnabled = false;
    /**
     * Package-private and only read here, by isReservedFlag. No method in this class assigns it,
     * so within this class it keeps its initial false.
     */
    boolean flag0Enabled = false;

    private boolean hearingCalibStageEnabled = false;
    private boolean hearingCalibEnabled2 = false;
    private boolean rtReMixerEnabled2 = false;
    private boolean viperIsolateEnabled2 = false;
    private boolean viperArEnabled2 = false;
    private boolean surroundEffectEnabled = false;
    private boolean stretchEnabled2 = false;

    /**
     * Each array below is allocated with the player count, or 1 when there is no player or it
     * reports zero players. Every slot is filled with a fresh instance, so the loops below index
     * into them without null checks.
     */
    private SurroundAndVolume[] surroundAndVolumeEffects;
    private BassEffect[] bassEffects;
    private VolumeBoostEffect[] volumeBoostEffects;
    private IIREqualizer[] iirEqualizers;
    private IIREqualizer10[] iirEqualizers10;
    private BassBoostEffect[] bassBoostEffects;
    private VIPERIREffect[] viperIrEffects;

    private Viper4androidEffect[] viper4androidEffects;
    private VIPER3DEffect[] viper3dEffects;
    private Virtualizer[] virtualizers;
    private ViPERAtomsSurroundEffect[] atmosSurroundEffects;
    private HearingCalibStageEffect[] hearingCalibStageEffects;
    private HearingCalibEffect[] hearingCalibEffects;
    /**
     * Package-private, unlike the other arrays, but allocated and filled the same way in
     * createEffectInstances.
     */
    VinylEngineEffect[] vinylEngineEffects;
    DraneraEffect[] draneraEffects;

    private RtReMixerEffect[] rtReMixerEffects;
    private ViperIsolateEffect[] viperIsolateEffects;
    private ViperAREffect[] viperArEffects;
    private ViPERCreativeCoreEffect[] viperCreativeCoreEffects;
    private SurroundEffect[] surroundEffects;
    private StretchEffect[] stretchEffects;
    private VipermcsEffect[] vipermcsEffects;
    private VDEEffect[] vdeEffects;
    private VolumeEffect[] volumeEffects;
    private ChannelSwap[] channelSwapEffects;
    /**
     * Outer index is the player row; each row holds 32 ViperAREffect instances built by
     * initTrackEffects. It is not part of getAllEffectArrays, so type-based lookups never reach
     * it. releaseAll handles it separately.
     */
    private ViperAREffect[][] viperArEffectsByTrack;
    private ThreeDLiyinPlusEffect[] threeDLiyinPlusEffects;
    private DRLEffect[] drlEffects;
    private LoudnessBoostEffect[] loudnessBoostEffects;
    private VSEnEffect[] vsEnEffects;

    /**
     * Read by setEq with a default of 29. It decides from which Build.VERSION.SDK_INT value the
     * ten-band equalizer array is used instead of iirEqualizers.
     */
    ConfigKey eqConfigKey = new ConfigKey("listen.switchparam.effect.iireq10");

    /**
     * Order matters: the arrays must exist before applyAllEffects hands them to effectOn and
     * builds the track rows. The base constructor receives effectOn first, so this.effectOn is
     * readable in both steps.
     */
    public MultiEffectController(IKGPlayerEffect effectOn) {
        super(effectOn, false);
        createEffectInstances();
        applyAllEffects();
    }

    /**
     * Guards every track-scoped method. The valid range 0..31 matches the 32 slots each row of
     * viperArEffectsByTrack holds.
     */
    private boolean isTrackIndexValid(int trackIndex) {
        if (SwordSwitches.switches5 != null) {
            // The same pattern repeats throughout the class. When SwordSwitches.switches5 is
            // non-null, SwordProxy is asked with the arguments, this, and a per-method long id. If
            // the returned result reports isSupported, its value is unboxed and returned, and the
            // local logic is skipped.
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(trackIndex), this, 458264421233193L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Example: trackIndex 31 passes and 32 fails, so indexing row[trackIndex] on a 32-element
        // row cannot go out of bounds once this returns true.
        return trackIndex >= 0 && trackIndex < 32;
    }

    /**
     * Registers every per-player effect with effectOn, array by array, in the order
     * getAllEffectArrays lists them. It then builds the track effects. Null arrays are skipped,
     * which only happens if createEffectInstances was replaced by the proxy.
     */
    private void applyAllEffects() {
        // The body runs only when no proxy table is set, or the proxy says it does not handle this
        // call. The same negated condition guards every void method in the class.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 457847809399336L).isSupported) {
            for (AudioEffect[] effectArray : getAllEffectArrays()) {
                if (effectArray != null) {
                    addEffectsToPlayer(effectArray);
                }
            }
            // Track effects are created and registered after all per-player arrays. So effectOn
            // sees the per-player effects first, then the 32 track effects for each row.
            initTrackEffects();
        }
    }

    /**
     * Allocates one slot per player for each effect type and fills each slot with a new instance.
     * It then disables all of them. Fields already holding arrays are replaced, not merged.
     */
    private void createEffectInstances() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 457839219464238L).isSupported) {
            // The count falls back to 1 when effectOn is null or reports zero or fewer players.
            // Example: getPlayerCount() returning 2 gives every array length 2; returning 0 gives
            // length 1.
            int length = 1;
            if (this.effectOn != null && this.effectOn.getPlayerCount() > 0) {
                length = this.effectOn.getPlayerCount();
            }
            this.surroundAndVolumeEffects = new SurroundAndVolume[length];
            this.bassEffects = new BassEffect[length];
            this.volumeBoostEffects = new VolumeBoostEffect[length];
            this.iirEqualizers = new IIREqualizer[length];
            this.iirEqualizers10 = new IIREqualizer10[length];
            this.bassBoostEffects = new BassBoostEffect[length];
            this.viperIrEffects = new VIPERIREffect[length];
            this.viper4androidEffects = new Viper4androidEffect[length];
            this.viper3dEffects = new VIPER3DEffect[length];
            this.virtualizers = new Virtualizer[length];
            this.atmosSurroundEffects = new ViPERAtomsSurroundEffect[length];
            this.hearingCalibStageEffects = new HearingCalibStageEffect[length];
            this.hearingCalibEffects = new HearingCalibEffect[length];
            this.vinylEngineEffects = new VinylEngineEffect[length];
            this.draneraEffects = new DraneraEffect[length];
            this.rtReMixerEffects = new RtReMixerEffect[length];
            this.viperIsolateEffects = new ViperIsolateEffect[length];
            this.viperArEffects = new ViperAREffect[length];
            this.surroundEffects = new SurroundEffect[length];
            this.stretchEffects = new StretchEffect[length];
            this.vipermcsEffects = new VipermcsEffect[length];
            this.vdeEffects = new VDEEffect[length];
            this.volumeEffects = new VolumeEffect[length];
            this.channelSwapEffects = new ChannelSwap[length];
            this.viperCreativeCoreEffects = new ViPERCreativeCoreEffect[length];
            this.vsEnEffects = new VSEnEffect[length];
            this.threeDLiyinPlusEffects = new ThreeDLiyinPlusEffect[length];
            this.drlEffects = new DRLEffect[length];
            this.loudnessBoostEffects = new LoudnessBoostEffect[length];
            // Fills index playerIndex of each array, so the instance at index i of any array
            // belongs to player i. addEffectsToPlayer relies on this when it calls addEffect(i,
            // effects[i]).
            for (int playerIndex = 0; playerIndex < length; playerIndex++) {
                this.surroundAndVolumeEffects[playerIndex] = new SurroundAndVolume();
                this.bassEffects[playerIndex] = new BassEffect();
                this.volumeBoostEffects[playerIndex] = new VolumeBoostEffect();
                this.iirEqualizers[playerIndex] = new IIREqualizer();
                this.iirEqualizers10[playerIndex] = new IIREqualizer10();
                this.bassBoostEffects[playerIndex] = new BassBoostEffect();
                this.viperIrEffects[playerIndex] = new VIPERIREffect();
                this.viper4androidEffects[playerIndex] = new Viper4androidEffect();
                this.viper3dEffects[playerIndex] = new VIPER3DEffect();
                this.virtualizers[playerIndex] = new Virtualizer();
                this.atmosSurroundEffects[playerIndex] = new ViPERAtomsSurroundEffect();
                this.hearingCalibStageEffects[playerIndex] = new HearingCalibStageEffect();
                this.hearingCalibEffects[playerIndex] = new HearingCalibEffect();
                this.vinylEngineEffects[playerIndex] = new VinylEngineEffect();
                this.draneraEffects[playerIndex] = new DraneraEffect();
                this.rtReMixerEffects[playerIndex] = new RtReMixerEffect();
                this.viperIsolateEffects[playerIndex] = new ViperIsolateEffect();
                this.viperArEffects[playerIndex] = new ViperAREffect();
                this.surroundEffects[playerIndex] = new SurroundEffect();
                this.stretchEffects[playerIndex] = new StretchEffect();
                this.vipermcsEffects[playerIndex] = new VipermcsEffect();
                this.vdeEffects[playerIndex] = new VDEEffect();
                this.volumeEffects[playerIndex] = new VolumeEffect();
                this.channelSwapEffects[playerIndex] = new ChannelSwap();
                this.viperCreativeCoreEffects[playerIndex] = new ViPERCreativeCoreEffect();
                this.vsEnEffects[playerIndex] = new VSEnEffect();
                this.threeDLiyinPlusEffects[playerIndex] = new ThreeDLiyinPlusEffect();
                this.drlEffects[playerIndex] = new DRLEffect();
                this.loudnessBoostEffects[playerIndex] = new LoudnessBoostEffect();
            }
            // Every effect starts disabled, consistent with the boolean flags' initial false. The
            // null checks are redundant after the fill loop but harmless.
            for (AudioEffect[] effectArray : getAllEffectArrays()) {
                if (effectArray != null) {
                    for (AudioEffect audioEffect : effectArray) {
                        if (audioEffect != null) {
                            audioEffect.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    // Creates 32 AR track effects per player, numbered from 1.
    private void initTrackEffects() {
        // The row count uses the same player-count fallback as createEffectInstances, so rows line
        // up with the per-player arrays. Example: two players give a 2×32 grid.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 457852104366633L).isSupported) {
            int auxiliaryEffectRouteCount = 1;
            if (this.effectOn != null && this.effectOn.getPlayerCount() > 0) {
                auxiliaryEffectRouteCount = this.effectOn.getPlayerCount();
            }
            this.viperArEffectsByTrack = new ViperAREffect[auxiliaryEffectRouteCount][];
            int trackIndex = 0;
            while (true) {
                ViperAREffect[][] viperAREffectArr = this.viperArEffectsByTrack;
                if (trackIndex < viperAREffectArr.length) {
                    // Each row is exactly 32 long, which is the bound isTrackIndexValid checks.
                    viperAREffectArr[trackIndex] = new ViperAREffect[32];
                    for (int index = 1; index <= 32; index++) {
                        ViperAREffect effect = new ViperAREffect();
                        effect.setEnabled(false);
                        // The effect numbered index (1..32) is stored at slot index-1. So a later
                        // trackIndex argument k refers to the effect registered here under number
                        // k+1.
                        this.viperArEffectsByTrack[trackIndex][index - 1] = effect;
                        // Registers with the base class under this row (player) number and track
                        // number. The first argument is the outer row counter, despite its name.
                        addTrackEffect(trackIndex, effect, index);
                    }
                    trackIndex++;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public boolean isViperEnabled() {
        // Every is-getter here follows this shape: a proxy result when supported, otherwise the
        // stored flag. None of them ask the effect objects themselves.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 457890759072810L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Reflects the last setViperEnabled call, which toggles the viperIrEffects array.
        return this.viperEnabled2;
    }

    @Override
    public void setViper3DRotationSpeed(int speed) {
        // Logs on every call, without checking DebugLog.debugEnabled, unlike most setters.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Integer.valueOf(speed), this, 457946593648175L).isSupported) {
            DebugLog.e("KGCoreMultiEffectController", "setVIPER3DRotationSpeed:" + speed);
            // The speed is applied only while the 3D effect is flagged enabled. When it is
            // disabled the value is dropped, not stored, so it must be sent again after enabling.
            if (this.viper3dEnabled && this.viper3dEffects != null) {
                int effectIndex = 0;
                while (true) {
                    VIPER3DEffect[] vIPER3DEffectArr = this.viper3dEffects;
                    if (effectIndex < vIPER3DEffectArr.length) {
                        vIPER3DEffectArr[effectIndex].setRotationSpeed(speed);
                        effectIndex++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public boolean isViper3DEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 457938003713581L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.viper3dEnabled;
    }

    @Override
    public void setAmbientEnabled(boolean enable) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 458023903061033L).isSupported) {
            // The flag is set before the loop, so isAmbientEnabled reflects the request even if
            // atmosSurroundEffects is null.
            this.atmosEnabled = enable;
            if (this.atmosSurroundEffects != null) {
                int index = 0;
                while (true) {
                    ViPERAtomsSurroundEffect[] vIPERAtomsSurroundEffectArr = this.atmosSurroundEffects;
                    if (index < vIPERAtomsSurroundEffectArr.length) {
                        vIPERAtomsSurroundEffectArr[index].setEnabled(enable);
                        index++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public boolean isAmbientEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458019608093736L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.atmosEnabled;
    }

    @Override
    public void setVinylEnabled(boolean enable) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 458058262799913L).isSupported) {
            // Unlike most toggles, no boolean field records this state, and no is-getter for it is
            // shown here.
            if (this.vinylEngineEffects != null) {
                int index = 0;
                while (true) {
                    VinylEngineEffect[] vinylEngineEffectArr = this.vinylEngineEffects;
                    if (index < vinylEngineEffectArr.length) {
                        vinylEngineEffectArr[index].setEnabled(enable);
                        index++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public boolean isReservedFlag() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458053967832616L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Returns flag0Enabled unless the proxy handles the call.
        return this.flag0Enabled;
    }

    @Override
    public void setViperArEnabled(boolean enable) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 458187111820335L).isSupported) {
            // Affects only the per-player viperArEffects, not the 32-slot track effects; those are
            // toggled through setViperTrackArEnabled or setAllViperTrackArEnabled.
            this.viperArEnabled2 = enable;
            // Iterates the field directly, so it expects createEffectInstances to have allocated
            // viperArEffects. The element null check covers empty slots only.
            for (AudioEffect arEffect : this.viperArEffects) {
                if (arEffect != null) {
                    arEffect.setEnabled(enable);
                }
            }
        }
    }

    @Override
    public boolean isViperArEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458182816853038L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.viperArEnabled2;
    }

    @Override
    public void setViperIsolateEnabled(boolean enable) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 458161342016553L).isSupported) {
            // The flag is recorded before any effect is touched, so the getter follows the request
            // even when the array is absent.
            this.viperIsolateEnabled2 = enable;
            ViperIsolateEffect[] viperIsolateEffectArr = this.viperIsolateEffects;
            if (viperIsolateEffectArr != null) {
                for (int index = 0; index < viperIsolateEffectArr.length; index++) {
                    viperIsolateEffectArr[index].setEnabled(enable);
                }
            }
        }
    }

    @Override
    public boolean isViperIsolateEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458157047049256L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.viperIsolateEnabled2;
    }

    @Override
    public void setViperTrackArEnabled(int trackIndex, boolean enable) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(Integer.valueOf(trackIndex), Boolean.valueOf(enable), this, 458260126265896L).isSupported) {
            // An index outside 0..31 returns without any change. The log line is written only when
            // debug logging is on; both branches return.
            if (!isTrackIndexValid(trackIndex)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.e("KGCoreMultiEffectController", "setViperTrackAREnable: not support");
                    return;
                }
                return;
            }
            ViperAREffect[][] viperAREffectArr = this.viperArEffectsByTrack;
            if (viperAREffectArr != null) {
                // Unlike the single-effect track methods, this applies to the same slot in every
                // player row. So all players' effect at track trackIndex share the new state.
                for (ViperAREffect[] trackEffects : viperAREffectArr) {
                    if (trackEffects != null) {
                        trackEffects[trackIndex].setEnabled(enable);
                    }
                }
            }
            if (DebugLog.debugEnabled) {
                DebugLog.e("KGCoreMultiEffectController", "setViperTrackAREnable: trackIndex=" + trackIndex + ", enable=" + enable);
            }
        }
    }

    @Override
    public boolean isVirtualizerEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 457968068485164L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Reflects the last setVirtualizerEnabled call.
        return this.virtualizerEnabled2;
    }

    @Override
    public void setAllViperTrackArEnabled(boolean enable) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 458255831298095L).isSupported) {
            if (DebugLog.debugEnabled) {
                DebugLog.e("KGCoreMultiEffectController", "setViperTrackAREnable: enable=" + enable);
            }
            // Touches all 32 slots in every row. It does not check rows for null, so it expects
            // initTrackEffects to have filled them.
            ViperAREffect[][] viperAREffectArr = this.viperArEffectsByTrack;
            if (viperAREffectArr != null) {
                for (ViperAREffect[] trackEffects : viperAREffectArr) {
                    for (ViperAREffect effect : trackEffects) {
                        effect.setEnabled(enable);
                    }
                }
            }
        }
    }

    @Override
    public boolean isWyfEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 457860694301227L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Reflects the last setWyfEnabled call, which is only updated after the surroundAndVolume
        // effects have been toggled.
        return this.wyfEnabled2;
    }

    @Override
    public void setVirtualizerEnabled(boolean enable) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 457972363452461L).isSupported) {
            if (DebugLog.debugEnabled) {
                DebugLog.e("KGCoreMultiEffectController", "setVirtualizerEnabled:" + enable);
            }
            // Stored before iterating, matching the other toggles, so the getter follows the
            // request regardless of the array.
            this.virtualizerEnabled2 = enable;
            if (this.virtualizers != null) {
                int index = 0;
                while (true) {
                    Virtualizer[] virtualizerArr = this.virtualizers;
                    if (index < virtualizerArr.length) {
                        virtualizerArr[index].setEnabled(enable);
                        index++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public int loadHearingCoeffs(String file) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(file, this, 457989543322153L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Returns -1 when there are no hearing calibration effects. Otherwise it returns whatever
        // the last player's loadCoeffs gave. Example: two players returning 0 then -2 yield -2,
        // and the first player's result is not reported.
        int result = -1;
        if (this.hearingCalibEffects != null) {
            int effectIndex = 0;
            while (true) {
                HearingCalibEffect[] hearingCalibEffectArr = this.hearingCalibEffects;
                if (effectIndex >= hearingCalibEffectArr.length) {
                    break;
                }
                // Every player loads the same file; an earlier player's failure does not stop
                // later players.
                result = hearingCalibEffectArr[effectIndex].loadCoeffs(file);
                effectIndex++;
            }
        }
        return result;
    }

    @Override
    public void setVolumeBalance(int level) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Integer.valueOf(level), this, 458148457114158L).isSupported) {
            if (DebugLog.debugEnabled) {
                DebugLog.log("KGCoreMultiEffectController", "setVolumeBalance:" + level);
            }
            // Clamps the input to 0..100. Example: -5 becomes 0 and 140 becomes 100.
            int level2 = level < 0 ? 0 : level > 100 ? 100 : level;
            float leftRate = 1.0f;
            float rightRate = 1.0f;
            // Below 50, only the right channel is scaled down and the left stays 1.0. Example:
            // level 30 gives rightRate 30/50 = 0.6.
            if (level2 < 50) {
                rightRate = level2 / 50.0f;
            } else {
                // At 50 or above, only the left channel is scaled. Example: level 75 gives
                // leftRate 25/50 = 0.5; level 50 gives 1.0 for both, and level 100 silences the
                // left.
                leftRate = ((100 - level2) * 1.0f) / 50.0f;
            }
            if (DebugLog.debugEnabled) {
                DebugLog.log("KGCoreMultiEffectController", "setVolumeBalance:leftRate=" + leftRate + "rightRate=" + rightRate);
            }
            // The balance goes straight to the player interface, not through any effect array. It
            // assumes effectOn is non-null here.
            this.effectOn.setVolumeBalance(leftRate, rightRate);
        }
    }

    @Override
    public boolean loadViperIrKernel(String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, this, 457899349007404L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Returns false when there are no IR effects. Otherwise it returns the last player's load
        // result; earlier players' results are overwritten.
        boolean isSuccess = false;
        if (this.viperIrEffects != null) {
            int effectIndex = 0;
            while (true) {
                VIPERIREffect[] vIPERIREffectArr = this.viperIrEffects;
                if (effectIndex >= vIPERIREffectArr.length) {
                    break;
                }
                // Each player loads the same kernel path independently.
                isSuccess = vIPERIREffectArr[effectIndex].loadKernelFromeFile(path);
                effectIndex++;
            }
        }
        return isSuccess;
    }

    @Override
    public void setVolumeBoost(int value) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Integer.valueOf(value), this, 458144162146861L).isSupported) {
            if (DebugLog.debugEnabled) {
                DebugLog.log("KGCoreMultiEffectController", "setVolumeBoost:" + value);
            }
            if (this.volumeBoostEffects != null) {
                int effectIndex = 0;
                while (true) {
                    VolumeBoostEffect[] volumeBoostEffectArr = this.volumeBoostEffects;
                    if (effectIndex < volumeBoostEffectArr.length) {
                        // Zero or a negative value disables the boost, but setEnergy still
                        // receives the value. Example: 0 disables it and stores energy 0; 30
                        // enables it with energy 30.
                        volumeBoostEffectArr[effectIndex].setEnabled(value > 0);
                        this.volumeBoostEffects[effectIndex].setEnergy(value);
                        effectIndex++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void releaseAll() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 458371795417130L).isSupported) {
            // Releases every per-player effect, then every track effect. Neither loop skips null
            // arrays or elements. So it expects both createEffectInstances and initTrackEffects to
            // have run, and later calls on released effects are not guarded here.
            for (AudioEffect[] effectArray : getAllEffectArrays()) {
                for (AudioEffect audioEffect : effectArray) {
                    audioEffect.release();
                }
            }
            // Track effects are released separately because getAllEffectArrays does not include
            // viperArEffectsByTrack.
            for (ViperAREffect[] trackEffects : this.viperArEffectsByTrack) {
                for (ViperAREffect effect : trackEffects) {
                    effect.release();
                }
            }
        }
    }

    @Override
    public void setWyfEnabled(boolean enable) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 457864989268524L).isSupported) {
            if (DebugLog.debugEnabled) {
                DebugLog.e("KGCoreMultiEffectController", "setWYFEffectEnable:" + enable);
            }
            // Only enabling pushes the fixed surround, ratio and max-gain values 1.0, 2.0 and 5.0,
            // before the effects are switched on. Disabling leaves the last parameters in place.
            if (enable) {
                setSurroundParams(1.0f, 2.0f, 5.0f);
            }
            if (this.surroundAndVolumeEffects != null) {
                int index = 0;
                while (true) {
                    SurroundAndVolume[] surroundAndVolumeArr = this.surroundAndVolumeEffects;
                    if (index >= surroundAndVolumeArr.length) {
                        break;
                    }
                    surroundAndVolumeArr[index].setEnabled(enable);
                    index++;
                }
            }
            // The flag is written after the effects are toggled, unlike most setters, which write
            // it first.
            this.wyfEnabled2 = enable;
        }
    }

    @Override
    public int resetHearingStage() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458015313125935L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Returns -1 without stage effects. Otherwise it returns the last player's resetStage
        // result.
        int result = -1;
        if (this.hearingCalibStageEffects != null) {
            int effectIndex = 0;
            while (true) {
                HearingCalibStageEffect[] hearingCalibStageEffectArr = this.hearingCalibStageEffects;
                if (effectIndex >= hearingCalibStageEffectArr.length) {
                    break;
                }
                result = hearingCalibStageEffectArr[effectIndex].resetStage();
                effectIndex++;
            }
        }
        return result;
    }

    @Override
    public void setSurroundParams(float surroundValue, float radio, float maxgain) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(Float.valueOf(surroundValue), Float.valueOf(radio), Float.valueOf(maxgain), this, 457869284235821L).isSupported) {
            if (DebugLog.debugEnabled) {
                DebugLog.e("KGCoreMultiEffectController", "setWYFEffectEnable:surround=" + surroundValue + ";radio=" + radio + ";maxgain=" + maxgain);
            }
            if (this.surroundAndVolumeEffects != null) {
                int effectIndex = 0;
                while (true) {
                    SurroundAndVolume[] surroundAndVolumeArr = this.surroundAndVolumeEffects;
                    if (effectIndex < surroundAndVolumeArr.length) {
                        // All three parameters go to each player's instance in turn. There is no
                        // range check here, so the values pass through as given.
                        surroundAndVolumeArr[effectIndex].setSurroundValue(surroundValue);
                        this.surroundAndVolumeEffects[effectIndex].setVolumeRatio(radio);
                        this.surroundAndVolumeEffects[effectIndex].setVolumeMaxGain(maxgain);
                        effectIndex++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void resetVinyl() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 458092622538793L).isSupported) {
            // Resets every player's vinyl engine to defaults whether or not it is enabled. This
            // does not change any boolean flag.
            VinylEngineEffect[] vinylEngineEffectArr = this.vinylEngineEffects;
            if (vinylEngineEffectArr != null) {
                for (int index = 0; index < vinylEngineEffectArr.length; index++) {
                    vinylEngineEffectArr[index].resetToDefault();
                }
            }
        }
    }

    @Override
    public void setVinylWarp(float warp) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Float.valueOf(warp), this, 458079737636398L).isSupported) {
            VinylEngineEffect[] vinylEngineEffectArr = this.vinylEngineEffects;
            if (vinylEngineEffectArr != null) {
                for (int index = 0; index < vinylEngineEffectArr.length; index++) {
                    vinylEngineEffectArr[index].setWarp(warp);
                }
            }
        }
    }

    @Override
    public void resetViper4a() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 457933708746284L).isSupported) {
            // Reset is applied only while the v4a toggle is on; when it is off the call is a
            // no-op.
            if (this.v4aEnabled2 && this.viper4androidEffects != null) {
                int index = 0;
                while (true) {
                    Viper4androidEffect[] viper4androidEffectArr = this.viper4androidEffects;
                    if (index >= viper4androidEffectArr.length) {
                        break;
                    }
                    viper4androidEffectArr[index].resetDefault();
                    index++;
                }
            }
        }
    }

    @Override
    public void setVinylWear(float wear) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Float.valueOf(wear), this, 458088327571496L).isSupported) {
            VinylEngineEffect[] vinylEngineEffectArr = this.vinylEngineEffects;
            if (vinylEngineEffectArr != null) {
                for (int index = 0; index < vinylEngineEffectArr.length; index++) {
                    vinylEngineEffectArr[index].setWear(wear);
                }
            }
        }
    }

    @Override
    public void resumeViper3DAdvance() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 457963773517867L).isSupported) {
            // Resumes every player's 3D effect regardless of viper3dEnabled, unlike the rotation
            // speed and distance setters.
            if (this.viper3dEffects != null) {
                int index = 0;
                while (true) {
                    VIPER3DEffect[] vIPER3DEffectArr = this.viper3dEffects;
                    if (index >= vIPER3DEffectArr.length) {
                        break;
                    }
                    vIPER3DEffectArr[index].resumeAdvance();
                    index++;
                }
            }
        }
    }

    @Override
    public void setVinylYear(float year) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Float.valueOf(year), this, 458066852734507L).isSupported) {
            if (this.vinylEngineEffects != null) {
                int index = 0;
                while (true) {
                    VinylEngineEffect[] vinylEngineEffectArr = this.vinylEngineEffects;
                    if (index < vinylEngineEffectArr.length) {
                        vinylEngineEffectArr[index].setYear(year);
                        index++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public int saveHearingCoeffs(String file) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(file, this, 458011018158638L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int result = -1;
        // Saves from the stage effects (hearingCalibStageEffects), while loadHearingCoeffs loads
        // into hearingCalibEffects. Returns -1 without stage effects, otherwise the last player's
        // save result.
        if (this.hearingCalibStageEffects != null) {
            int effectIndex = 0;
            while (true) {
                HearingCalibStageEffect[] hearingCalibStageEffectArr = this.hearingCalibStageEffects;
                if (effectIndex >= hearingCalibStageEffectArr.length) {
                    break;
                }
                result = hearingCalibStageEffectArr[effectIndex].saveCoeffsToFile(file);
                effectIndex++;
            }
        }
        return result;
    }

    @Override
    public int setHearingStageValue(int level) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(level), this, 458006723191341L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Sends the level to each stage effect; the returned value is the last player's, or -1
        // when the array is null or empty.
        int result = -1;
        if (this.hearingCalibStageEffects != null) {
            int effectIndex = 0;
            while (true) {
                HearingCalibStageEffect[] hearingCalibStageEffectArr = this.hearingCalibStageEffects;
                if (effectIndex >= hearingCalibStageEffectArr.length) {
                    break;
                }
                result = hearingCalibStageEffectArr[effectIndex].stageSetValue(level);
                effectIndex++;
            }
        }
        return result;
    }

    @Override
    public void setViper3DAdvanceAngle(float angle) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Float.valueOf(angle), this, 457955183583273L).isSupported) {
            // Applied whether or not the 3D effect is enabled.
            if (this.viper3dEffects != null) {
                int index = 0;
                while (true) {
                    VIPER3DEffect[] vIPER3DEffectArr = this.viper3dEffects;
                    if (index < vIPER3DEffectArr.length) {
                        vIPER3DEffectArr[index].setAdvanceToTargetAngle(angle);
                        index++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public boolean isStretchEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458298780972073L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.stretchEnabled2;
    }

    @Override
    public int setAmbientWidth(float width) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Float.valueOf(width), this, 458045377897518L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Returns -1 with no ambient effects, else the last player's setAmbientWidth result; the
        // ambient toggle is not checked.
        int result = -1;
        if (this.atmosSurroundEffects != null) {
            int index = 0;
            while (true) {
                ViPERAtomsSurroundEffect[] vIPERAtomsSurroundEffectArr = this.atmosSurroundEffects;
                if (index >= vIPERAtomsSurroundEffectArr.length) {
                    break;
                }
                result = vIPERAtomsSurroundEffectArr[index].setAmbientWidth(width);
                index++;
            }
        }
        return result;
    }

    @Override
    public int addViperArSpeaker(float frontAngle, float sideAngle, float rearAngle, int devDistance, int targetDistance, float gain) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(Float.valueOf(frontAngle), Float.valueOf(sideAngle), Float.valueOf(rearAngle), Integer.valueOf(devDistance), Integer.valueOf(targetDistance), Float.valueOf(gain), this, 458204291690027L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Adds the speaker to each player's AR effect. The returned value is the last non-null
        // effect's result, or -1 if none ran.
        ViperAREffect[] viperAREffectArr = this.viperArEffects;
        int result = -1;
        if (viperAREffectArr != null) {
            for (ViperAREffect effect : viperAREffectArr) {
                if (effect != null) {
                    result = effect.addSpeaker(frontAngle, sideAngle, rearAngle, devDistance, targetDistance, gain);
                }
            }
        }
        return result;
    }

    @Override
    public int setRtReMixerBpm(int volume) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(volume), this, 458114097375278L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // The variable result serves first as the loop counter and then holds the return value.
        // With a null or empty array the method returns 0, not an error code.
        RtReMixerEffect[] rtReMixerEffectArr = this.rtReMixerEffects;
        int result = 0;
        if (rtReMixerEffectArr != null) {
            int isEnable = 0;
            while (result < rtReMixerEffectArr.length) {
                isEnable = rtReMixerEffectArr[result].setBPM(volume);
                result++;
            }
            // Reports only the last player's setBPM return value.
            result = isEnable;
        }
        return result;
    }

    @Override
    public int[] viperArBatchAddSpeaker(int trackIndex, byte[] speakerInfos) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Integer.valueOf(trackIndex), speakerInfos, this, 458277306135084L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        // Returns null both for an out-of-range index and, further down, when no row is available.
        // Callers cannot tell the two cases apart by the result.
        if (!isTrackIndexValid(trackIndex)) {
            if (DebugLog.debugEnabled) {
                DebugLog.e("KGCoreMultiEffectController", "viperARBatchAddSpeaker: not found effect index=" + trackIndex);
            }
            return null;
        }
        ViperAREffect effect = null;
        ViperAREffect[][] viperAREffectArr = this.viperArEffectsByTrack;
        if (viperAREffectArr != null) {
            // Uses the active player's row when effectOn exists, its index is inside the outer
            // array and that row is non-null. Otherwise it falls back to row 0. Example: with two
            // rows and active index 1, row 1 is used; with active index -1, row 0.
            if (this.effectOn != null && this.effectOn.getActivePlayerIndex() >= 0 && this.effectOn.getActivePlayerIndex() < viperAREffectArr.length && viperAREffectArr[this.effectOn.getActivePlayerIndex()] != null) {
                effect = viperAREffectArr[this.effectOn.getActivePlayerIndex()][trackIndex];
            } else if (viperAREffectArr.length > 0 && viperAREffectArr[0] != null) {
                effect = viperAREffectArr[0][trackIndex];
            }
        }
        // Unlike setViperTrackArEnabled, only the chosen row receives the speakers; the other
        // player rows are left unchanged.
        int[] result = effect != null ? effect.batchAddSpeaker(speakerInfos) : null;
        if (DebugLog.debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("viperARBatchAddSpeaker: trackIndex=");
            sb.append(trackIndex);
            sb.append(", speakerIds size=");
            sb.append(result != null ? result.length : 0);
            DebugLog.e("KGCoreMultiEffectController", sb.toString());
        }
        return result;
    }

    @Override
    public int setAmbientCenterGain(float gain) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Float.valueOf(gain), this, 458032492995627L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Returns -1 when there are no ambient effects, else the last player's setCenterGain
        // result.
        int result = -1;
        if (this.atmosSurroundEffects != null) {
            int index = 0;
            while (true) {
                ViPERAtomsSurroundEffect[] vIPERAtomsSurroundEffectArr = this.atmosSurroundEffects;
                if (index >= vIPERAtomsSurroundEffectArr.length) {
                    break;
                }
                result = vIPERAtomsSurroundEffectArr[index].setCenterGain(gain);
                index++;
            }
        }
        return result;
    }

    @Override
    public int[] batchAddSpeakers(byte[] speakerInfos) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(speakerInfos, this, 458230061494313L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        // Works on the per-player AR effects. The IDs returned are those from the last non-null
        // effect, or null if none exists.
        ViperAREffect[] viperAREffectArr = this.viperArEffects;
        int[] result = null;
        if (viperAREffectArr != null) {
            for (ViperAREffect effect : viperAREffectArr) {
                if (effect != null) {
                    result = effect.batchAddSpeaker(speakerInfos);
                }
            }
        }
        return result;
    }

    @Override
    public void setClearVoiceEnabled(boolean enable) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 457886464105513L).isSupported) {
            if (DebugLog.debugEnabled) {
                DebugLog.e("KGCoreMultiEffectController", "setClearVoice:" + enable);
            }
            // Clear voice and dynamic bass share one BassEffect per player, so each toggle must
            // consider the other's flag. The field is written before the loop so the OR below sees
            // the new value.
            this.clearVoiceEnabled2 = enable;
            if (this.bassEffects != null) {
                int index = 0;
                while (true) {
                    BassEffect[] bassEffectArr = this.bassEffects;
                    if (index >= bassEffectArr.length) {
                        return;
                    }
                    // The effect stays enabled while either feature is on. Example: dynamic bass
                    // on and clear voice turned off keeps it enabled; it is disabled only when
                    // both flags are false.
                    bassEffectArr[index].setEnabled(this.clearVoiceEnabled2 || this.dynamicBassEnabled2);
                    this.bassEffects[index].enableClearVoice(enable);
                    index++;
                }
            }
        }
    }

    @Override
    public void viperArBatchRemoveSpeaker(int trackIndex, int[] speakerIds) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Integer.valueOf(trackIndex), speakerIds, this, 458281601102381L).isSupported) {
            return;
        }
        // An invalid index returns before any row lookup.
        if (!isTrackIndexValid(trackIndex)) {
            if (DebugLog.debugEnabled) {
                DebugLog.e("KGCoreMultiEffectController", "viperARBatchRemoveSpeaker: not found effect index=" + trackIndex);
            }
            return;
        }
        ViperAREffect effect = null;
        ViperAREffect[][] viperAREffectArr = this.viperArEffectsByTrack;
        if (viperAREffectArr != null) {
            // Same row selection as viperArBatchAddSpeaker: the active player's row when valid,
            // else row 0. Only one row's speakers are removed.
            if (this.effectOn != null && this.effectOn.getActivePlayerIndex() >= 0 && this.effectOn.getActivePlayerIndex() < viperAREffectArr.length && viperAREffectArr[this.effectOn.getActivePlayerIndex()] != null) {
                effect = viperAREffectArr[this.effectOn.getActivePlayerIndex()][trackIndex];
            } else if (viperAREffectArr.length > 0 && viperAREffectArr[0] != null) {
                effect = viperAREffectArr[0][trackIndex];
            }
        }
        if (effect != null) {
            effect.batchRemoveSpeaker(speakerIds);
        }
    }

    @Override
    public int setAmbientChannelConfig(int ambientFlag, int virtualOverheadSpeaker, int ambientFrontChannels, float virtualizationStrength) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(Integer.valueOf(ambientFlag), Integer.valueOf(virtualOverheadSpeaker), Integer.valueOf(ambientFrontChannels), Float.valueOf(virtualizationStrength), this, 458049672864815L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Passes all four values to each player's ambient effect. Returns -1 without effects, else
        // the last setConfigChannel result.
        int result = -1;
        if (this.atmosSurroundEffects != null) {
            int index = 0;
            while (true) {
                ViPERAtomsSurroundEffect[] vIPERAtomsSurroundEffectArr = this.atmosSurroundEffects;
                if (index >= vIPERAtomsSurroundEffectArr.length) {
                    break;
                }
                result = vIPERAtomsSurroundEffectArr[index].setConfigChannel(ambientFlag, virtualOverheadSpeaker, ambientFrontChannels, virtualizationStrength);
                index++;
            }
        }
        return result;
    }

    @Override
    public void removeSpeakers(int[] speakerIds) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(speakerIds, this, 458234356461610L).isSupported) {
            // Removes the given IDs from every player's AR effect, not from the track effects.
            ViperAREffect[] viperAREffectArr = this.viperArEffects;
            if (viperAREffectArr != null) {
                for (ViperAREffect effect : viperAREffectArr) {
                    if (effect != null) {
                        effect.batchRemoveSpeaker(speakerIds);
                    }
                }
            }
        }
    }

    @Override
    public void setVinylDirt(float dirt) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Float.valueOf(dirt), this, 458084032603695L).isSupported) {
            VinylEngineEffect[] vinylEngineEffectArr = this.vinylEngineEffects;
            if (vinylEngineEffectArr != null) {
                for (int index = 0; index < vinylEngineEffectArr.length; index++) {
                    vinylEngineEffectArr[index].setDirt(dirt);
                }
            }
        }
    }

    @Override
    public void viperArBatchSetSpeakerLocations(int trackIndex, byte[] speakerLocations) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(Integer.valueOf(trackIndex), speakerLocations, this, 458285896069678L).isSupported) {
            // Rejects indexes outside 0..31 before any lookup; both branches return.
            if (!isTrackIndexValid(trackIndex)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.e("KGCoreMultiEffectController", "viperARBatchSetSpeakerLocations: not found effect index=" + trackIndex);
                    return;
                }
                return;
            }
            ViperAREffect effect = null;
            ViperAREffect[][] viperAREffectArr = this.viperArEffectsByTrack;
            if (viperAREffectArr != null) {
                // Picks one row as in the other single-track methods, so only that player's track
                // effect gets the locations.
                if (this.effectOn != null && this.effectOn.getActivePlayerIndex() >= 0 && this.effectOn.getActivePlayerIndex() < viperAREffectArr.length && viperAREffectArr[this.effectOn.getActivePlayerIndex()] != null) {
                    effect = viperAREffectArr[this.effectOn.getActivePlayerIndex()][trackIndex];
                } else if (viperAREffectArr.length > 0 && viperAREffectArr[0] != null) {
                    effect = viperAREffectArr[0][trackIndex];
                }
            }
            if (effect != null) {
                effect.batchSetSpeakerLocations(speakerLocations);
            }
            if (DebugLog.debugEnabled) {
                DebugLog.e("KGCoreMultiEffectController", "viperARBatchSetSpeakerLocations: trackIndex=" + trackIndex);
            }
        }
    }

    @Override
    public void setVinylDiscYear(float year) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Float.valueOf(year), this, 458071147701804L).isSupported) {
            if (this.vinylEngineEffects != null) {
                int index = 0;
                while (true) {
                    VinylEngineEffect[] vinylEngineEffectArr = this.vinylEngineEffects;
                    if (index < vinylEngineEffectArr.length) {
                        vinylEngineEffectArr[index].setDiscYear(year);
                        index++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void setSpeakerLocations(byte[] speakerLocations) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(speakerLocations, this, 458225766527016L).isSupported) {
            // Sends the same location bytes to every player's AR effect.
            ViperAREffect[] viperAREffectArr = this.viperArEffects;
            if (viperAREffectArr != null) {
                for (ViperAREffect effect : viperAREffectArr) {
                    if (effect != null) {
                        effect.batchSetSpeakerLocations(speakerLocations);
                    }
                }
            }
        }
    }

    @Override
    public void setDynamicBassEnabled(boolean enable) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 457877874170415L).isSupported) {
            if (DebugLog.debugEnabled) {
                DebugLog.e("KGCoreMultiEffectController", "setDynamicBass:" + enable);
            }
            // Written before the loop so the shared enable decision below includes this change.
            this.dynamicBassEnabled2 = enable;
            if (this.bassEffects != null) {
                int index = 0;
                while (true) {
                    BassEffect[] bassEffectArr = this.bassEffects;
                    if (index >= bassEffectArr.length) {
                        return;
                    }
                    // Same rule as setClearVoiceEnabled: enabled if either clear voice or dynamic
                    // bass is on. Example: both off after this call disables the effect.
                    bassEffectArr[index].setEnabled(this.clearVoiceEnabled2 || this.dynamicBassEnabled2);
                    this.bassEffects[index].enableDynamicBass(enable);
                    index++;
                }
            }
        }
    }

    @Override
    public byte[] getAllSpeakersStatus2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458238651428907L);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        // Returns the status bytes of the last non-null per-player AR effect, or null when there
        // are none.
        ViperAREffect[] viperAREffectArr = this.viperArEffects;
        byte[] result = null;
        if (viperAREffectArr != null) {
            for (ViperAREffect effect : viperAREffectArr) {
                if (effect != null) {
                    result = effect.getAllSpeakersStatus();
                }
            }
        }
        return result;
    }

    @Override
    public void setEq(int[] eq) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(eq, this, 458139867179564L).isSupported) {
            if (DebugLog.debugEnabled) {
                DebugLog.log("KGCoreMultiEffectController", "setEQ:" + Arrays.toString(eq));
            }
            // The 10-band equalizer is used from the configured API level on.
            int eq10Api = ConfigManager2.getInstance().getInt(this.eqConfigKey, 29);
            // A char serves as the array index. It starts at 0 and counts up like an int, so
            // arrays up to 65535 long are covered.
            char c = 0;
            if (Build.VERSION.SDK_INT >= eq10Api) {
                IIREqualizer10[] iIREqualizer10Arr = this.iirEqualizers10;
                if (iIREqualizer10Arr != null) {
                    while (c < iIREqualizer10Arr.length) {
                        iIREqualizer10Arr[c].setEQValue(eq);
                        // The equalizer is switched on only when isDefaultEq says the values are
                        // not the default. Setting default values therefore disables it, and the
                        // values are still stored first.
                        iIREqualizer10Arr[c].setEnabled(!isDefaultEq(eq));
                        c = (char) (c + 1);
                    }
                    return;
                }
                return;
            }
            // On lower SDK levels the older IIREqualizer array receives the values. The ten-band
            // array is left untouched in that case, and vice versa.
            IIREqualizer[] iIREqualizerArr = this.iirEqualizers;
            if (iIREqualizerArr != null) {
                while (c < iIREqualizerArr.length) {
                    iIREqualizerArr[c].setEQValue(eq);
                    iIREqualizerArr[c].setEnabled(!isDefaultEq(eq));
                    c = (char) (c + 1);
                }
            }
        }
    }

    @Override
    public byte[] viperArGetAllSpeakersStatus(int trackIndex) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(trackIndex), this, 458273011167787L);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        // Returns null for an index outside 0..31.
        if (!isTrackIndexValid(trackIndex)) {
            if (DebugLog.debugEnabled) {
                DebugLog.e("KGCoreMultiEffectController", "viperARGetAllSpeakersStatus: not found effect index=" + trackIndex);
            }
            return null;
        }
        ViperAREffect effect = null;
        // Selects the active player's row when it is valid, else row 0, then returns that track's
        // status. It returns null when no row is available.
        ViperAREffect[][] viperAREffectArr = this.viperArEffectsByTrack;
        if (viperAREffectArr != null) {
            if (this.effectOn != null && this.effectOn.getActivePlayerIndex() >= 0 && this.effectOn.getActivePlayerIndex() < viperAREffectArr.length && viperAREffectArr[this.effectOn.getActivePlayerIndex()] != null) {
                effect = viperAREffectArr[this.effectOn.getActivePlayerIndex()][trackIndex];
            } else if (viperAREffectArr.length > 0 && viperAREffectArr[0] != null) {
                effect = viperAREffectArr[0][trackIndex];
            }
        }
        if (effect != null) {
            return effect.getAllSpeakersStatus();
        }
        return null;
    }

    @Override
    public void setEffectEnabled(@IntRange(from = -2147483648L) int effectType, byte[] playerFlag, boolean enable, byte[] extraInfo) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy4Arg(Integer.valueOf(effectType), playerFlag, Boolean.valueOf(enable), extraInfo, this, 458328845743656L).isSupported) {
            // The lookup depends only on effectType; playerFlag is passed along to the proxy but
            // does not affect which array is found.
            AudioEffect[] effectArray = getEffectArrayByType(effectType, playerFlag);
            if (effectArray != null) {
                // Branches compare array references, not types. Arrays with a dedicated setter go
                // through it, so the matching boolean flag stays in sync with the effects.
                if (effectArray == this.surroundAndVolumeEffects) {
                    setWyfEnabled(enable);
                } else if (effectArray == this.bassEffects) {
                    // For the shared bass array, extraInfo decides the feature. Bytes reading
                    // "DynamicBass" toggle dynamic bass; any other text or null toggles clear
                    // voice.
                    String stringExtra = extraInfo != null ? new String(extraInfo) : null;
                    if ("DynamicBass".equals(stringExtra)) {
                        setDynamicBassEnabled(enable);
                    } else {
                        setClearVoiceEnabled(enable);
                    }
                } else if (effectArray == this.viperIrEffects) {
                    setViperEnabled(enable);
                } else if (effectArray == this.viper4androidEffects) {
                    setV4aEnabled(enable);
                } else if (effectArray == this.viper3dEffects) {
                    setViper3DEnabled(enable);
                } else if (effectArray == this.virtualizers) {
                    setVirtualizerEnabled(enable);
                } else if (effectArray == this.atmosSurroundEffects) {
                    setAmbientEnabled(enable);
                } else if (effectArray == this.hearingCalibStageEffects) {
                    setHearingStageEnabled(enable);
                } else if (effectArray == this.hearingCalibEffects) {
                    setHearingCalibEnabled(enable);
                } else if (effectArray == this.vinylEngineEffects) {
                    setVinylEnabled(enable);
                } else if (effectArray == this.rtReMixerEffects) {
                    setRtReMixerEnabled(enable);
                } else if (effectArray == this.viperIsolateEffects) {
                    setViperIsolateEnabled(enable);
                } else if (effectArray == this.viperArEffects) {
                    setViperArEnabled(enable);
                } else if (effectArray == this.surroundEffects) {
                    // The surround effects have no single setter taking a boolean, so the flag and
                    // every player's instance are updated here.
                    this.surroundEffectEnabled = enable;
                    for (AudioEffect audio : effectArray) {
                        if (audio != null) {
                            audio.setEnabled(enable);
                        }
                    }
                } else if (effectArray == this.stretchEffects) {
                    setStretchEnabled(enable);
                } else if (effectArray == this.volumeBoostEffects || effectArray == this.iirEqualizers || effectArray == this.bassBoostEffects || effectArray == this.vipermcsEffects) {
                    for (AudioEffect audioEffect : effectArray) {
                        if (audioEffect != null) {
                            audioEffect.setEnabled(enable);
                        }
                    }
                } else if (Arrays.equals(playerFlag, AudioEffect.FLAG_ACTIVE_PLAYER_BYTES)) {
                    AudioEffect[] activeEffects = getEffectArrayByType(effectType, playerFlag);
                    int activeIndex = this.effectOn.getActivePlayerIndex();
                    if (activeIndex >= 0 && activeIndex < activeEffects.length) {
                        activeEffects[activeIndex].setEnabled(enable);
                    }
                } else if (Arrays.equals(playerFlag, AudioEffect.FLAG_STANDBY_PLAYER_BYTES)) {
                    AudioEffect[] audioEffects = getEffectArrayByType(effectType, playerFlag);
                    int activeIndex = this.effectOn.getActivePlayerIndex();
                    for (int i2 = 0; i2 < this.effectOn.getPlayerCount(); i2++) {
                        if (i2 != activeIndex) {
                            audioEffects[i2].setEnabled(enable);
                            return;
                        }
                    }
                } else {
                    // With no recognised flag, every player's effect in the array is toggled.
                    for (AudioEffect audioEffect2 : effectArray) {
                        if (audioEffect2 != null) {
                            audioEffect2.setEnabled(enable);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int[] getSupportSpeakerTypes(int speakerDev) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(speakerDev), this, 458242946396204L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        // Returns the types reported by the last non-null per-player AR effect, or null when there
        // are none.
        ViperAREffect[] viperAREffectArr = this.viperArEffects;
        int[] result = null;
        if (viperAREffectArr != null) {
            for (ViperAREffect effect : viperAREffectArr) {
                if (effect != null) {
                    result = effect.getSupportSpeakerTypes(speakerDev);
                }
            }
        }
        return result;
    }

    @Override
    public int setEffectParameter(@IntRange(from = -2147483648L) int effectType, byte[] playerFlag, byte[] paramInput, byte[] extraInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(Integer.valueOf(effectType), playerFlag, paramInput, extraInfo, this, 458320255808558L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // The array is found by type alone. Every effect in it whose own type equals effectType
        // receives the parameters, whatever playerFlag says.
        AudioEffect[] effectArr = getEffectArrayByType(effectType, playerFlag);
        // -1234 is returned when no array matches the type or no effect in it has that type.
        int result = -1234;
        if (effectArr != null && effectArr.length > 0) {
            for (AudioEffect effect : effectArr) {
                if (effect != null && effect.getEffectType() == effectType) {
                    result = effect.exportSetParameter(paramInput, extraInfo);
                }
            }
        }
        return result;
    }

    @Override
    public void initViperArWorld(int trackIndex, float width, float length, float height, int reflectionType) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy5Arg(Integer.valueOf(trackIndex), Float.valueOf(width), Float.valueOf(length), Float.valueOf(height), Integer.valueOf(reflectionType), this, 458268716200490L).isSupported) {
            if (!isTrackIndexValid(trackIndex)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.e("KGCoreMultiEffectController", "viperARInitAndSetWord: not found effect index=" + trackIndex);
                    return;
                }
                return;
            }
            ViperAREffect[][] viperAREffectArr = this.viperArEffectsByTrack;
            if (viperAREffectArr != null) {
                // Sets the world for this track slot in every player row, like
                // setViperTrackArEnabled.
                for (ViperAREffect[] trackEffects : viperAREffectArr) {
                    if (trackEffects != null) {
                        trackEffects[trackIndex].setWorld(width, length, height, reflectionType);
                    }
                }
            }
            if (DebugLog.debugEnabled) {
                DebugLog.e("KGCoreMultiEffectController", "viperARInitAndSetWord: trackIndex=" + trackIndex);
            }
        }
    }

    @Override
    public int setFrontWidth2(float width) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Float.valueOf(width), this, 458041082930221L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Returns -1 with no ambient effects, else the last player's setFrontWidth result.
        int result = -1;
        if (this.atmosSurroundEffects != null) {
            int index = 0;
            while (true) {
                ViPERAtomsSurroundEffect[] vIPERAtomsSurroundEffectArr = this.atmosSurroundEffects;
                if (index >= vIPERAtomsSurroundEffectArr.length) {
                    break;
                }
                result = vIPERAtomsSurroundEffectArr[index].setFrontWidth(width);
                index++;
            }
        }
        return result;
    }

    @Override
    public void removeSpeaker(int speakerId) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Integer.valueOf(speakerId), this, 458208586657324L).isSupported) {
            // Removes the speaker ID from every player's AR effect.
            ViperAREffect[] viperAREffectArr = this.viperArEffects;
            if (viperAREffectArr != null) {
                for (ViperAREffect effect : viperAREffectArr) {
                    if (effect != null) {
                        effect.removeSpeaker(speakerId);
                    }
                }
            }
        }
    }

    @Override
    public void setHearingCalibEnabled(boolean enable) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 457985248354856L).isSupported) {
            // The flag is set before the effects, so isHearingCalibEnabled reports the request
            // even when the array is null.
            this.hearingCalibEnabled2 = enable;
            if (this.hearingCalibEffects != null) {
                int index = 0;
                while (true) {
                    HearingCalibEffect[] hearingCalibEffectArr = this.hearingCalibEffects;
                    if (index < hearingCalibEffectArr.length) {
                        hearingCalibEffectArr[index].setEnabled(enable);
                        index++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void setViperArLocationCommand(int trackIndex, ViperAREffect.LocationCommand locationCommand) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(Integer.valueOf(trackIndex), locationCommand, this, 458290191036975L).isSupported) {
            if (!isTrackIndexValid(trackIndex)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.e("KGCoreMultiEffectController", "viperARBatchSetSpeakerLocations: not found effect index=" + trackIndex);
                    return;
                }
                return;
            }
            // Only one row gets the command: the active player's row if it is valid, else row 0.
            ViperAREffect effect = null;
            ViperAREffect[][] viperAREffectArr = this.viperArEffectsByTrack;
            if (viperAREffectArr != null) {
                if (this.effectOn != null && this.effectOn.getActivePlayerIndex() >= 0 && this.effectOn.getActivePlayerIndex() < viperAREffectArr.length && viperAREffectArr[this.effectOn.getActivePlayerIndex()] != null) {
                    effect = viperAREffectArr[this.effectOn.getActivePlayerIndex()][trackIndex];
                } else if (viperAREffectArr.length > 0 && viperAREffectArr[0] != null) {
                    effect = viperAREffectArr[0][trackIndex];
                }
            }
            if (effect != null) {
                effect.setLocationCommand(locationCommand);
            }
        }
    }

    @Override
    public void setHearingStageEnabled(boolean enable) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 457998133256747L).isSupported) {
            // The stage toggle is kept separately from the calibration toggle in
            // setHearingCalibEnabled; each has its own array and flag.
            this.hearingCalibStageEnabled = enable;
            if (this.hearingCalibStageEffects != null) {
                int index = 0;
                while (true) {
                    HearingCalibStageEffect[] hearingCalibStageEffectArr = this.hearingCalibStageEffects;
                    if (index < hearingCalibStageEffectArr.length) {
                        hearingCalibStageEffectArr[index].setEnabled(enable);
                        index++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void setLocationCommand2(ViperAREffect.LocationCommand locationCommand) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(locationCommand, this, 458247241363501L).isSupported) {
            // Forwards the same command object to every player's AR effect.
            ViperAREffect[] viperAREffectArr = this.viperArEffects;
            if (viperAREffectArr != null) {
                for (ViperAREffect effect : viperAREffectArr) {
                    if (effect != null) {
                        effect.setLocationCommand(locationCommand);
                    }
                }
            }
        }
    }

    @Override
    public int setLfeFrequency(float boostGain) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Float.valueOf(boostGain), this, 458028198028330L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Returns -1 with no ambient effects, else the last player's setLFEFrequency result.
        int result = -1;
        if (this.atmosSurroundEffects != null) {
            int index = 0;
            while (true) {
                ViPERAtomsSurroundEffect[] vIPERAtomsSurroundEffectArr = this.atmosSurroundEffects;
                if (index >= vIPERAtomsSurroundEffectArr.length) {
                    break;
                }
                result = vIPERAtomsSurroundEffectArr[index].setLFEFrequency(boostGain);
                index++;
            }
        }
        return result;
    }

    @Override
    public void setLocationCommandFromBytes(byte[] locationCommand) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(locationCommand, this, 458251536330798L).isSupported) {
            // Forwards the raw bytes to every player's AR effect; this method does not parse them.
            ViperAREffect[] viperAREffectArr = this.viperArEffects;
            if (viperAREffectArr != null) {
                for (ViperAREffect effect : viperAREffectArr) {
                    if (effect != null) {
                        effect.setLocationCommandFormBytes(locationCommand);
                    }
                }
            }
        }
    }

    @Override
    public void setBassBoostLevel(int level) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Integer.valueOf(level), this, 458152752081455L).isSupported) {
            if (DebugLog.debugEnabled) {
                DebugLog.log("KGCoreMultiEffectController", "setBassBoostLevel:" + level);
            }
            // Maps 0..100 onto 0..20 with integer division, computed in int. Example: 50 gives 10,
            // 100 gives 20, and 4 gives 80/100 = 0.
            int levelTmp = (level * 20) / 100;
            if (this.bassBoostEffects != null) {
                int effectIndex = 0;
                while (true) {
                    BassBoostEffect[] bassBoostEffectArr = this.bassBoostEffects;
                    if (effectIndex < bassBoostEffectArr.length) {
                        // A scaled level of 0 disables the boost. Example: any input from 0 to 4
                        // turns it off, though setLevel still receives 0.
                        bassBoostEffectArr[effectIndex].setEnabled(levelTmp > 0);
                        this.bassBoostEffects[effectIndex].setLevel(levelTmp);
                        effectIndex++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public int setHearingLevel(int level) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(level), this, 457976658419758L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Returns -1 when there are no calibration effects, else the last player's setLevel
        // result.
        int result = -1;
        if (this.hearingCalibEffects != null) {
            int index = 0;
            while (true) {
                HearingCalibEffect[] hearingCalibEffectArr = this.hearingCalibEffects;
                if (index >= hearingCalibEffectArr.length) {
                    break;
                }
                result = hearingCalibEffectArr[index].setLevel(level);
                index++;
            }
        }
        return result;
    }

    @Override
    public void setOverallVolume(float level) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Float.valueOf(level), this, 458191406788136L).isSupported) {
            // Sets the volume on the per-player AR effects only, not on the track effects.
            ViperAREffect[] viperAREffectArr = this.viperArEffects;
            if (viperAREffectArr != null) {
                for (ViperAREffect effect : viperAREffectArr) {
                    if (effect != null) {
                        effect.setOverallVolume(level);
                    }
                }
            }
        }
    }

    @Override
    public void setSurroundLevel(@IntRange(from = 0, to = 100) int level) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Integer.valueOf(level), this, 458294486004776L).isSupported) {
            // Zero or negative levels turn every surround effect off and clear the flag. The last
            // surround value is not changed.
            if (level <= 0) {
                SurroundEffect[] surroundEffectArr = this.surroundEffects;
                if (surroundEffectArr != null) {
                    for (AudioEffect audio : surroundEffectArr) {
                        if (audio != null) {
                            audio.setEnabled(false);
                        }
                    }
                }
                this.surroundEffectEnabled = false;
                return;
            }
            // Clamps the upper end to 100. Example: 150 is sent as 100, while 40 passes unchanged.
            int level2 = level > 100 ? 100 : level;
            SurroundEffect[] surroundEffectArr2 = this.surroundEffects;
            if (surroundEffectArr2 != null) {
                for (SurroundEffect audio2 : surroundEffectArr2) {
                    if (audio2 != null) {
                        audio2.setSurround(level2);
                        // Enables an effect only while the flag is still false. Once enabled,
                        // later level changes just update the value.
                        if (!this.surroundEffectEnabled) {
                            audio2.setEnabled(true);
                        }
                    }
                }
                // Set only when the array exists, so with no surround effects the flag keeps its
                // previous value.
                this.surroundEffectEnabled = true;
            }
        }
    }

    @Override
    public int setOverallGain2(float gain) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Float.valueOf(gain), this, 458036787962924L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Returns -1 with no ambient effects, else the last player's setOverallGain result.
        int result = -1;
        if (this.atmosSurroundEffects != null) {
            int index = 0;
            while (true) {
                ViPERAtomsSurroundEffect[] vIPERAtomsSurroundEffectArr = this.atmosSurroundEffects;
                if (index >= vIPERAtomsSurroundEffectArr.length) {
                    break;
                }
                result = vIPERAtomsSurroundEffectArr[index].setOverallGain(gain);
                index++;
            }
        }
        return result;
    }

    @Override
    public void setProcessMode(int mode) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Integer.valueOf(mode), this, 458199996722730L).isSupported) {
            // Sets the mode on each player's AR effect; the track effects keep their own mode.
            ViperAREffect[] viperAREffectArr = this.viperArEffects;
            if (viperAREffectArr != null) {
                for (ViperAREffect effect : viperAREffectArr) {
                    if (effect != null) {
                        effect.setProcessMode(mode);
                    }
                }
            }
        }
    }

    @Override
    public int setRtReMixerPackInfo(String filePath, String catchFilePath, String[] nameList) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(filePath, catchFilePath, nameList, this, 458105507440684L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Returns 0 when the array is null or empty. Otherwise it returns the last player's
        // setPackInfo result.
        int result = 0;
        RtReMixerEffect[] rtReMixerEffectArr = this.rtReMixerEffects;
        if (rtReMixerEffectArr != null) {
            int width = 0;
            for (int i = 0; i < rtReMixerEffectArr.length; i++) {
                width = rtReMixerEffectArr[i].setPackInfo(filePath, catchFilePath, nameList);
            }
            result = width;
        }
        return result;
    }

    @Override
    public void setSpeakerDefine(int frontStereo, int frontTemp, int rearStereo) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(Integer.valueOf(frontStereo), Integer.valueOf(frontTemp), Integer.valueOf(rearStereo), this, 458217176591918L).isSupported) {
            // Applies the same speaker layout to every player's AR effect.
            ViperAREffect[] viperAREffectArr = this.viperArEffects;
            if (viperAREffectArr != null) {
                for (ViperAREffect effect : viperAREffectArr) {
                    if (effect != null) {
                        effect.setSpeakerDefine(frontStereo, frontTemp, rearStereo);
                    }
                }
            }
        }
    }

    @Override
    public void setVinylRpm(float rpm) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Float.valueOf(rpm), this, 458075442669101L).isSupported) {
            // Passes the RPM to every player's vinyl engine, enabled or not.
            VinylEngineEffect[] vinylEngineEffectArr = this.vinylEngineEffects;
            if (vinylEngineEffectArr != null) {
                for (int index = 0; index < vinylEngineEffectArr.length; index++) {
                    vinylEngineEffectArr[index].setRPM(rpm);
                }
            }
        }
    }

    @Override
    public void setSpeakerLocation(int speakerId, float front, float side, float rear) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy4Arg(Integer.valueOf(speakerId), Float.valueOf(front), Float.valueOf(side), Float.valueOf(rear), this, 458212881624621L).isSupported) {
            // Moves the speaker ID in every player's AR effect, not in the track effects.
            ViperAREffect[] viperAREffectArr = this.viperArEffects;
            if (viperAREffectArr != null) {
                for (ViperAREffect effect : viperAREffectArr) {
                    if (effect != null) {
                        effect.setSpeakerLocation(speakerId, front, side, rear);
                    }
                }
            }
        }
    }

    @Override
    public int resetRtReMixerVolume() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458126982277673L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Returns 0 when the array is null or empty, else the last player's cleanSetVolume result.
        RtReMixerEffect[] rtReMixerEffectArr = this.rtReMixerEffects;
        int rect = 0;
        if (rtReMixerEffectArr != null) {
            int height = 0;
            for (int i = 0; i < rtReMixerEffectArr.length; i++) {
                height = rtReMixerEffectArr[i].cleanSetVolume();
            }
            rect = height;
        }
        return rect;
    }

    @Override
    public void setRtReMixerEnabled(boolean enable) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 458101212473387L).isSupported) {
            // Stored first so isRtReMixerEnabled follows the request even without effects.
            this.rtReMixerEnabled2 = enable;
            RtReMixerEffect[] rtReMixerEffectArr = this.rtReMixerEffects;
            if (rtReMixerEffectArr != null) {
                for (int index = 0; index < rtReMixerEffectArr.length; index++) {
                    rtReMixerEffectArr[index].setEnabled(enable);
                }
            }
        }
    }

    @Override
    public void setSpeakerVolume(int speakerId, float volume) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(Integer.valueOf(speakerId), Float.valueOf(volume), this, 458221471559215L).isSupported) {
            // Sets the speaker volume on each player's AR effect.
            ViperAREffect[] viperAREffectArr = this.viperArEffects;
            if (viperAREffectArr != null) {
                for (ViperAREffect effect : viperAREffectArr) {
                    if (effect != null) {
                        effect.setSpeakerVolume(speakerId, volume);
                    }
                }
            }
        }
    }

    @Override
    public boolean isEffectEnabled(@IntRange(from = -2147483648L) int effectType, byte[] playerFlag, byte[] extraInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(Integer.valueOf(effectType), playerFlag, extraInfo, this, 458324550775855L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // As in setEffectEnabled, the array is found by type alone. The shared bass array answers
        // from the stored flags, not from the effect's own state.
        AudioEffect[] effectArray = getEffectArrayByType(effectType, playerFlag);
        if (effectArray != null) {
            // Bytes reading "DynamicBass" report the dynamic bass flag; anything else, including
            // null, reports clear voice.
            if (effectArray == this.bassEffects) {
                String stringExtra = extraInfo != null ? new String(extraInfo) : null;
                if ("DynamicBass".equals(stringExtra)) {
                    return isDynamicBassEnabled();
                }
                return isClearVoiceEnabled();
            } else if (Arrays.equals(playerFlag, AudioEffect.FLAG_ACTIVE_PLAYER_BYTES)) {
                AudioEffect[] activeEffects = getEffectArrayByType(effectType, playerFlag);
                int activeIndex = this.effectOn.getActivePlayerIndex();
                if (activeIndex >= 0 && activeIndex < activeEffects.length) {
                    return activeEffects[activeIndex].getEnabled();
                }
            } else if (Arrays.equals(playerFlag, AudioEffect.FLAG_STANDBY_PLAYER_BYTES)) {
                // The standby flag returns the first non-active player's state. With a single
                // player none qualifies, so the answer is false.
                AudioEffect[] audioEffects = getEffectArrayByType(effectType, playerFlag);
                int activeIndex2 = this.effectOn.getActivePlayerIndex();
                for (int i = 0; i < this.effectOn.getPlayerCount(); i++) {
                    if (i != activeIndex2) {
                        return audioEffects[i].getEnabled();
                    }
                }
            } else {
                // Without a flag, the active player's effect is read, or index 0 when effectOn is
                // null. An index outside the array returns false.
                int playerIndex = this.effectOn != null ? this.effectOn.getActivePlayerIndex() : 0;
                if (effectArray.length > playerIndex && playerIndex >= 0 && effectArray[playerIndex] != null) {
                    return effectArray[playerIndex].getEnabled();
                }
            }
        }
        return false;
    }

    @Override
    public int setRtReMixerVolume2(int udiIndex, float volume) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Integer.valueOf(udiIndex), Float.valueOf(volume), this, 458118392342575L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Returns 0 when the array is null or empty, else the last player's setRtReMixerVolume
        // result.
        RtReMixerEffect[] rtReMixerEffectArr = this.rtReMixerEffects;
        int rect = 0;
        if (rtReMixerEffectArr != null) {
            int height = 0;
            for (int i = 0; i < rtReMixerEffectArr.length; i++) {
                height = rtReMixerEffectArr[i].setRtReMixerVolume(udiIndex, volume);
            }
            rect = height;
        }
        return rect;
    }

    @Override
    public void setViperArWorld(float width, float length, float height, int reflectionType) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy4Arg(Float.valueOf(width), Float.valueOf(length), Float.valueOf(height), Integer.valueOf(reflectionType), this, 458195701755433L).isSupported) {
            // Applies the world to each player's AR effect; initViperArWorld does the same for
            // track slots.
            ViperAREffect[] viperAREffectArr = this.viperArEffects;
            if (viperAREffectArr != null) {
                for (ViperAREffect effect : viperAREffectArr) {
                    if (effect != null) {
                        effect.setWorld(width, length, height, reflectionType);
                    }
                }
            }
        }
    }

    @Override
    public int enterHearingStage(int operation) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(operation), this, 458002428224044L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // The loop variable is just an index into the stage array. Returns -1 without stage
        // effects, else the last enterStage result.
        int result = -1;
        if (this.hearingCalibStageEffects != null) {
            int regionGainInDB = 0;
            while (true) {
                HearingCalibStageEffect[] hearingCalibStageEffectArr = this.hearingCalibStageEffects;
                if (regionGainInDB >= hearingCalibStageEffectArr.length) {
                    break;
                }
                result = hearingCalibStageEffectArr[regionGainInDB].enterStage(operation);
                regionGainInDB++;
            }
        }
        return result;
    }

    @Override
    public int setSampleTracksVolume2(float volume) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Float.valueOf(volume), this, 458122687310376L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Returns 0 when the array is null or empty, else the last player's setSampleTracksVolume
        // result.
        RtReMixerEffect[] rtReMixerEffectArr = this.rtReMixerEffects;
        int rect = 0;
        if (rtReMixerEffectArr != null) {
            int height = 0;
            for (int i = 0; i < rtReMixerEffectArr.length; i++) {
                height = rtReMixerEffectArr[i].setSampleTracksVolume(volume);
            }
            rect = height;
        }
        return rect;
    }

    @Override
    public void configBass2(int centerFreq, int regionGainInDB) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(Integer.valueOf(centerFreq), Integer.valueOf(regionGainInDB), this, 458165636983850L).isSupported) {
            // Sends both values to each player's isolate effect whether or not it is enabled.
            ViperIsolateEffect[] viperIsolateEffectArr = this.viperIsolateEffects;
            if (viperIsolateEffectArr != null) {
                for (int index = 0; index < viperIsolateEffectArr.length; index++) {
                    viperIsolateEffectArr[index].configBass(centerFreq, regionGainInDB);
                }
            }
        }
    }

    @Override
    public int getBpm() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458131277244970L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Reads each player's BPM and returns the last one, or 0 with no remixer effects.
        RtReMixerEffect[] rtReMixerEffectArr = this.rtReMixerEffects;
        int width = 0;
        if (rtReMixerEffectArr != null) {
            int height = 0;
            for (int i = 0; i < rtReMixerEffectArr.length; i++) {
                height = rtReMixerEffectArr[i].getBPM();
            }
            width = height;
        }
        return width;
    }

    @Override
    public void setStretchEnabled(boolean enable) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 458303075939370L).isSupported) {
            // Stored first, so isStretchEnabled reflects the request regardless of the array.
            this.stretchEnabled2 = enable;
            StretchEffect[] stretchEffectArr = this.stretchEffects;
            if (stretchEffectArr != null) {
                for (AudioEffect stretch : stretchEffectArr) {
                    if (stretch != null) {
                        stretch.setEnabled(enable);
                    }
                }
            }
        }
    }

    @Override
    public void configVirtEnv2(float width, float length) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(Float.valueOf(width), Float.valueOf(length), this, 458178521885741L).isSupported) {
            // Configures each player's isolate effect with the same width and length.
            ViperIsolateEffect[] viperIsolateEffectArr = this.viperIsolateEffects;
            if (viperIsolateEffectArr != null) {
                for (int index = 0; index < viperIsolateEffectArr.length; index++) {
                    viperIsolateEffectArr[index].configVirtEnv(width, length);
                }
            }
        }
    }

    @Override
    public void setPitchScale(@IntRange(from = -12, to = 12) int scale) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Integer.valueOf(scale), this, 458307370906667L).isSupported) {
            // The annotation documents -12..12, but the value is forwarded without clamping.
            StretchEffect[] stretchEffectArr = this.stretchEffects;
            if (stretchEffectArr != null) {
                for (StretchEffect effect : stretchEffectArr) {
                    if (effect != null) {
                        effect.setPitchScale(scale);
                    }
                }
            }
        }
    }

    @Override
    public void enableEnv2(boolean enabled) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enabled), this, 458174226918444L).isSupported) {
            // Toggles the environment part inside each isolate effect; it does not change
            // viperIsolateEnabled2.
            ViperIsolateEffect[] viperIsolateEffectArr = this.viperIsolateEffects;
            if (viperIsolateEffectArr != null) {
                for (int index = 0; index < viperIsolateEffectArr.length; index++) {
                    viperIsolateEffectArr[index].enableEnv(enabled);
                }
            }
        }
    }

    @Override
    public byte[] getEffectParameter(@IntRange(from = -2147483648L) int effectType, byte[] playerFlag, byte[] paramInput, byte[] extraInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(Integer.valueOf(effectType), playerFlag, paramInput, extraInfo, this, 458315960841261L);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        // Returns null when no array has this type. The flag branches below read a single player;
        // the default branch reads every matching effect and keeps the last result.
        AudioEffect[] effectArr = getEffectArrayByType(effectType, playerFlag);
        byte[] result = null;
        if (effectArr != null && effectArr.length > 0) {
            // The active flag reads the active player's effect, or returns null if its index is
            // out of range.
            if (Arrays.equals(playerFlag, AudioEffect.FLAG_ACTIVE_PLAYER_BYTES)) {
                int activeIndex = this.effectOn.getActivePlayerIndex();
                if (activeIndex >= 0 && activeIndex < effectArr.length) {
                    return effectArr[activeIndex].exportGetParameter(paramInput, extraInfo);
                }
                return null;
            } else if (Arrays.equals(playerFlag, AudioEffect.FLAG_STANDBY_PLAYER_BYTES)) {
                int activeIndex2 = this.effectOn.getActivePlayerIndex();
                for (int i = 0; i < this.effectOn.getPlayerCount(); i++) {
                    if (i != activeIndex2) {
                        return effectArr[i].exportGetParameter(paramInput, extraInfo);
                    }
                }
                return null;
            } else {
                // Only effects whose own type matches are asked. If several players match, the
                // last one's bytes are returned.
                for (AudioEffect effect : effectArr) {
                    if (effect != null && effect.getEffectType() == effectType) {
                        result = effect.exportGetParameter(paramInput, extraInfo);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void setVinylStyle(float style) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Float.valueOf(style), this, 458062557767210L).isSupported) {
            // Applies the style to every player's vinyl engine.
            if (this.vinylEngineEffects != null) {
                int index = 0;
                while (true) {
                    VinylEngineEffect[] vinylEngineEffectArr = this.vinylEngineEffects;
                    if (index < vinylEngineEffectArr.length) {
                        vinylEngineEffectArr[index].setStyle(style);
                        index++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void setCenterGain2(float boostGain, float sideGain, float rearGain) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(Float.valueOf(boostGain), Float.valueOf(sideGain), Float.valueOf(rearGain), this, 458169931951147L).isSupported) {
            // Forwards all three gains to each player's isolate effect.
            ViperIsolateEffect[] viperIsolateEffectArr = this.viperIsolateEffects;
            if (viperIsolateEffectArr != null) {
                for (int index = 0; index < viperIsolateEffectArr.length; index++) {
                    viperIsolateEffectArr[index].setCenterGain(boostGain, sideGain, rearGain);
                }
            }
        }
    }

    @Override
    public int getTrackBpm() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458135572212267L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Reads each player's track BPM and returns the last one, or 0 with no remixer effects.
        RtReMixerEffect[] rtReMixerEffectArr = this.rtReMixerEffects;
        int width = 0;
        if (rtReMixerEffectArr != null) {
            int height = 0;
            for (int i = 0; i < rtReMixerEffectArr.length; i++) {
                height = rtReMixerEffectArr[i].getTrackBPM();
            }
            width = height;
        }
        return width;
    }

    @Override
    public void setViper3DTargetAngle(float targetAngle) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Float.valueOf(targetAngle), this, 457959478550570L).isSupported) {
            // Applied regardless of viper3dEnabled, unlike the distance and rotation speed
            // setters.
            if (this.viper3dEffects != null) {
                int index = 0;
                while (true) {
                    VIPER3DEffect[] vIPER3DEffectArr = this.viper3dEffects;
                    if (index < vIPER3DEffectArr.length) {
                        vIPER3DEffectArr[index].setToTargetAngle(targetAngle);
                        index++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    // Adds each effect to the player of the same index; returns the result of the last add.
    public boolean addEffectsToPlayer(AudioEffect[] effects) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(effects, this, 457856399333930L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Returns false when effectOn or effects is null, or the array is empty. Otherwise the
        // return value reflects only the last player's addEffect.
        boolean isAdded = false;
        if (this.effectOn != null && effects != null) {
            for (int index = 0; index < effects.length; index++) {
                isAdded = this.effectOn.addEffect(index, effects[index]);
            }
        }
        return isAdded;
    }

    @Override
    public int setRtReMixerTrackInfo(String filesLocalPath, String rsFilesLocalPath, String nameRules, String modelPath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(filesLocalPath, rsFilesLocalPath, nameRules, modelPath, this, 458109802407981L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Returns 0 when the array is null or empty. Otherwise it returns the last player's
        // setTrackInfo result; all players receive the same paths.
        RtReMixerEffect[] rtReMixerEffectArr = this.rtReMixerEffects;
        int rect = 0;
        if (rtReMixerEffectArr != null) {
            int height = 0;
            for (int i = 0; i < rtReMixerEffectArr.length; i++) {
                height = rtReMixerEffectArr[i].setTrackInfo(filesLocalPath, rsFilesLocalPath, nameRules, modelPath);
            }
            rect = height;
        }
        return rect;
    }

    /**
     * Builds a new outer array on each call, holding the field arrays themselves. Changes to the
     * returned inner arrays therefore change the fields. This order decides registration order in
     * applyAllEffects and which array wins in getEffectArrayByType.
     */
    public AudioEffect[][] getAllEffectArrays() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 457834924496941L);
            if (proxyResult.isSupported) {
                return (AudioEffect[][]) proxyResult.result;
            }
        }
        // Any array added to the class must be listed here to be registered, disabled at start,
        // released, and reachable by type. viperArEffectsByTrack is deliberately handled on its
        // own.
        return new AudioEffect[][]{this.draneraEffects, this.rtReMixerEffects, this.volumeBoostEffects, this.iirEqualizers, this.iirEqualizers10, this.surroundAndVolumeEffects, this.bassEffects, this.bassBoostEffects, this.viperIrEffects, this.viper4androidEffects, this.viper3dEffects, this.virtualizers, this.atmosSurroundEffects, this.vinylEngineEffects, this.viperIsolateEffects, this.viperArEffects, this.viperCreativeCoreEffects, this.surroundEffects, this.stretchEffects, this.vipermcsEffects, this.vdeEffects, this.vsEnEffects, this.drlEffects, this.loudnessBoostEffects, this.hearingCalibStageEffects, this.hearingCalibEffects, this.volumeEffects, this.channelSwapEffects, this.threeDLiyinPlusEffects};
    }

    @Override
    public void setV4aVpfIrs(String vpf, String irs, int modeId) {
        // When the proxy handles the call it returns early; otherwise the request is always
        // logged, even with v4a disabled.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(vpf, irs, Integer.valueOf(modeId), this, 457912233909295L).isSupported) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("setV4a_VPFIRS isV4aEnable = ");
        sb.append(this.v4aEnabled2);
        sb.append(", vpf = ");
        sb.append(TextUtils.isEmpty(vpf) ? "null" : vpf);
        sb.append(", irs = ");
        sb.append(!TextUtils.isEmpty(irs) ? irs : "null");
        sb.append(", modeId = ");
        sb.append(modeId);
        DebugLog.log("KGCoreMultiEffectController", sb.toString());
        // Work happens only when v4a is enabled, the array exists, and at least one of vpf or irs
        // is non-empty. Example: both empty strings leave the effects untouched.
        if (this.v4aEnabled2 && this.viper4androidEffects != null && (!TextUtils.isEmpty(vpf) || !TextUtils.isEmpty(irs))) {
            int effectIndex = 0;
            while (true) {
                Viper4androidEffect[] viper4androidEffectArr = this.viper4androidEffects;
                if (effectIndex >= viper4androidEffectArr.length) {
                    return;
                }
                // Each player's settings are cleared, the files are set, the mode is set, and the
                // result is committed. Committing before setting would drop the new files.
                viper4androidEffectArr[effectIndex].cleanSetting();
                if (!TextUtils.isEmpty(vpf)) {
                    this.viper4androidEffects[effectIndex].setVPFFile(vpf);
                } else {
                    // Without a vpf file the mode is forced to 16. Because the parameter itself is
                    // reassigned, later players also get 16, matching the first since vpf does not
                    // change.
                    modeId = 16;
                }
                if (!TextUtils.isEmpty(irs)) {
                    this.viper4androidEffects[effectIndex].setIRSFile(irs);
                }
                // Set after the files so the chosen mode is part of the same commit.
                this.viper4androidEffects[effectIndex].setModeID(modeId);
                this.viper4androidEffects[effectIndex].commitSetting();
                effectIndex++;
            }
        }
    }

    @Override
    public void setV4aCommandSet(int paramId, int inChannels, int outChannels) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(Integer.valueOf(paramId), Integer.valueOf(inChannels), Integer.valueOf(outChannels), this, 457920823844393L).isSupported) {
            DebugLog.e("KGCoreMultiEffectController", "setV4aCommandSet:" + paramId + "," + inChannels + "," + outChannels);
            // Commands are sent only while v4a is enabled; otherwise the call only logs.
            if (this.v4aEnabled2 && this.viper4androidEffects != null && this.viper4androidEffects != null) {
                int index = 0;
                while (true) {
                    Viper4androidEffect[] viper4androidEffectArr = this.viper4androidEffects;
                    if (index >= viper4androidEffectArr.length) {
                        return;
                    }
                    // An outChannels value of -1 selects the two-argument command form; any other
                    // value is passed as a third argument.
                    if (outChannels == -1) {
                        viper4androidEffectArr[index].ViPERCommandSet(paramId, inChannels);
                    } else {
                        viper4androidEffectArr[index].ViPERCommandSet(paramId, inChannels, outChannels);
                    }
                    index++;
                }
            }
        }
    }

    /**
     * Scans getAllEffectArrays in order and returns the first array whose element 0 has the
     * requested type. The arrays are filled at creation, so element 0 is present. playerFlag plays
     * no part in the local lookup.
     */
    public AudioEffect[] getEffectArrayByType(@IntRange(from = -2147483648L) int effectType, byte[] playerFlag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Integer.valueOf(effectType), playerFlag, this, 458311665873964L);
            if (proxyResult.isSupported) {
                return (AudioEffect[]) proxyResult.result;
            }
        }
        for (AudioEffect[] audios : getAllEffectArrays()) {
            // Only element 0 is checked, so the array must hold one type throughout. If two arrays
            // shared a type, the one listed earlier would always be returned.
            if (audios != null && audios.length > 0 && audios[0].getEffectType() == effectType) {
                return audios;
            }
        }
        return null;
    }

    @Override
    public boolean isClearVoiceEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 457882169138216L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Reflects the last setClearVoiceEnabled call, not whether the shared BassEffect is
        // currently enabled.
        return this.clearVoiceEnabled2;
    }

    @Override
    public void setV4aCommandSetBytes(int paramId, int channels, byte[] params) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(Integer.valueOf(paramId), Integer.valueOf(channels), params, this, 457925118811690L).isSupported) {
            DebugLog.e("KGCoreMultiEffectController", "setV4aCommandSet:" + paramId + "," + channels + "," + SystemUtils.bytesToString(params));
            // Byte commands reach the effects only while v4a is enabled; the parameters are logged
            // through SystemUtils.bytesToString.
            if (this.v4aEnabled2 && this.viper4androidEffects != null) {
                int index = 0;
                while (true) {
                    Viper4androidEffect[] viper4androidEffectArr = this.viper4androidEffects;
                    if (index >= viper4androidEffectArr.length) {
                        return;
                    }
                    viper4androidEffectArr[index].ViPERCommandSet(paramId, channels, params);
                    index++;
                }
            }
        }
    }

    @Override
    public boolean isDynamicBassEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 457873579203118L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.dynamicBassEnabled2;
    }

    @Override
    public void setV4aCommandSetFloats(int paramId, int channels, float[] params1, float[] params2) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy4Arg(Integer.valueOf(paramId), Integer.valueOf(channels), params1, params2, this, 457929413778987L).isSupported) {
            DebugLog.e("KGCoreMultiEffectController", "setV4aCommandSet:" + paramId + "," + channels + "," + SystemUtils.floatsToString(params1) + "," + SystemUtils.floatsToString(params2));
            // Float commands follow the same rule: skipped unless v4a is enabled, and logged on
            // every call.
            if (this.v4aEnabled2 && this.viper4androidEffects != null) {
                int index = 0;
                while (true) {
                    Viper4androidEffect[] viper4androidEffectArr = this.viper4androidEffects;
                    if (index >= viper4androidEffectArr.length) {
                        return;
                    }
                    viper4androidEffectArr[index].ViPERCommandSet(paramId, channels, params1, params2);
                    index++;
                }
            }
        }
    }

    @Override
    public boolean isHearingCalibEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 457980953387055L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.hearingCalibEnabled2;
    }

    @Override
    public void setV4aEnabled(boolean enable) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 457907938941998L).isSupported) {
            if (DebugLog.debugEnabled) {
                DebugLog.e("KGCoreMultiEffectController", "setV4aEnabled:" + enable);
            }
            // The flag is stored first; setV4aVpfIrs, resetViper4a and the command setters check
            // it before touching the effects.
            this.v4aEnabled2 = enable;
            if (this.viper4androidEffects != null && this.viper4androidEffects != null) {
                int index = 0;
                while (true) {
                    Viper4androidEffect[] viper4androidEffectArr = this.viper4androidEffects;
                    if (index >= viper4androidEffectArr.length) {
                        return;
                    }
                    viper4androidEffectArr[index].setEnabled(enable);
                    index++;
                }
            }
        }
    }

    @Override
    public boolean isHearingStageEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 457993838289450L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.hearingCalibStageEnabled;
    }

    @Override
    public void setViperEnabled(boolean enable) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 457895054040107L).isSupported) {
            if (DebugLog.debugEnabled) {
                DebugLog.e("KGCoreMultiEffectController", "setVIPE:" + enable);
            }
            // This toggle drives viperIrEffects, and setEffectEnabled routes that array here.
            this.viperEnabled2 = enable;
            if (this.viperIrEffects != null) {
                int index = 0;
                while (true) {
                    VIPERIREffect[] vIPERIREffectArr = this.viperIrEffects;
                    if (index >= vIPERIREffectArr.length) {
                        return;
                    }
                    vIPERIREffectArr[index].setEnabled(enable);
                    index++;
                }
            }
        }
    }

    @Override
    public boolean isRtReMixerEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458096917506090L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.rtReMixerEnabled2;
    }

    @Override
    public void setViper3DDistance(int distance) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Integer.valueOf(distance), this, 457950888615976L).isSupported) {
            DebugLog.e("KGCoreMultiEffectController", "setVIPER3DDistance:" + distance);
            // Distance, like rotation speed, is applied only while viper3dEnabled is true and is
            // not stored for later.
            if (this.viper3dEnabled && this.viper3dEffects != null) {
                int index = 0;
                while (true) {
                    VIPER3DEffect[] vIPER3DEffectArr = this.viper3dEffects;
                    if (index >= vIPER3DEffectArr.length) {
                        return;
                    }
                    vIPER3DEffectArr[index].setVIPER3DDistance(distance);
                    index++;
                }
            }
        }
    }

    @Override
    public boolean isV4aEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 457903643974701L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.v4aEnabled2;
    }

    @Override
    public void setViper3DEnabled(boolean enable) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 457942298680878L).isSupported) {
            if (DebugLog.debugEnabled) {
                DebugLog.e("KGCoreMultiEffectController", "setVIPER3DEnabled:" + enable);
            }
            // The rotation speed and distance setters gate on this flag, so they are ignored until
            // this has been called with true.
            this.viper3dEnabled = enable;
            if (this.viper3dEffects != null) {
                int index = 0;
                while (true) {
                    VIPER3DEffect[] vIPER3DEffectArr = this.viper3dEffects;
                    if (index >= vIPER3DEffectArr.length) {
                        return;
                    }
                    vIPER3DEffectArr[index].setEnabled(enable);
                    index++;
                }
            }
        }
    }
}
