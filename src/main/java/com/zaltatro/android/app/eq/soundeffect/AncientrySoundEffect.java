/*
 * Applies a Viper effect that shifts stereo balance between side and centre. Enabling flattens EQ,
 * turns on the player's effect option, converts the stored value in -100..100 into side and centre
 * gains, and sets a fixed effect gain; disabling turns the option off. Construction from Parcel,
 * JSON or an attribute delegates to ViperSoundEffect.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.entity.ViperCurrAttribute;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.KGPlayerManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class AncientrySoundEffect extends ViperSoundEffect {

    /**
     * Bounds of the stored value; setAncientryValue divides by them to scale it to a gain offset
     * of up to 0.5.
     */
    public static final int ANCIENTRY_MAX_VALUE = 100;
    public static final int ANCIENTRY_MIN_VALUE = -100;

    public AncientrySoundEffect(ViperCurrAttribute attribute) {
        super(attribute);
    }

    public AncientrySoundEffect(Parcel in) {
        super(in);
    }

    public AncientrySoundEffect(JSONObject json) {
        super(json);
    }

    public static final Parcelable.Creator<AncientrySoundEffect> CREATOR = new Parcelable.Creator<AncientrySoundEffect>() {
        @Override
        public AncientrySoundEffect createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 242700012506651L);
                if (proxyResult.isSupported) {
                    return (AncientrySoundEffect) proxyResult.result;
                }
            }
            return new AncientrySoundEffect(in);
        }

        @Override
        public AncientrySoundEffect[] newArray(int size) {

            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 242704307473948L);
                if (proxyResult.isSupported) {
                    return (AncientrySoundEffect[]) proxyResult.result;
                }
            }
            return new AncientrySoundEffect[size];
        }
    };

    private void setAncientryValue(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int ancientry) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(ancientry, this, 243563300945948L).isSupported) {
            return;
        }

        // Zero keeps both gains at 0.5; the two always sum to 1. E.g. 40 gives side
        // 0.5+40*0.5/100=0.7, centre 0.3; -60 gives centre 0.5+(-60*0.5/-100)=0.8, side 0.2.
        // Values beyond ±100 push one gain above 1 and the other below 0.
        float sidegain = .5f;
        float centergain = .5f;

        if (ancientry > 0) {
            sidegain = .5f + (ancientry * .5f / ANCIENTRY_MAX_VALUE);
            centergain = 1 - sidegain;
        } else if (ancientry < 0) {
            centergain = .5f + (ancientry * .5f / ANCIENTRY_MIN_VALUE);
            sidegain = 1 - centergain;
        }

        playerManager.setEnv2Params(sidegain, centergain, 3.f);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("player_viper",
                    "enable ancientry value=" + ancientry + ", sidegain=" + sidegain + ", centergain=" + centergain);
        }
    }

    @Override
    public void enable(boolean isNeedInit) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isNeedInit, this, 243559005978651L).isSupported) {
            return;
        }
        super.enable(isNeedInit);
        // super.enable decides isEnable; nothing below runs when the superclass left the effect
        // off.
        if (!isEnable) {
            return;
        }
        // playerManager can be null here; that case goes to the crash handler and setup stops
        // before any player call.
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
            return;
        }

        // Neutral EQ first, then the effect option, then gains from the value stored in prefs.
        setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);
        playerManager.setEffectOption(true);

        int value = DefaultPrefs.getInstance().getViperAncientryValue();
        setAncientryValue(value);

        // 设置特别效果增益 0.8f
        playerManager.setEffectGain(0.8f, 3.f);
    }

    @Override
    public void disable(boolean isNeedFade) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isNeedFade, this, 243567595913245L).isSupported) {
            return;
        }
        super.disable(isNeedFade);

        // Local copy so the null check and the call below use the same reference.
        KGPlayerManager playerManager = this.playerManager;
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("disable playerManager null"));
            return;
        }

        // 关闭特别效果
        playerManager.setEffectOption(false);
    }

    @Override
    public void synConfigToLocal(boolean refreshEqIfSelect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(refreshEqIfSelect, this, 243571890880542L).isSupported) {
            return;
        }
        super.synConfigToLocal(refreshEqIfSelect);
        // After the superclass sync, stores the fixed selection value -13 in prefs.
        DefaultPrefs.getInstance().setViperEqSelect(-13);
    }
}
