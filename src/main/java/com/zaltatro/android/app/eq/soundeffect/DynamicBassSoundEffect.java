/*
 * Dynamic bass sound effect on ViperSoundEffect that toggles playerManager.setEffectEnabled9 and
 * keeps the EQ curve in step with it. enable loads EqManager.presetTable8 with the default space
 * values before switching the effect on. disable resets to zero gains before switching it off.
 * Each method is first offered to SwordProxy when SwordSwitches.switches3 is set, and a supported
 * proxy result replaces the body.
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

/**
 * 音效效果：动态低音
 */
public class DynamicBassSoundEffect extends ViperSoundEffect {

    /**
     * Parcelable factory; unless the proxy supplies them, instances come from the Parcel
     * constructor, which leaves all reading to ViperSoundEffect.
     */
    public static final Parcelable.Creator<DynamicBassSoundEffect> CREATOR = new Parcelable.Creator<DynamicBassSoundEffect>() {
        @Override
        public DynamicBassSoundEffect createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy1Arg(in, this, 243503171402782L);
                if (localSwordProxyResult1.isSupported) {
                    DynamicBassSoundEffect localDynamicBassSoundEffect = (DynamicBassSoundEffect)localSwordProxyResult1.result;
                    return localDynamicBassSoundEffect;
                }
            }
            return new DynamicBassSoundEffect(in);
        }

        @Override
        public DynamicBassSoundEffect[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy1Arg(size, this, 243507466370079L);
                if (localSwordProxyResult1.isSupported) {
                    DynamicBassSoundEffect[] arrayOfDynamicBassSoundEffect = (DynamicBassSoundEffect[])localSwordProxyResult1.result;
                    return arrayOfDynamicBassSoundEffect;
                }
            }
            return new DynamicBassSoundEffect[size];
        }
    };

    public DynamicBassSoundEffect(Parcel in) {
        super(in);
    }

    public DynamicBassSoundEffect(JSONObject json) {
        super(json);
    }

    public DynamicBassSoundEffect(ViperCurrAttribute currAttribute) {
        super(currAttribute);
    }

    /**
     * The base disable runs first. A missing playerManager is reported through sendCrashToBugTree,
     * and the method returns before the EQ or the switch is touched.
     */
    @Override
    public void disable(boolean refreshLocal) {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(refreshLocal, this, 244040042322971L).isSupported)) {
            return ;
        }
        super.disable(refreshLocal);

        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("disable playerManager null"));
            return;
        }

        // Zero gains undo the presetTable8 curve that enable applied, so the EQ does not stay
        // shaped once the effect is off.
        setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);
        playerManager.setEffectEnabled9(false);
    }

    /**
     * isEnable is set by super.enable, so the check must follow that call; when the base refuses,
     * neither the preset nor the effect switch changes.
     */
    @Override
    public void enable(boolean refreshLocal) {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(refreshLocal, this, 244035747355674L).isSupported)) {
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

        // Unlike the concert and HiFi live effects, which flatten the EQ, this effect loads a
        // shaped preset, presetTable8, together with the default space values.
        setEQAndBV(EqManager.presetTable8, EqManager.spaceDefaults);
        playerManager.setEffectEnabled9(true);
    }

    @Override
    public void synConfigToLocal(boolean refreshLocal) {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(refreshLocal, this, 244044337290268L).isSupported)) {
            return ;
        }
        super.synConfigToLocal(refreshLocal);
        // Written only after the base sync has run, in the same preference where the concert
        // effect writes -14.
        DefaultPrefs.getInstance().setViperEqSelect(-1);
    }
}
