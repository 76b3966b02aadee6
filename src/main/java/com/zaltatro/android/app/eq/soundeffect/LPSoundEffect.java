/*
 * A Viper effect that drives playerManager's effect parameters from an EqManager.LpSetting. enable
 * lets the parent decide first. If the effect ends up enabled, it flattens EQ gains to
 * EqManager.zeroGains with default space values, turns effect bypass on, and pushes the stored
 * setting with both change bits set. disable turns bypass back off after the parent runs, and
 * synConfigToLocal records -11 as the selected Viper EQ. The CREATOR rebuilds instances from a
 * Parcel through the Parcel constructor.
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

public class LPSoundEffect extends ViperSoundEffect {
  private static final String TAG = "LPSoundEffect";

  public static final Parcelable.Creator<LPSoundEffect> CREATOR = new Parcelable.Creator<LPSoundEffect>() {
    @Override
    public LPSoundEffect createFromParcel(Parcel param1Parcel) {
      if (SwordSwitches.switches3 != null) {
        SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(param1Parcel, this, 242485264138777L);
        if (swordProxyResult.isSupported)
          return (LPSoundEffect) swordProxyResult.result;
      }
      return new LPSoundEffect(param1Parcel);
    }

    @Override
    public LPSoundEffect[] newArray(int size) {
      if (SwordSwitches.switches3 != null) {
        SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(size, this, 242489559106074L);
        if (swordProxyResult.isSupported)
          return (LPSoundEffect[]) swordProxyResult.result;
      }
      return new LPSoundEffect[size];
    }
  };

  public LPSoundEffect(Parcel paramParcel) {
    super(paramParcel);
  }

  public LPSoundEffect(JSONObject paramJSONObject) {
    super(paramJSONObject);
  }

  public LPSoundEffect(ViperCurrAttribute paramViperCurrAttribute) {
    super(paramViperCurrAttribute);
  }

  /**
   * The bits of change are independent: 0x1 pushes the four year-dependent values and 0x2 pushes
   * the three aging values, so a change of 2 leaves the year values untouched.
   */
  private void setLP(EqManager.LpSetting paramLpSetting) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(paramLpSetting, this, 242884696102942L);
      if (swordProxyResult.isSupported)
        return;
    }
    if (DebugLog.debugEnabled) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("setLP: setting=");
      stringBuilder.append(paramLpSetting);
      DebugLog.logDebugPair("LPSoundEffect", stringBuilder.toString());
    }
    if ((paramLpSetting.change & 0x1) > 0) {
      float strength;
      float depth;
      // Rate 78 and value -0.5 stay for any case that does not overwrite them. For example, year
      // 1960 yields strength 1960, depth 1980, rate 78 and value -0.5. An unlisted year yields
      // strength 2010, depth 2010, rate 78 and value 0.0.
      float rate = 78.0f;
      float value = -0.5f;
      switch (paramLpSetting.year) {
        case 1900:
            strength = 1920.0f;
            depth = 1900.0f;
            rate = 50.0f;
            break;
        case 1930:
            strength = 1940.0f;
            depth = 1930.0f;
            value = 0.6f;
            break;
        case 1960:
            strength = 1960.0f;
            depth = 1980.0f;
            break;
        case 1980:
            strength = 1990.0f;
            depth = 1980.0f;
            value = 0.3f;
            break;
        case 2010:
            strength = 2010.0f;
            depth = 2010.0f;
            break;
        default:
            strength = 2010.0f;
            depth = 2010.0f;
            value = 0.0f;
            break;
      }
      this.playerManager.setEffectStrength(strength);
      this.playerManager.setEffectDepth(depth);
      this.playerManager.setEffectRate2(rate);
      this.playerManager.setEffectValue(value);
    }
    if ((paramLpSetting.change & 0x2) > 0) {
      // Float division scales aging by 1/100, so an aging of 35 sends 0.35 to all three setters.
      float aging = paramLpSetting.aging / 100.0F;
      this.playerManager.setEffectSpeed2(aging);
      this.playerManager.setEffectRate(aging);
      this.playerManager.setEffectVolume2(aging);
    }
  }

  @Override
  public void disable(boolean paramBoolean) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(paramBoolean, this, 242880401135645L);
      if (swordProxyResult.isSupported)
        return;
    }
    super.disable(paramBoolean);
    // A null playerManager is reported to the crash handler and the bypass change is skipped, but
    // the parent's disable has already run.
    if (this.playerManager == null) {
      KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("disable playerManager null"));
      return;
    }

    this.playerManager.setEffectBypass(false);
  }

  @Override
  public void enable(boolean paramBoolean) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(paramBoolean, this, 242876106168348L);
      if (swordProxyResult.isSupported)
        return;
    }
    super.enable(paramBoolean);
    // The parent may leave isEnable false, in which case nothing is pushed to the player.
    if (!isEnable) {
      return;
    } else if (this.playerManager == null) {
      KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
    } else {
      setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);
      this.playerManager.setEffectBypass(true);
      EqManager.LpSetting lpSetting = EqManager.getLpSetting();
      // Setting change to 3 turns on both bits, so setLP applies the year values and the aging
      // values together.
      lpSetting.change = 3;
      setLP(lpSetting);
    }
  }

  @Override
  public void synConfigToLocal(boolean paramBoolean) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(paramBoolean, this, 242888991070239L);
      if (swordProxyResult.isSupported)
        return;
    }
    super.synConfigToLocal(paramBoolean);
    // Runs after the parent's sync, so -11 is the selection value left in DefaultPrefs.
    DefaultPrefs.getInstance().setViperEqSelect(-11);
  }
}
