/*
 * Drives a rotating 3D surround effect on top of the shared ViperSoundEffect base. enable lets the
 * base class decide whether the effect is on, flattens the EQ, switches on two player effects and
 * resets the effect controller. It then pushes every part of the current rotate setting through
 * set3DRotate, which turns the setting's change bits into player parameter calls and so needs a
 * player manager. disable switches the same two player effects off, and synConfigToLocal saves the
 * data and then records this effect's selection in preferences.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.entity.ViperCurrAttribute;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class Surround3DSoundEffect extends ViperSoundEffect implements Parcelable {
   private static final String TAG = "Surround3DSoundEffect";
   public static final Creator<Surround3DSoundEffect> CREATOR;

   public Surround3DSoundEffect(ViperCurrAttribute data) {
      super(data);
   }

   public Surround3DSoundEffect(JSONObject jsonData) {
      super(jsonData);
   }

   public Surround3DSoundEffect(Parcel parcel) {
      super(parcel);
   }

   @Override
   public void enable(boolean useApply) {
      // When the SwordProxy hook is active and reports support, it handles the call and none of
      // the steps below run; every method in this file opens with this guard.
      if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(useApply, this, 244082991996445L).isSupported) {
         return;
      }
      super.enable(useApply);
      // The base class sets the enabled state; if it left the effect off, no player calls are
      // made.
      if (!this.isEnable) {
         return;
      }

      // A missing player manager is reported to the crash handler instead of being thrown, so the
      // base class has already run its enable but no player effects are set.
      if (this.playerManager == null) {
         KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
         return;
      }

      // Sets the EQ to zero gains and default space values before the 3D effect is switched on.
      this.setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);
      this.playerManager.setEffectEnabled5(true);
      this.playerManager.setEffectEnabled4(true);
      this.playerManager.resetEffectController();
      // The rotate setting is read only after both effects are on and the controller is reset, so
      // set3DRotate sends its parameters last.
      EqManager.Rotate3DSetting setting = EqManager.getRotateSetting();
      // apply all three parts: rotation speed, bass and sound field
      setting.change = 7;
      this.set3DRotate(setting);
      // With DJ mode on, the effect is turned straight back off through disable, after all of the
      // setup above has run.
      if (this.playerManager.isDjModeEnabled()) {
         this.disable(useApply);
      }
   }

   // "change" is a bit mask: 1 = rotation speed, 2 = bass, 4 = sound field
   private void set3DRotate(EqManager.Rotate3DSetting setting) {
      if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(setting, this, 244091581931039L).isSupported) {
         return;
      }
      DebugLog.logDebugPair("Surround3DSoundEffect", "set3DRotate setting=" + setting);
      // Bit 1: the rotate value is mapped through EqManager.rotateSpeed and set as the effect
      // level.
      if ((setting.change & 1) > 0) {
         int speed = EqManager.rotateSpeed(setting.rotate);
         DebugLog.logDebugPair("Surround3DSoundEffect", "speed=" + speed);
         this.playerManager.setEffectLevel(speed);
      }

      // Bit 2: the on/off flag and parameter 65586 are always written, while the three further
      // bass parameters, including the bass amount, are sent only when bass is on.
      if ((setting.change & 2) > 0) {
         this.playerManager.setEffectParams(65574, setting.bassEnabled ? 1 : 0, -1);
         this.playerManager.setEffectParams(65586, setting.bassEnabled ? 96 : 100, -1);
         if (setting.bassEnabled) {
            this.playerManager.setEffectParams(65575, 1, -1);
            this.playerManager.setEffectParams(65576, 91, -1);
            this.playerManager.setEffectParams(65577, setting.bass, -1);
         }
      }

      if ((setting.change & 4) > 0) {
         this.playerManager.setEffectParams(65544, setting.fieldEnabled ? 1 : 0, -1);
         // Both the bass block and the field block write parameter 65586, and the field block runs
         // last. For example, change 7 with bass on and field off first writes 96, then leaves it
         // at 100.
         this.playerManager.setEffectParams(65586, setting.fieldEnabled ? 96 : 100, -1);
         if (setting.fieldEnabled) {
            this.playerManager.setEffectParams(65545, setting.field, -1);
         }
      }

   }

   @Override
   public void disable(boolean useApply) {
      if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(useApply, this, 244087286963742L).isSupported) {
         return;
      }
      // After the base class disables, the two player effects that enable switched on are turned
      // off.
      super.disable(useApply);
      if (this.playerManager == null) {
         KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("disable playerManager null"));
         return;
      }

      this.playerManager.setEffectEnabled5(false);
      this.playerManager.setEffectEnabled4(false);
   }

   @Override
   public void synConfigToLocal(boolean useApply) {
      if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(useApply, this, 244095876898840L).isSupported) {
         return;
      }
      super.synConfigToLocal(useApply);
      // The base class saves the attribute data first, then -8 is stored as the selected Viper EQ.
      DefaultPrefs.getInstance().setViperEqSelect(-8);
   }

   static {
      // Parcel factory: each method yields to the proxy hook first, otherwise it builds through
      // the Parcel constructor or returns a plain array of the requested size.
      CREATOR = new Creator<Surround3DSoundEffect>() {
         @Override
         public Surround3DSoundEffect createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches3 != null) {
               SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 242657062833177L);
               if (result.isSupported) {
                  return (Surround3DSoundEffect)result.result;
               }
            }

            return new Surround3DSoundEffect(parcel);
         }

         @Override
         public Surround3DSoundEffect[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
               SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 242661357800474L);
               if (result.isSupported) {
                  return (Surround3DSoundEffect[])result.result;
               }
            }

            return new Surround3DSoundEffect[size];
         }
      };
   }
}
