/*
 * Owns one instance of each audio effect applied to a player, plus 32 per-track copies of the
 * spatial effect, and turns UI-level calls into calls on those effect objects. When asked to
 * initialise, the constructor creates every effect and switches each one off. It then attaches
 * them to the player in the order getAllEffects lists them, and finally creates and attaches the
 * track copies. Most setters keep a boolean mirror of an effect's on state in a field and forward
 * the same value to the effect, and several parameter setters drop the call while that mirror is
 * false. Calls keyed by an effect type resolve the effect through getEffectByType and then go
 * through the dedicated setter, so the mirrors stay in step. Most methods first offer themselves
 * to SwordProxy and return its result instead of running their body when the proxy reports
 * support.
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

public class KGCoreEffectController extends KGPlayerEffectBase {
   /**
    * Boolean mirrors of each effect's on state, written together with the effect's own setEnabled
    * in the dedicated setters; the is...Enabled getters and isEffectPlaying read these fields
    * rather than asking the effect objects.
    */
   private boolean wyfEnabled = false;
   private boolean clearVoiceEnabled = false;
   private boolean dynamicBassEnabled = false;
   private boolean viperEnabled = false;
   private boolean v4aEnabled = false;
   private boolean viper3DEnabled = false;
   private boolean virtualizerEnabled = false;
   private boolean ambientEnabled = false;
   boolean reservedFlag = false;
   private boolean hearingStageEnabled = false;
   private boolean hearingCalibEnabled = false;
   private boolean rtReMixerEnabled = false;
   private boolean viperIsolateEnabled = false;
   private boolean viperArEnabled = false;
   private boolean surroundEnabled = false;
   private boolean stretchEnabled = false;
   /**
    * Config key whose integer value is the lowest Android SDK level that gets the 10-band
    * equalizer in setEq; it is read again on every setEq call, so a config change applies to the
    * next call.
    */
   ConfigKey iirEq10ConfigKey = new ConfigKey("listen.switchparam.effect.iireq10");
   /**
    * Effect instances, created only when the constructor runs with init true; with init false
    * every one of them stays null.
    */
   private SurroundAndVolume surroundVolume;
   private BassEffect bassEffect;
   private VolumeBoostEffect volumeBoost;
   private IIREqualizer eq;
   private IIREqualizer10 eq10;
   private BassBoostEffect bassBoost;
   private VIPERIREffect viperIr;
   private Viper4androidEffect viper4a;
   private VIPER3DEffect viper3d;
   private Virtualizer virtualizer;
   private ViPERAtomsSurroundEffect atmosSurround;
   private HearingCalibStageEffect hearingStage;
   private HearingCalibEffect hearingCalib;
   VinylEngineEffect vinylEngine;
   DraneraEffect dranera;
   private RtReMixerEffect rtReMixer;
   private ViperIsolateEffect viperIsolate;
   private ViperAREffect viperAr;
   private SurroundEffect surround;
   private StretchEffect stretch;
   private VipermcsEffect viperMcs;
   private VDEEffect vde;
   private VolumeEffect volume;
   private ChannelSwap channelSwap;
   private ViPERCreativeCoreEffect creativeCore;
   private VSEnEffect vsEn;
   private ThreeDLiyinPlusEffect threeDLiyinPlus;
   private DRLEffect drl;
   private LoudnessBoostEffect loudnessBoost;
   /**
    * Per-track copies of the spatial effect, addressed 0 to 31 by the trackIndex the per-track
    * methods take; filled by initTrackEffects and not listed in getAllEffects, so type lookups
    * never return one of them.
    */
   private ViperAREffect[] trackEffects;

   /**
    * Convenience constructor that always builds, disables and attaches the full effect set.
    */
   public KGCoreEffectController(IKGPlayerEffect effectOn) {
      this(effectOn, true);
   }

   /**
    * With init false only the base class is set up: no effect objects are created, nothing is
    * attached and no track effects exist.
    */
   public KGCoreEffectController(IKGPlayerEffect effectOn, boolean init) {
      super(effectOn);
      if (DebugLog.anyLogEnabled) {
         DebugLog.logDebugPair("KGCoreEffectController", "new KGCoreEffectController:" + this + ",kgPlayer=" + effectOn + ",initEffect:" + init);
      }

      if (init) {
         this.surroundVolume = new SurroundAndVolume();
         this.bassEffect = new BassEffect();
         this.volumeBoost = new VolumeBoostEffect();
         this.eq = new IIREqualizer();
         this.eq10 = new IIREqualizer10();
         this.bassBoost = new BassBoostEffect();
         this.viperIr = new VIPERIREffect();
         this.viper4a = new Viper4androidEffect();
         this.viper3d = new VIPER3DEffect();
         this.virtualizer = new Virtualizer();
         this.atmosSurround = new ViPERAtomsSurroundEffect();
         this.hearingStage = new HearingCalibStageEffect();
         this.hearingCalib = new HearingCalibEffect();
         this.vinylEngine = new VinylEngineEffect();
         this.dranera = new DraneraEffect();
         this.rtReMixer = new RtReMixerEffect();
         this.viperIsolate = new ViperIsolateEffect();
         this.viperAr = new ViperAREffect();
         this.surround = new SurroundEffect();
         this.stretch = new StretchEffect();
         this.viperMcs = new VipermcsEffect();
         this.vde = new VDEEffect();
         this.volume = new VolumeEffect();
         this.channelSwap = new ChannelSwap();
         this.creativeCore = new ViPERCreativeCoreEffect();
         this.vsEn = new VSEnEffect();
         this.threeDLiyinPlus = new ThreeDLiyinPlusEffect();
         this.drl = new DRLEffect();
         this.loudnessBoost = new LoudnessBoostEffect();
         // Here every entry has just been created; the null check in the loop only matters for
         // arrays that hold unset fields.
         AudioEffect[] effects = this.getAllEffects();
         int count = effects.length;

         for(int index = 0; index < count; ++index) {
            AudioEffect effect = effects[index];
            if (effect != null) {
               // Every effect is switched off before it is attached, so the player starts with all
               // processing off and the boolean mirrors, all false, agree with the effects.
               effect.setEnabled(false);
            }
         }

         // Attaching happens only after all effects are built and disabled; applyAllEffects also
         // creates and attaches the 32 track effects.
         this.applyAllEffects();
      }

   }

   /**
    * Accepts 0 to 31, exactly the slots of trackEffects; every per-track method checks with this
    * before indexing, so values such as -1 or 32 are logged and ignored instead of throwing.
    */
   private boolean isTrackIndexValid(int trackIndex) {
      // When SwordSwitches.switches5 is set, the call is first handed to SwordProxy with the
      // arguments and this method's own numeric key; if the proxy reports isSupported, its result
      // is returned and the body is skipped. Most methods below open with the same guard.
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(trackIndex, this, 458990270716970L);
         if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
         }
      }

      return trackIndex >= 0 && trackIndex < 32;
   }

   /**
    * Attaches each shared effect to the player held by the base class, in getAllEffects order, and
    * then builds the track effects; a proxy hit skips both steps.
    */
   private void applyAllEffects() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458577953850410L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      AudioEffect[] effects = this.getAllEffects();
      int count = effects.length;

      for(int index = 0; index < count; ++index) {
         AudioEffect effect = effects[index];
         if (effect != null) {
            // attachEffect comes from the base class and binds the effect to effectOn, one call
            // per non-null entry.
            this.attachEffect(effect);
         }
      }

      if (DebugLog.anyLogEnabled) {
         DebugLog.logDebugPair("KGCoreEffectController", "setKGCorePlayer:" + this + ", set kgPlayer=" + this.effectOn);
      }

      this.initTrackEffects();
   }

   private void initTrackEffects() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458582248817707L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      // Allocates a fresh array of 32 effects each time it runs, replacing any earlier array.
      this.trackEffects = new ViperAREffect[32];

      // tracks are attached with 1-based numbers and stored in 0-based slots
      for(int i = 1; i <= 32; ++i) {
         // Each track gets its own instance, disabled until setViperTrackArEnabled or
         // setAllViperTrackArEnabled turns it on; slot 0 holds the effect attached as track 1,
         // slot 31 the one attached as track 32.
         ViperAREffect effect = new ViperAREffect();
         effect.setEnabled(false);
         this.trackEffects[i - 1] = effect;
         this.attachTrackEffect(effect, i);
      }

   }

   /**
    * Reports the mirror set by setViperEnabled, which switches the IR effect viperIr.
    */
   public boolean isViperEnabled() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458616608556587L);
         if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
         }
      }

      return this.viperEnabled;
   }

   /**
    * Forwarded only while the 3D mirror is on; with the effect off the speed is logged and
    * dropped, not stored, so it has to be sent again after setViper3DEnabled(true).
    */
   public void setViper3DRotationSpeed(int speed) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(speed, this, 458672443132456L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      DebugLog.logDebugPair("KGCoreEffectController", "setVIPER3DRotationSpeed:" + speed);
      if (this.viper3DEnabled) {
         this.viper3d.setRotationSpeed(speed);
      }

   }

   public boolean isViper3DEnabled() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458663853197358L);
         if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
         }
      }

      return this.viper3DEnabled;
   }

   /**
    * Switches atmosSurround; the ambient width, centre gain, channel config, LFE and gain setters
    * further down forward their values whether or not this switch is on.
    */
   public void setAmbientEnabled(boolean enabled) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 458749752544810L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.ambientEnabled = enabled;
      this.atmosSurround.setEnabled(enabled);
   }

   public boolean isAmbientEnabled() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458745457577513L);
         if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
         }
      }

      return this.ambientEnabled;
   }

   /**
    * Unlike most switches this keeps no boolean mirror, so isEffectPlaying never counts the vinyl
    * engine; isEffectEnabled still answers correctly because it asks the effect itself.
    */
   public void setVinylEnabled(boolean enable) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enable, this, 458784112283690L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.vinylEngine.setEnabled(enable);
   }

   public boolean isReservedFlag() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458779817316393L);
         if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
         }
      }

      return this.reservedFlag;
   }

   /**
    * Affects only the shared viperAr instance; the 32 track copies have their own switches and are
    * not touched here.
    */
   public void setViperArEnabled(boolean enabled) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 458912961304616L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viperArEnabled = enabled;
      this.viperAr.setEnabled(enabled);
   }

   public boolean isViperArEnabled() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458908666336815L);
         if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
         }
      }

      return this.viperArEnabled;
   }

   public void setViperIsolateEnabled(boolean enabled) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 458887191500330L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viperIsolateEnabled = enabled;
      this.viperIsolate.setEnabled(enabled);
   }

   public boolean isViperIsolateEnabled() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458882896533033L);
         if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
         }
      }

      return this.viperIsolateEnabled;
   }

   /**
    * trackIndex is 0-based: 0 addresses the effect attached as track 1. An index outside 0..31
    * logs "not support" and changes nothing.
    */
   public void setViperTrackArEnabled(int trackIndex, boolean enabled) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(trackIndex, enabled, this, 458985975749673L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (!this.isTrackIndexValid(trackIndex)) {
         if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGCoreEffectController", "setViperTrackAREnable: not support");
         }

      } else {
         this.trackEffects[trackIndex].setEnabled(enabled);
         if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGCoreEffectController", "setViperTrackAREnable: trackIndex=" + trackIndex + ", enable=" + enabled);
         }

      }
   }

   /**
    * Reports the mirror written by setVirtualizerEnabled, also reached through setEffectEnabled.
    */
   public boolean isVirtualizerEnabled() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458693917968941L);
         if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
         }
      }

      return this.virtualizerEnabled;
   }

   /**
    * Applies to all 32 track effects with no index check, and leaves the shared viperAr and every
    * boolean mirror as they are.
    */
   public void setAllViperTrackArEnabled(boolean enabled) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 458981680782376L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (DebugLog.anyLogEnabled) {
         DebugLog.logDebugPair("KGCoreEffectController", "setViperTrackAREnable: enable=" + enabled);
      }

      ViperAREffect[] effects = this.trackEffects;
      int count = effects.length;

      for(int index = 0; index < count; ++index) {
         ViperAREffect e = effects[index];
         e.setEnabled(enabled);
      }

   }

   public boolean isWyfEnabled() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458586543785004L);
         if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
         }
      }

      return this.wyfEnabled;
   }

   public void setVirtualizerEnabled(boolean enabled) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 458698212936238L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (DebugLog.anyLogEnabled) {
         DebugLog.logDebugPair("KGCoreEffectController", "setVirtualizerEnabled:" + enabled);
      }

      this.virtualizerEnabled = enabled;
      this.virtualizer.setEnabled(enabled);
   }

   /**
    * Loads coefficients into hearingCalib and returns its status code unchanged;
    * saveHearingCoeffs, by contrast, writes from hearingStage.
    */
   public int loadHearingCoeffs(String path) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, this, 458715392805930L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.hearingCalib.loadCoeffs(path);
   }

   /**
    * Maps a 0..100 balance to per-channel gains: below 50 the right side is scaled down, from 50
    * up the left side is, and the other side stays at 1.0. For example, 25 gives left 1.0 and
    * right 0.5, 80 gives left 0.4 and right 1.0, and 50 takes the else branch with (100-50)/50 =
    * 1.0 on both sides.
    */
   public void setVolumeBalance(int balance) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(balance, this, 458874306597935L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (DebugLog.anyLogEnabled) {
         DebugLog.logInfoAndFile("KGCoreEffectController", "setVolumeBalance:" + balance);
      }

      float leftRate = 1.0F;
      float rightRate = 1.0F;
      // Out-of-range input is clamped first, so -10 acts as 0 (right 0.0, left only) and 150 acts
      // as 100 (left 0.0, right only).
      if (balance < 0) {
         balance = 0;
      } else if (balance > 100) {
         balance = 100;
      }

      if (balance < 50) {
         rightRate = (float)balance / 50.0F;
      } else {
         leftRate = (float)(100 - balance) / 50.0F;
      }

      if (DebugLog.anyLogEnabled) {
         DebugLog.logInfoAndFile("KGCoreEffectController", "setVolumeBalance:leftRate=" + leftRate + "" + "rightRate=" + rightRate);
      }

      // The balance goes straight to the player rather than through an effect object, so it
      // applies whatever the effect switches are.
      this.effectOn.setVolumeBalance(leftRate, rightRate);
   }

   /**
    * Returns the IR effect's own load result; loading a kernel does not switch the effect on,
    * which is setViperEnabled's job.
    */
   public boolean loadViperIrKernel(String kernel) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(kernel, this, 458625198491181L);
         if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
         }
      }

      return this.viperIr.loadKernelFromeFile(kernel);
   }

   /**
    * The energy doubles as the switch: any positive value enables the boost, zero or less disables
    * it, and the value is passed on in either case. No mirror is kept, so isEffectPlaying ignores
    * the boost.
    */
   public void setVolumeBoost(int energy) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(energy, this, 458870011630638L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (DebugLog.anyLogEnabled) {
         DebugLog.logInfoAndFile("KGCoreEffectController", "setVolumeBoost:" + energy);
      }

      this.volumeBoost.setEnabled(energy > 0);
      this.volumeBoost.setEnergy(energy);
   }

   /**
    * Releases every shared effect and then every track effect; the fields keep their references
    * and the boolean mirrors keep their values afterwards.
    */
   public void releaseAll() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 459110529802798L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      AudioEffect[] effects = this.getAllEffects();
      int count = effects.length;

      int index;
      AudioEffect e;
      for(index = 0; index < count; ++index) {
         e = effects[index];
         if (e != null) {
            e.release();
         }
      }

      ViperAREffect[] tracks = this.trackEffects;
      count = tracks.length;

      // Track entries are released without a null check; the array built by initTrackEffects has
      // no null slots.
      for(index = 0; index < count; ++index) {
         e = tracks[index];
         e.release();
      }

   }

   /**
    * Enabling first reloads the fixed surround parameters 1.0, 2.0 and 5.0, overwriting anything
    * set earlier through setSurroundParams; disabling leaves the last parameters in place. The
    * mirror is written last.
    */
   public void setWyfEnabled(boolean enabled) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 458590838752301L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (DebugLog.anyLogEnabled) {
         DebugLog.logDebugPair("KGCoreEffectController", "setWYFEffectEnable:" + enabled);
      }

      if (enabled) {
         // The parameters are written before setEnabled, so the effect is switched on with them
         // already in place.
         this.setSurroundParams(1.0F, 2.0F, 5.0F);
      }

      this.surroundVolume.setEnabled(enabled);
      this.wyfEnabled = enabled;
   }

   /**
    * Returns the stage effect's status code from resetStage unchanged.
    */
   public int resetHearingStage() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458741162610216L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.hearingStage.resetStage();
   }

   /**
    * Writes all three values to surroundVolume whether or not it is enabled; a later
    * setWyfEnabled(true) replaces them with 1, 2 and 5 again.
    */
   public void setSurroundParams(float surround, float volume, float maxgain) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy3Arg(surround, volume, maxgain, this, 458595133719598L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (DebugLog.anyLogEnabled) {
         DebugLog.logDebugPair("KGCoreEffectController", "setWYFEffectEnable:surround=" + surround + ";radio=" + volume + ";maxgain=" + maxgain);
      }

      this.surroundVolume.setSurroundValue(surround);
      this.surroundVolume.setVolumeRatio(volume);
      this.surroundVolume.setVolumeMaxGain(maxgain);
   }

   public void resetVinyl() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458818472022570L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.vinylEngine.resetToDefault();
   }

   public void setVinylWarp(float warp) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(warp, this, 458805587120175L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.vinylEngine.setWarp(warp);
   }

   /**
    * Does nothing while the V4a mirror is off, so defaults are restored only on an enabled effect.
    */
   public void resetViper4a() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458659558230061L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (this.v4aEnabled) {
         this.viper4a.resetDefault();
      }

   }

   public void setVinylWear(float wear) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wear, this, 458814177055273L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.vinylEngine.setWear(wear);
   }

   /**
    * Forwarded whatever the 3D switch is, unlike rotation speed and distance, which are dropped
    * while the effect is off.
    */
   public void resumeViper3DAdvance() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458689623001644L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viper3d.resumeAdvance();
   }

   public void setVinylYear(float year) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(year, this, 458792702218284L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.vinylEngine.setYear(year);
   }

   /**
    * Saves from hearingStage, the stage effect, while loadHearingCoeffs loads into hearingCalib;
    * the int status is returned as is.
    */
   public int saveHearingCoeffs(String path) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, this, 458736867642415L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.hearingStage.saveCoeffsToFile(path);
   }

   /**
    * Passes the value to the stage effect and returns its status code; not gated by the
    * hearing-stage switch.
    */
   public int setHearingStageValue(int angle) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(angle, this, 458732572675118L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.hearingStage.stageSetValue(angle);
   }

   /**
    * Forwarded even while the 3D effect is off, like setViper3DTargetAngle.
    */
   public void setViper3DAdvanceAngle(float angle) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(angle, this, 458681033067050L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viper3d.setAdvanceToTargetAngle(angle);
   }

   public boolean isStretchEnabled() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 459024630455850L);
         if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
         }
      }

      return this.stretchEnabled;
   }

   /**
    * Returns atmosSurround's status code; like the other ambient parameter setters it is not gated
    * by setAmbientEnabled.
    */
   public int setAmbientWidth(float width) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(width, this, 458771227381295L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.atmosSurround.setAmbientWidth(width);
   }

   /**
    * Adds one speaker to the shared viperAr effect only, not to any track copy, and returns that
    * effect's int result.
    */
   public int addViperArSpeaker(float xPos, float yPos, float zPos, int id, int driverType, float gain) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy6Arg(xPos, yPos, zPos, id, driverType, gain, this, 458930141173804L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.viperAr.addSpeaker(xPos, yPos, zPos, id, driverType, gain);
   }

   /**
    * Forwards the tempo to the remixer and returns its status; getBpm and getTrackBpm read values
    * back from the same effect.
    */
   public int setRtReMixerBpm(int bmp) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bmp, this, 458839946859055L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.rtReMixer.setBPM(bmp);
   }

   /**
    * Returns null for an index outside 0..31, and the effect's own result may also be null, which
    * the log reports as size 0; callers cannot tell those two cases apart from the return value
    * alone.
    */
   public int[] viperArBatchAddSpeaker(int trackIndex, byte[] speakerBytes) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(trackIndex, speakerBytes, this, 459003155618861L);
         if (proxyResult.isSupported) {
            return (int[])proxyResult.result;
         }
      }

      if (!this.isTrackIndexValid(trackIndex)) {
         if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGCoreEffectController", "viperARBatchAddSpeaker: not found effect index=" + trackIndex);
         }

         return null;
      } else {
         int[] speakerIds = this.trackEffects[trackIndex].batchAddSpeaker(speakerBytes);
         if (DebugLog.anyLogEnabled) {
            String message = "viperARBatchAddSpeaker: trackIndex=" + trackIndex + ", speakerIds size=" + (speakerIds != null ? speakerIds.length : 0);
            DebugLog.logDebugPair("KGCoreEffectController", message);
         }

         return speakerIds;
      }
   }

   /**
    * Returns atmosSurround's status code for the new centre gain.
    */
   public int setAmbientCenterGain(float gain) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(gain, this, 458758342479404L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.atmosSurround.setCenterGain(gain);
   }

   /**
    * Shared-effect counterpart of viperArBatchAddSpeaker, with no index and no null return of its
    * own.
    */
   public int[] batchAddSpeakers(byte[] speakerBytes) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(speakerBytes, this, 458955910978090L);
         if (proxyResult.isSupported) {
            return (int[])proxyResult.result;
         }
      }

      return this.viperAr.batchAddSpeaker(speakerBytes);
   }

   /**
    * Clear voice and dynamic bass share bassEffect: the effect stays on while either mirror is
    * true. For example, with dynamic bass on, setClearVoiceEnabled(false) leaves bassEffect
    * enabled and only turns its clear-voice part off.
    */
   public void setClearVoiceEnabled(boolean enabled) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 458612313589290L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (DebugLog.anyLogEnabled) {
         String message = "setClearVoice:" + enabled;
         DebugLog.logDebugPair("KGCoreEffectController", message);
      }

      this.clearVoiceEnabled = enabled;
      // The mirror is updated on the line above, so this OR already sees the new value.
      this.bassEffect.setEnabled(this.clearVoiceEnabled || this.dynamicBassEnabled);
      this.bassEffect.enableClearVoice(enabled);
   }

   /**
    * An index outside 0..31 is logged and nothing is removed; a valid index removes from that
    * track's own speaker set only.
    */
   public void viperArBatchRemoveSpeaker(int trackIndex, int[] speakerIds) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(trackIndex, speakerIds, this, 459007450586158L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (!this.isTrackIndexValid(trackIndex)) {
         if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGCoreEffectController", "viperARBatchRemoveSpeaker: not found effect index=" + trackIndex);
         }

      } else {
         this.trackEffects[trackIndex].batchRemoveSpeaker(speakerIds);
      }
   }

   /**
    * Passes all four values to atmosSurround in one call and returns its status code.
    */
   public int setAmbientChannelConfig(int mode, int currentSource, int volumnRatio, float gain) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy4Arg(mode, currentSource, volumnRatio, gain, this, 458775522349096L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.atmosSurround.setConfigChannel(mode, currentSource, volumnRatio, gain);
   }

   /**
    * Removes speakers from the shared viperAr only; per-track speakers go through
    * viperArBatchRemoveSpeaker.
    */
   public void removeSpeakers(int[] speakerIds) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(speakerIds, this, 458960205945387L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viperAr.batchRemoveSpeaker(speakerIds);
   }

   public void setVinylDirt(float dirt) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(dirt, this, 458809882087976L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.vinylEngine.setDirt(dirt);
   }

   /**
    * An invalid index is logged and ignored; a valid one sets locations on that track's copy only,
    * leaving the shared viperAr alone.
    */
   public void viperArBatchSetSpeakerLocations(int trackIndex, byte[] locationBytes) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(trackIndex, locationBytes, this, 459011745553455L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (!this.isTrackIndexValid(trackIndex)) {
         if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGCoreEffectController", "viperARBatchSetSpeakerLocations: not found effect index=" + trackIndex);
         }

      } else {
         this.trackEffects[trackIndex].batchSetSpeakerLocations(locationBytes);
         if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGCoreEffectController", "viperARBatchSetSpeakerLocations: trackIndex=" + trackIndex);
         }

      }
   }

   public void setVinylDiscYear(float year) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(year, this, 458796997185581L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.vinylEngine.setDiscYear(year);
   }

   /**
    * Shared-effect counterpart of viperArBatchSetSpeakerLocations.
    */
   public void setSpeakerLocations(byte[] locationBytes) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(locationBytes, this, 458951616010793L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viperAr.batchSetSpeakerLocations(locationBytes);
   }

   /**
    * Counterpart of setClearVoiceEnabled for the dynamic-bass half of bassEffect; for example,
    * with clear voice off, false here turns the whole effect off.
    */
   public void setDynamicBassEnabled(boolean enabled) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 458603723654696L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (DebugLog.anyLogEnabled) {
         String message = "setDynamicBass:" + enabled;
         DebugLog.logDebugPair("KGCoreEffectController", message);
      }

      this.dynamicBassEnabled = enabled;
      this.bassEffect.setEnabled(this.clearVoiceEnabled || this.dynamicBassEnabled);
      this.bassEffect.enableDynamicBass(enabled);
   }

   /**
    * Returns the status bytes of the shared viperAr; viperArGetAllSpeakersStatus gives the same
    * for one track copy.
    */
   public byte[] getAllSpeakersStatus2() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458964500912684L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      return this.viperAr.getAllSpeakersStatus();
   }

   /**
    * Only one equalizer is updated per call; the other keeps its previous values and enabled
    * state. The one chosen is enabled only when isEqFlat reports the values as not flat, so a flat
    * set of values leaves it switched off.
    */
   public void setEq(int[] values) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(values, this, 458865716663341L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (DebugLog.anyLogEnabled) {
         DebugLog.logInfoAndFile("KGCoreEffectController", "setEQ:" + Arrays.toString(values));
      }

      // the 10-band equalizer is used from the configured SDK level upwards
      int whiteMinVersion = ConfigManager2.getInstance().getInt(this.iirEq10ConfigKey, 29);
      if (Build.VERSION.SDK_INT >= whiteMinVersion) {
         this.eq10.setEQValue(values);
         this.eq10.setEnabled(!this.isEqFlat(values));
      } else {
         this.eq.setEQValue(values);
         this.eq.setEnabled(!this.isEqFlat(values));
      }

   }

   /**
    * Null for an index outside 0..31, otherwise the status bytes of that track's copy.
    */
   public byte[] viperArGetAllSpeakersStatus(int trackIndex) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(trackIndex, this, 458998860651564L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      if (!this.isTrackIndexValid(trackIndex)) {
         if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGCoreEffectController", "viperARGetAllSpeakersStatus: not found effect index=" + trackIndex);
         }

         return null;
      } else {
         return this.trackEffects[trackIndex].getAllSpeakersStatus();
      }
   }

   /**
    * Resolves the effect by type, then routes to the dedicated setter where one exists, so the
    * matching boolean mirror changes too. Effects without a mirror are switched directly, and an
    * unknown type is ignored without any log.
    */
   public void setEffectEnabled(@IntRange(from = -2147483648L) int effectType, byte[] effectUuid, boolean enabled, byte[] effectTag) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy4Arg(effectType, effectUuid, enabled, effectTag, this, 459054695227433L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      AudioEffect effect = this.getEffectByType(effectType, effectUuid);
      if (effect != null) {
         if (effect == this.surroundVolume) {
            this.setWyfEnabled(enabled);
         } else if (effect == this.bassEffect) {
            // bassEffect carries two features. The tag, decoded with the platform default charset,
            // selects dynamic bass only when it reads exactly "DynamicBass"; a null or any other
            // tag selects clear voice.
            boolean isDynamic = false;
            if (effectTag != null) {
               isDynamic = "DynamicBass".equals(new String(effectTag));
            }

            if (isDynamic) {
               this.setDynamicBassEnabled(enabled);
            } else {
               this.setClearVoiceEnabled(enabled);
            }
         } else if (effect == this.volumeBoost) {
            effect.setEnabled(enabled);
         } else if (effect == this.eq) {
            effect.setEnabled(enabled);
         } else if (effect == this.eq10) {
            effect.setEnabled(enabled);
         } else if (effect == this.bassBoost) {
            effect.setEnabled(enabled);
         } else if (effect == this.viperIr) {
            this.setViperEnabled(enabled);
         } else if (effect == this.viper4a) {
            this.setV4aEnabled(enabled);
         } else if (effect == this.viper3d) {
            this.setViper3DEnabled(enabled);
         } else if (effect == this.virtualizer) {
            this.setVirtualizerEnabled(enabled);
         } else if (effect == this.atmosSurround) {
            this.setAmbientEnabled(enabled);
         } else if (effect == this.hearingStage) {
            this.setHearingStageEnabled(enabled);
         } else if (effect == this.hearingCalib) {
            this.setHearingCalibEnabled(enabled);
         } else if (effect == this.vinylEngine) {
            this.setVinylEnabled(enabled);
         } else if (effect == this.rtReMixer) {
            this.setRtReMixerEnabled(enabled);
         } else if (effect == this.viperIsolate) {
            this.setViperIsolateEnabled(enabled);
         } else if (effect == this.viperAr) {
            this.setViperArEnabled(enabled);
         } else if (effect == this.surround) {
            // surround has no dedicated switch setter here, so the mirror is written inline to
            // stay in step with setSurroundLevel.
            this.surroundEnabled = enabled;
            this.surround.setEnabled(enabled);
         } else if (effect == this.stretch) {
            this.setStretchEnabled(enabled);
         } else if (effect == this.viperMcs) {
            effect.setEnabled(enabled);
         } else {
            effect.setEnabled(enabled);
         }
      }

   }

   /**
    * Asks the shared viperAr which speaker types it supports for the given type and returns its
    * array unchanged.
    */
   public int[] getSupportSpeakerTypes(int type) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, this, 458968795879981L);
         if (proxyResult.isSupported) {
            return (int[])proxyResult.result;
         }
      }

      return this.viperAr.getSupportSpeakerTypes(type);
   }

   /**
    * Passes the two byte arrays to the effect's exportSetParameter and returns its code; -1234
    * marks an effect type that getEffectByType did not find.
    */
   public int setEffectParameter(@IntRange(from = -2147483648L) int effectType, byte[] effectUuid, byte[] param1, byte[] param2) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy4Arg(effectType, effectUuid, param1, param2, this, 459046105292335L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      AudioEffect effect = this.getEffectByType(effectType, effectUuid);
      return effect != null ? effect.exportSetParameter(param1, param2) : -1234;
   }

   /**
    * Sets the world of one track copy; an index outside 0..31 is logged and ignored.
    * setViperArWorld does the same for the shared effect.
    */
   public void initViperArWorld(int trackIndex, float x, float y, float z, int mode) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy5Arg(trackIndex, x, y, z, mode, this, 458994565684267L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (!this.isTrackIndexValid(trackIndex)) {
         if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGCoreEffectController", "viperARInitAndSetWord: not found effect index=" + trackIndex);
         }

      } else {
         this.trackEffects[trackIndex].setWorld(x, y, z, mode);
         if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGCoreEffectController", "viperARInitAndSetWord: trackIndex=" + trackIndex);
         }

      }
   }

   public int setFrontWidth2(float width) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(width, this, 458766932413998L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.atmosSurround.setFrontWidth(width);
   }

   /**
    * Removes one speaker by id from the shared viperAr.
    */
   public void removeSpeaker(int speakerId) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(speakerId, this, 458934436141101L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viperAr.removeSpeaker(speakerId);
   }

   /**
    * Switches hearingCalib and keeps its mirror; the coefficient and level calls are forwarded
    * whatever this switch is.
    */
   public void setHearingCalibEnabled(boolean enabled) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 458711097838633L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.hearingCalibEnabled = enabled;
      this.hearingCalib.setEnabled(enabled);
   }

   /**
    * Sends the command to one track copy; an out-of-range index is logged and nothing is sent.
    */
   public void setViperArLocationCommand(int trackIndex, ViperAREffect.LocationCommand command) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(trackIndex, command, this, 459016040521256L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (!this.isTrackIndexValid(trackIndex)) {
         if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGCoreEffectController", "viperARBatchSetSpeakerLocations: not found effect index=" + trackIndex);
         }

      } else {
         this.trackEffects[trackIndex].setLocationCommand(command);
      }
   }

   public void setHearingStageEnabled(boolean enabled) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 458723982740524L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.hearingStageEnabled = enabled;
      this.hearingStage.setEnabled(enabled);
   }

   /**
    * Shared-effect counterpart of setViperArLocationCommand.
    */
   public void setLocationCommand2(ViperAREffect.LocationCommand command) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(command, this, 458973090847278L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viperAr.setLocationCommand(command);
   }

   public int setLfeFrequency(float frequency) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(frequency, this, 458754047512107L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.atmosSurround.setLFEFrequency(frequency);
   }

   /**
    * Hands the raw bytes to the shared viperAr for it to build the location command from.
    */
   public void setLocationCommandFromBytes(byte[] commandBytes) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(commandBytes, this, 458977385814575L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viperAr.setLocationCommandFormBytes(commandBytes);
   }

   @Override
   public void setBassBoostLevel(int boostPercent) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(boostPercent, this, 458878601565736L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (DebugLog.anyLogEnabled) {
         DebugLog.logInfoAndFile("KGCoreEffectController", "setBassBoostLevel:" + boostPercent);
      }

      // Scales a 0..100 percentage to 0..20 with integer division that rounds down: 50 gives 10,
      // 100 gives 20, and 1 to 4 give 0.
      int percentLevel = boostPercent * 20 / 100;
      // The level doubles as the switch, as in setVolumeBoost: a level of 0 disables the boost
      // while still passing 0 on.
      this.bassBoost.setEnabled(percentLevel > 0);
      this.bassBoost.setLevel(percentLevel);
   }

   /**
    * Returns hearingCalib's status code for the new level.
    */
   public int setHearingLevel(int level) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(level, this, 458702507903535L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.hearingCalib.setLevel(level);
   }

   /**
    * Sets the overall volume of the shared viperAr only; track copies are not changed.
    */
   public void setOverallVolume(float overallVolume) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(overallVolume, this, 458917256271913L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viperAr.setOverallVolume(overallVolume);
   }

   @Override
   public void setSurroundLevel(@IntRange(from = 0L, to = 100L) int level) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(level, this, 459020335488553L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      // Zero or a negative level disables surround without sending a level. A positive level is
      // capped at 100 (150 becomes 100) and written before the effect is switched on.
      if (0 >= level) {
         this.surround.setEnabled(false);
         this.surroundEnabled = false;
      } else {
         level = level <= 100 ? level : 100;
         this.surround.setSurround(level);
         // setEnabled(true) is called only on the off-to-on change, so repeated level changes
         // while it is on send just the level.
         if (!this.surroundEnabled) {
            this.surroundEnabled = true;
            this.surround.setEnabled(true);
         }
      }

   }

   /**
    * Returns atmosSurround's status code for the new overall gain.
    */
   public int setOverallGain2(float gain) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(gain, this, 458762637446701L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.atmosSurround.setOverallGain(gain);
   }

   /**
    * Sets the process mode of the shared viperAr only.
    */
   public void setProcessMode(int mode) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mode, this, 458925846206507L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viperAr.setProcessMode(mode);
   }

   /**
    * Forwards the pack details to the remixer and returns its status code.
    */
   public int setRtReMixerPackInfo(String providerType, String packName, String[] packDesList) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy3Arg(providerType, packName, packDesList, this, 458831356924461L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.rtReMixer.setPackInfo(providerType, packName, packDesList);
   }

   public void setSpeakerDefine(int speakerId, int speakerType, int driverType) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy3Arg(speakerId, speakerType, driverType, this, 458943026075695L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viperAr.setSpeakerDefine(speakerId, speakerType, driverType);
   }

   /**
    * Builds a new array on every call. Its order sets the attach order in applyAllEffects and the
    * lookup priority in getEffectByType, where the first effect of a matching type wins. Track
    * effects are not listed.
    */
   public AudioEffect[] getAllEffects() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458569363915816L);
         if (proxyResult.isSupported) {
            return (AudioEffect[])proxyResult.result;
         }
      }

      return new AudioEffect[]{this.dranera, this.rtReMixer, this.volumeBoost, this.eq, this.eq10, this.surroundVolume, this.bassEffect, this.bassBoost, this.viperIr, this.viper4a, this.viper3d, this.virtualizer, this.atmosSurround, this.vinylEngine, this.viperIsolate, this.viperAr, this.creativeCore, this.surround, this.stretch, this.viperMcs, this.vde, this.vsEn, this.drl, this.loudnessBoost, this.hearingStage, this.hearingCalib, this.volume, this.channelSwap, this.threeDLiyinPlus};
   }

   public void setVinylRpm(float rpm) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(rpm, this, 458801292152878L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.vinylEngine.setRPM(rpm);
   }

   public void setSpeakerLocation(int speakerId, float x, float y, float z) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy4Arg(speakerId, x, y, z, this, 458938731108398L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viperAr.setSpeakerLocation(speakerId, x, y, z);
   }

   /**
    * Clears the remixer's volume setting through cleanSetVolume and returns its status code.
    */
   public int resetRtReMixerVolume() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458852831761450L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.rtReMixer.cleanSetVolume();
   }

   /**
    * Switches the remixer and keeps its mirror; BPM, pack, track and volume calls are forwarded
    * whatever this switch is.
    */
   public void setRtReMixerEnabled(boolean enabled) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 458827061957164L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.rtReMixerEnabled = enabled;
      this.rtReMixer.setEnabled(enabled);
   }

   public void setSpeakerVolume(int speakerId, float speakerVolume) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(speakerId, speakerVolume, this, 458947321043496L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viperAr.setSpeakerVolume(speakerId, speakerVolume);
   }

   /**
    * For bassEffect the answer comes from the mirrors, chosen by the same "DynamicBass" tag rule
    * as setEffectEnabled. Other effects report their own enabled state, so effects without a
    * mirror are still answered correctly, and an unknown type gives false.
    */
   public boolean isEffectEnabled(@IntRange(from = -2147483648L) int type, byte[] effectId, byte[] key) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy3Arg(type, effectId, key, this, 459050400260136L);
         if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
         }
      }

      AudioEffect effect = this.getEffectByType(type, effectId);
      if (effect != null) {
         if (effect == this.bassEffect) {
            boolean isDynamicBass = false;
            if (key != null) {
               isDynamicBass = "DynamicBass".equals(new String(key));
            }

            if (isDynamicBass) {
               return this.isDynamicBassEnabled();
            }

            return this.isClearVoiceEnabled();
         }

         return effect.getEnabled();
      } else {
         return false;
      }
   }

   /**
    * Forwards a remixer volume change and returns its status code.
    */
   public int setRtReMixerVolume2(int level, float index) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(level, index, this, 458844241826856L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.rtReMixer.setRtReMixerVolume(level, index);
   }

   public void setViperArWorld(float x, float y, float z, int mode) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy4Arg(x, y, z, mode, this, 458921551239210L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viperAr.setWorld(x, y, z, mode);
   }

   /**
    * Enters the given hearing stage and returns the stage effect's status code.
    */
   public int enterHearingStage(int i) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(i, this, 458728277707821L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.hearingStage.enterStage(i);
   }

   /**
    * Forwards the sample-tracks volume to the remixer and returns its status code.
    */
   public int setSampleTracksVolume2(float index) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, this, 458848536794153L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.rtReMixer.setSampleTracksVolume(index);
   }

   /**
    * Configures viperIsolate's bass for a mode and band; not gated by setViperIsolateEnabled.
    */
   public void configBass2(int mode, int bandIndex) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(mode, bandIndex, this, 458891486467627L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viperIsolate.configBass(mode, bandIndex);
   }

   /**
    * Reads the remixer's BPM; getTrackBpm reads the track value from the same effect through
    * getTrackBPM.
    */
   public int getBpm() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458857126728747L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.rtReMixer.getBPM();
   }

   /**
    * Switches the stretch effect and keeps its mirror; setPitchScale forwards whatever this switch
    * is.
    */
   public void setStretchEnabled(boolean enable) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enable, this, 459028925423147L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.stretchEnabled = enable;
      this.stretch.setEnabled(enable);
   }

   public void configVirtEnv2(float first, float second) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(first, second, this, 458904371369518L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viperIsolate.configVirtEnv(first, second);
   }

   /**
    * Linear search over getAllEffects by getEffectType. effectId is not compared, so two effects
    * that report the same type resolve to whichever is listed first; null when none matches.
    */
   public AudioEffect getEffectByType(@IntRange(from = -2147483648L) int type, byte[] effectId) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(type, effectId, this, 459037515357741L);
         if (proxyResult.isSupported) {
            return (AudioEffect)proxyResult.result;
         }
      }

      AudioEffect[] effects = this.getAllEffects();
      int count = effects.length;

      for(int index = 0; index < count; ++index) {
         AudioEffect audioEffect = effects[index];
         if (audioEffect != null && audioEffect.getEffectType() == type) {
            return audioEffect;
         }
      }

      return null;
   }

   /**
    * The annotation documents -12 to 12 semitones, but no clamping happens here; the value is
    * passed on as given, even while stretch is off.
    */
   public void setPitchScale(@IntRange(from = -12L, to = 12L) int semitones) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(semitones, this, 459033220390444L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.stretch.setPitchScale(semitones);
   }

   public void enableEnv2(boolean enable) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enable, this, 458900076402221L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viperIsolate.enableEnv(enable);
   }

   /**
    * Returns the effect's exportGetParameter bytes, or null when the type is unknown, the same
    * not-found case that setEffectParameter reports as -1234.
    */
   public byte[] getEffectParameter(@IntRange(from = -2147483648L) int effectType, byte[] effectUuid, byte[] param1, byte[] param2) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy4Arg(effectType, effectUuid, param1, param2, this, 459041810325038L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      AudioEffect effect = this.getEffectByType(effectType, effectUuid);
      return effect != null ? effect.exportGetParameter(param1, param2) : null;
   }

   public void setVinylStyle(float style) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(style, this, 458788407250987L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.vinylEngine.setStyle(style);
   }

   /**
    * Passes the three values to viperIsolate's centre gain in one call.
    */
   public void setCenterGain2(float first, float second, float third) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy3Arg(first, second, third, this, 458895781434924L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viperIsolate.setCenterGain(first, second, third);
   }

   public int getTrackBpm() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458861421696044L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.rtReMixer.getTrackBPM();
   }

   /**
    * Sets the target angle directly, while setViper3DAdvanceAngle goes through
    * setAdvanceToTargetAngle; both are forwarded while the 3D effect is off.
    */
   public void setViper3DTargetAngle(float angle) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(angle, this, 458685328034347L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      this.viper3d.setToTargetAngle(angle);
   }

   /**
    * Forwards the four strings to the remixer's setTrackInfo in the same order and returns its
    * status code.
    */
   public int setRtReMixerTrackInfo(String first, String second, String third, String fourth) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy4Arg(first, second, third, fourth, this, 458835651891758L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      return this.rtReMixer.setTrackInfo(first, second, third, fourth);
   }

   /**
    * Applies only while V4a is on and at least one path is non-empty; otherwise it only logs,
    * using "null" for an empty path.
    */
   public void setV4aVpfIrs(String vpfPath, String irsPath, int modelId) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy3Arg(vpfPath, irsPath, modelId, this, 458638083393576L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      DebugLog.logInfoAndFile("KGCoreEffectController", "setV4a_VPFIRS isV4aEnable = " + this.v4aEnabled + ", vpf = " + (TextUtils.isEmpty(vpfPath) ? "null" : vpfPath) + ", irs = " + (TextUtils.isEmpty(irsPath) ? "null" : irsPath) + ", modeId = " + modelId);
      if (this.v4aEnabled && (!TextUtils.isEmpty(vpfPath) || !TextUtils.isEmpty(irsPath))) {
         // cleanSetting runs before any file is set and commitSetting runs after the mode, so
         // these calls form one sequence in this order.
         this.viper4a.cleanSetting();
         if (!TextUtils.isEmpty(vpfPath)) {
            this.viper4a.setVPFFile(vpfPath);
         } else {
            // Without a VPF file the caller's modelId is replaced with 16; for example, an
            // IRS-only call with modelId 3 commits mode 16.
            modelId = 16;
         }

         if (!TextUtils.isEmpty(irsPath)) {
            this.viper4a.setIRSFile(irsPath);
         }

         this.viper4a.setModeID(modelId);
         this.viper4a.commitSetting();
      }

   }

   /**
    * A param2 of -1 selects the two-argument command form, so -1 is never passed on as a second
    * parameter. The whole call is dropped while V4a is off.
    */
   public void setV4aCommandSet(int commandID, int param1, int param2) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy3Arg(commandID, param1, param2, this, 458646673328170L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      DebugLog.logDebugPair("KGCoreEffectController", "setV4aCommandSet:" + commandID + "," + param1 + "," + param2);
      if (this.v4aEnabled) {
         if (param2 == -1) {
            this.viper4a.ViPERCommandSet(commandID, param1);
         } else {
            this.viper4a.ViPERCommandSet(commandID, param1, param2);
         }
      }

   }

   public boolean isClearVoiceEnabled() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458608018621993L);
         if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
         }
      }

      return this.clearVoiceEnabled;
   }

   /**
    * Byte-array form of the V4a command, also dropped while V4a is off; the log prints the bytes
    * through SystemUtils.
    */
   public void setV4aCommandSetBytes(int commandID, int param1, byte[] bytes) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy3Arg(commandID, param1, bytes, this, 458650968295467L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      DebugLog.logDebugPair("KGCoreEffectController", "setV4aCommandSet:" + commandID + "," + param1 + "," + SystemUtils.bytesToString(bytes));
      if (this.v4aEnabled) {
         this.viper4a.ViPERCommandSet(commandID, param1, bytes);
      }

   }

   public boolean isDynamicBassEnabled() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458599428686895L);
         if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
         }
      }

      return this.dynamicBassEnabled;
   }

   /**
    * Float-array form of the V4a command; both arrays are passed unchanged and the call is dropped
    * while V4a is off.
    */
   public void setV4aCommandSetFloats(int commandID, int param1, float[] floatArray1, float[] floatArray2) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy4Arg(commandID, param1, floatArray1, floatArray2, this, 458655263262764L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      DebugLog.logDebugPair("KGCoreEffectController", "setV4aCommandSet:" + commandID + "," + param1 + "," + SystemUtils.floatsToString(floatArray1) + "," + SystemUtils.floatsToString(floatArray2));
      if (this.v4aEnabled) {
         this.viper4a.ViPERCommandSet(commandID, param1, floatArray1, floatArray2);
      }

   }

   public boolean isHearingCalibEnabled() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458706802871336L);
         if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
         }
      }

      return this.hearingCalibEnabled;
   }

   /**
    * This mirror gates resetViper4a, setV4aVpfIrs and the three command setters, so it should be
    * set before any of them is used.
    */
   public void setV4aEnabled(boolean enabled) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 458633788425775L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (DebugLog.anyLogEnabled) {
         DebugLog.logDebugPair("KGCoreEffectController", "setV4aEnabled:" + enabled);
      }

      this.v4aEnabled = enabled;
      this.viper4a.setEnabled(enabled);
   }

   public boolean isHearingStageEnabled() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458719687773227L);
         if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
         }
      }

      return this.hearingStageEnabled;
   }

   /**
    * Switches the IR effect viperIr; loadViperIrKernel is not gated by this switch.
    */
   public void setViperEnabled(boolean enabled) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 458620903523884L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (DebugLog.anyLogEnabled) {
         DebugLog.logDebugPair("KGCoreEffectController", "setVIPE:" + enabled);
      }

      this.viperEnabled = enabled;
      this.viperIr.setEnabled(enabled);
   }

   public boolean isRtReMixerEnabled() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458822766989867L);
         if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
         }
      }

      return this.rtReMixerEnabled;
   }

   /**
    * Forwarded only while the 3D mirror is on; otherwise the distance is logged and dropped.
    */
   public void setViper3DDistance(int distance) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(distance, this, 458676738099753L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      DebugLog.logDebugPair("KGCoreEffectController", "setVIPER3DDistance:" + distance);
      if (this.viper3DEnabled) {
         this.viper3d.setVIPER3DDistance(distance);
      }

   }

   public boolean isV4aEnabled() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 458629493458478L);
         if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
         }
      }

      return this.v4aEnabled;
   }

   /**
    * This mirror gates setViper3DRotationSpeed and setViper3DDistance; the angle and resume calls
    * ignore it.
    */
   public void setViper3DEnabled(boolean enabled) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 458668148164655L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      if (DebugLog.anyLogEnabled) {
         DebugLog.logDebugPair("KGCoreEffectController", "setVIPER3DEnabled:" + enabled);
      }

      this.viper3DEnabled = enabled;
      this.viper3d.setEnabled(enabled);
   }

   /** The effect preset chosen through setPresetIndex; -1 while none is chosen (reading: the level getEffectLevel reports). */
   private int presetIndex = -1;

   /** Stores the chosen effect preset; 0 = accepted. */
   public int setPresetIndex(int index) {
      // No range check: any int, including a negative one, is stored and later reported by
      // getEffectLevel.
      this.presetIndex = index;
      return 0;
   }

   /** The chosen effect preset index, -1 when none. */
   public int getEffectLevel() {
      return this.presetIndex;
   }

   /** True while any effect switched on through this controller's setters is on (the Boolean mirrors). */
   public boolean isEffectPlaying() {
      // Reads only the mirrors, so effects switched without one, such as vinyl, volume boost, bass
      // boost, both equalizers and the direct branches of setEffectEnabled, never count, and
      // neither do the track effects.
      return wyfEnabled || clearVoiceEnabled || dynamicBassEnabled || viperEnabled || v4aEnabled || viper3DEnabled
            || virtualizerEnabled || ambientEnabled || hearingStageEnabled || hearingCalibEnabled || rtReMixerEnabled
            || viperIsolateEnabled || viperArEnabled || surroundEnabled || stretchEnabled;
   }

   /** 1 while an effect is on (isEffectPlaying), else 0. */
   public int getEffectState() {
      // Runs without the SwordProxy guard, as do the other methods from here to the end.
      return isEffectPlaying() ? 1 : 0;
   }

   /** Puts the effects with a reset back to their defaults (Viper4a, vinyl, hearing stage, remixer volume) and clears the chosen preset. */
   public void resetEffect() {
      // Clears the preset first. The status codes of the hearing-stage and remixer resets are
      // discarded, and the Viper4a reset does nothing while V4a is off.
      this.presetIndex = -1;
      resetViper4a();
      resetVinyl();
      resetHearingStage();
      resetRtReMixerVolume();
   }
}
