/*
 * Turns a Viper-based effect on and off by toggling the player's effect 8 switch. enable() lets
 * the parent decide whether the effect becomes active, then applies flat gains and default space
 * values and switches effect 8 on. disable() lets the parent run first and then switches effect 8
 * off. synConfigToLocal stores -2 as the selected Viper EQ id after the parent's sync. The class
 * loads no preset file and has no headset handling of its own.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.entity.ViperCurrAttribute;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class ClearVoiceSoundEffect extends ViperSoundEffect {

    public ClearVoiceSoundEffect(ViperCurrAttribute data) {
        super(data);
    }

    public ClearVoiceSoundEffect(JSONObject object) {
        super(object);
    }

    public ClearVoiceSoundEffect(Parcel in) {
        super(in);
    }

    /**
     * Each method falls back to the plain constructor or array when the proxy does not take the
     * call.
     */
    public static final Parcelable.Creator<ClearVoiceSoundEffect> CREATOR = new Parcelable.Creator<ClearVoiceSoundEffect>() {
        @Override
        public ClearVoiceSoundEffect createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 243485991533594L);
                if (proxyResult.isSupported) {
                    return (ClearVoiceSoundEffect) proxyResult.result;
                }
            }
            return new ClearVoiceSoundEffect(in);
        }

        @Override
        public ClearVoiceSoundEffect[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 243490286500891L);
                if (proxyResult.isSupported) {
                    return (ClearVoiceSoundEffect[]) proxyResult.result;
                }
            }
            return new ClearVoiceSoundEffect[size];
        }
    };

    @Override
    public void enable(boolean force) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(force, this, 243868243628571L).isSupported) {
            return;
        }
        super.enable(force);
        // When the parent leaves the effect inactive, effect 8 is not switched on.
        if (!isEnable) {
            return;
        }

        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
            return;
        }

        // Only gains and the effect 8 switch change here; there is no controller reset or
        // parameter load as in the other effects.
        setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);
        playerManager.setEffectEnabled8(true);
    }

    @Override
    public void disable(boolean restore) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(restore, this, 243872538595868L).isSupported) {
            return;
        }
        super.disable(restore);
        // A null playerManager is reported to the crash handler instead of being thrown, and
        // effect 8 is left as it was.
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("disable playerManager null"));
            return;
        }
        playerManager.setEffectEnabled8(false);
    }

    @Override
    public void synConfigToLocal(boolean removeKey) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(removeKey, this, 243876833563165L).isSupported) {
            return;
        }
        super.synConfigToLocal(removeKey);
        // -2 is stored only after the parent's sync has run.
        DefaultPrefs.getInstance().setViperEqSelect(-2);
    }
}
