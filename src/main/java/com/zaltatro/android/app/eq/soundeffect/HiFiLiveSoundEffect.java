/*
 * HiFi live sound effect on ViperSoundEffect. It gates use on HiFiLiveSwitch and on user and
 * account checks, and on enable it flattens the EQ and calls playerManager.setEffectEnabled(true).
 * canUse returns true whenever the switch is open; otherwise the privilege value held in data
 * chooses which checks apply, and isVIP reports privilege 2. disable only switches the effect off,
 * and synConfigToLocal writes -9 as the Viper selection. Each method is first offered to
 * SwordProxy when SwordSwitches.switches3 is set.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.entity.ViperCurrAttribute;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.trace2.VipLevelMapper;

import org.json.JSONObject;

import app.audio2.HiFiLiveSwitch;

import app.user.CommonEnvManager;

/**
 * 音效效果：HiFi现场
 */

public class HiFiLiveSoundEffect extends ViperSoundEffect {

    /**
     * Parcelable factory; the Parcel constructor leaves all reading to ViperSoundEffect unless the
     * proxy supplies the instance or the array.
     */
    public static final Parcelable.Creator<HiFiLiveSoundEffect> CREATOR = new Parcelable.Creator<HiFiLiveSoundEffect>() {
        @Override
        public HiFiLiveSoundEffect createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy1Arg(in, this, 243550416044057L);
                if (localSwordProxyResult1.isSupported) {
                    HiFiLiveSoundEffect localHiFiLiveSoundEffect = (HiFiLiveSoundEffect)localSwordProxyResult1.result;
                    return localHiFiLiveSoundEffect;
                }
            }
            return new HiFiLiveSoundEffect(in);
        }

        @Override
        public HiFiLiveSoundEffect[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy1Arg(size, this, 243554711011354L);
                if (localSwordProxyResult1.isSupported) {
                    HiFiLiveSoundEffect[] arrayOfHiFiLiveSoundEffect = (HiFiLiveSoundEffect[])localSwordProxyResult1.result;
                    return arrayOfHiFiLiveSoundEffect;
                }
            }
            return new HiFiLiveSoundEffect[size];
        }
    };

    public HiFiLiveSoundEffect(Parcel in) {
        super(in);
    }

    public HiFiLiveSoundEffect(JSONObject json) {
        super(json);
    }

    public HiFiLiveSoundEffect(ViperCurrAttribute currAttribute) {
        super(currAttribute);
    }

    /**
     * Checks run in a fixed order, and the open switch short-circuits everything after it.
     */
    @Override
    public boolean canUse() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy0Arg(this, 244027157421080L);
            if (localSwordProxyResult1.isSupported) {
                boolean bool = ((Boolean)localSwordProxyResult1.result).booleanValue();
                return bool;
            }
        }
        if (HiFiLiveSwitch.isOpen()) {
            return true;
        }

        // Privilege 1 requires either the CommonEnvManager user check or a paid VIP type from
        // CommonSettingPrefs.
        if (data.getPrivilege() == 1) {
            return CommonEnvManager.isUnicomUser() || VipLevelMapper.isPaidLevel(CommonSettingPrefs.getInstance().getVipType());
        } else {
            // For any other privilege, the effect is usable when isVIP is false; for example,
            // privileges 0 and 3 pass at once, while privilege 2 needs the SVIP role check or an
            // SVIP type.
            return !isVIP() || CommonEnvManager.isUnicomSvipRole() || VipLevelMapper.isSvipType(Integer.valueOf(CommonSettingPrefs.getInstance().getSvipType()));
        }
    }

    @Override
    public boolean isVIP() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy0Arg(this, 244031452388377L);
            if (localSwordProxyResult1.isSupported) {
                boolean bool = ((Boolean)localSwordProxyResult1.result).booleanValue();
                return bool;
            }
        }
        return data.getPrivilege() == 2;
    }

    /**
     * The base enable must leave isEnable set before anything else runs. The EQ is then flattened
     * before the effect turns on, and a null playerManager is reported instead of thrown.
     */
    @Override
    public void enable(boolean refreshLocal) {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(refreshLocal, this, 244014272518685L).isSupported)) {
            return ;
        }
        super.enable(refreshLocal);
        if (!isEnable) {
            return;
        }

        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
            return;
        }

        setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);
        playerManager.setEffectEnabled(true);
    }

    /**
     * Only the effect switch changes here; the EQ is left as enable set it.
     */
    @Override
    public void disable(boolean refreshLocal) {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(refreshLocal, this, 244018567485982L).isSupported)) {
            return ;
        }
        super.disable(refreshLocal);
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("disable playerManager null"));
            return;
        }
        playerManager.setEffectEnabled(false);
    }

    @Override
    public void synConfigToLocal(boolean refreshLocal) {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(refreshLocal, this, 244022862453279L).isSupported)) {
            return ;
        }
        super.synConfigToLocal(refreshLocal);
        // Written after the base sync; the concert effect writes -14 and the dynamic bass effect
        // writes -1 into the same preference.
        DefaultPrefs.getInstance().setViperEqSelect(-9);
    }
}
