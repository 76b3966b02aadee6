/*
 * Plain equalizer effect identified by a single int, data, which selects the gains that enable
 * loads and is the only value used by equals, hashCode, parceling and JSON. enable runs the base
 * enable and, if isEnable is then set, passes data to loadNormal, which picks the gain and space
 * arrays and applies them through setValues and setEQAndBV. open and close flip the normal EQ flag
 * in DefaultPrefs; open also stores data as the selection, while close saves the effect as last
 * used in ViperSharedPreference. Most methods are first offered to SwordProxy when
 * SwordSwitches.switches3 is set, and a supported result replaces the body.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.LastUsedSoundEffect;
import com.zaltatro.android.app.eq.datasource.ViperSharedPreference;
import com.zaltatro.android.app.eq.manager.SoundEffectArgs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音效效果：普通均衡器
 */

public class EqualizerSoundEffect extends KGSoundEffect2 {

    private static final String TAG = "EqualizerSoundEffect";

    /**
     * Parcelable factory; the Parcel constructor reads data immediately after the superclass
     * fields.
     */
    public static final Parcelable.Creator<EqualizerSoundEffect> CREATOR = new Parcelable.Creator<EqualizerSoundEffect>() {
        @Override
        public EqualizerSoundEffect createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy1Arg(in, this, 242631293028891L);
                if (localSwordProxyResult1.isSupported) {
                    EqualizerSoundEffect localEqualizerSoundEffect = (EqualizerSoundEffect)localSwordProxyResult1.result;
                    return localEqualizerSoundEffect;
                }
            }
            return new EqualizerSoundEffect(in);
        }

        @Override
        public EqualizerSoundEffect[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy1Arg(size, this, 242635587996188L);
                if (localSwordProxyResult1.isSupported) {
                    EqualizerSoundEffect[] arrayOfEqualizerSoundEffect = (EqualizerSoundEffect[])localSwordProxyResult1.result;
                    return arrayOfEqualizerSoundEffect;
                }
            }
            return new EqualizerSoundEffect[size];
        }
    };

    /**
     * Index that decides what enable loads: 0 or below loads nothing, 1 to 7 use
     * EqManager.getPresetGains(data), and 8 and above use getEqGains with getArRoomIds.
     */
    private int data;


    /**
     * The no-argument superclass constructor runs implicitly, so data is the only state set here.
     */
    public EqualizerSoundEffect(int data) {
        this.data = data;
    }

    public EqualizerSoundEffect(Parcel in) {
        super(in);
        // Must stay in step with writeToParcel, which writes data last, after the superclass
        // fields.
        this.data = in.readInt();
    }

    public EqualizerSoundEffect(JSONObject json) {
        super(json);
        // json.getInt throws if "data" is missing or not numeric, which leaves data at 0; such an
        // effect loads nothing when enabled.
        try {
            this.data = json.getInt("data");
        } catch (JSONException ignored) {
        }
    }

    /**
     * Worked cases: index 3 gives getPresetGains(3) with spaceDefaults; index 9 gives getEqGains()
     * with getArRoomIds(); index 0 or below returns before setValues, so the EQ keeps whatever it
     * had.
     */
    private void loadNormal(@IntRange(from = Integer.MIN_VALUE) int index) {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(index, this, 242790206821400L).isSupported)) {
            return ;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "loadNornmal" + index);
        }

        if (index <= 0) {
            return;
        }

        int[] spaces = EqManager.spaceDefaults;
        int[] levels = EqManager.zeroGains;
        if(index <= 7){
            levels = EqManager.getPresetGains(index);
        }else if(index >= 8){
            levels = EqManager.getEqGains();
            spaces = EqManager.getArRoomIds();
        }
        setValues(levels, spaces);
    }

    /**
     * The arrays are applied first; the comma-terminated strings that follow serve only the log,
     * e.g. levels {1, 2} log as "1,2,".
     */
    private void setValues(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int[] levels,
            @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int[] spaces) {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy2Arg(levels, spaces, this, 242794501788697L).isSupported)) {
            return ;
        }
        setEQAndBV(levels, spaces);

        String currentEqString = "";
        for (int value : levels) {
            currentEqString += value + ",";
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, "currentEQValue:" + currentEqString);
        }

        String currentBvString = "";
        for (int value : spaces) {
            currentBvString += value + ",";
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, "currentBVValue:" + currentBvString);
        }
    }

    /**
     * Fixed type 4 for every instance; close saves it together with getEqId in the last-used
     * record.
     */
    @Override
    public int getEqType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy0Arg(this, 242828861527577L);
            if (localSwordProxyResult1.isSupported) {
                int i = ((Integer)localSwordProxyResult1.result).intValue();
                return i;
            }
        }
        return 4;
    }

    @Override
    public String getEqId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy0Arg(this, 242824566560280L);
            if (localSwordProxyResult1.isSupported) {
                String str = (String)localSwordProxyResult1.result;
                return str;
            }
        }
        // The id is derived from data alone, so two instances with equal data report the same id.
        return EqManager.SpeakerCodes.getBLabel(data);
    }

    @Override
    public boolean canUse() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy0Arg(this, 242815976625182L);
            if (localSwordProxyResult1.isSupported) {
                boolean bool = ((Boolean)localSwordProxyResult1.result).booleanValue();
                return bool;
            }
        }
        // Usable without restriction, and isSupportLimitUse below reports no limited use.
        return true;
    }

    @Override
    public boolean isSupportLimitUse() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy0Arg(this, 242820271592479L);
            if (localSwordProxyResult1.isSupported) {
                boolean bool = ((Boolean)localSwordProxyResult1.result).booleanValue();
                return bool;
            }
        }
        return false;
    }

    /**
     * isEnable is set by the base enable, so the preset index is applied only after that call has
     * succeeded.
     */
    @Override
    public void enable(boolean refreshLocal) {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(refreshLocal, this, 242781616886302L).isSupported)) {
            return ;
        }
        super.enable(refreshLocal);

        if (!isEnable) {
            return;
        }

        loadNormal(data);
    }

    /**
     * Sets the normal EQ flag first, then stores data as the selected index through
     * synConfigToLocal.
     */
    @Override
    public void open() {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy0Arg(this, 242798796755994L).isSupported)) {
            return ;
        }
        DefaultPrefs.getInstance().setNormalEqOpen(true);
        synConfigToLocal(true);
    }

    /**
     * Unlike open, no selection is written here; instead the id, the type and the current time in
     * milliseconds are saved as the last used sound effect.
     */
    @Override
    public void close() {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy0Arg(this, 242807386690588L).isSupported)) {
            return ;
        }
        DefaultPrefs.getInstance().setNormalEqOpen(false);
        ViperSharedPreference.getInstance().saveSoundEffect(new LastUsedSoundEffect(
                getEqId(),
                getEqType(),
                System.currentTimeMillis()));
    }

    /**
     * The base synConfigToLocal is not called here; only data is stored as the normal EQ
     * selection.
     */
    @Override
    public void synConfigToLocal(boolean refreshLocal) {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(refreshLocal, this, 242803091723291L).isSupported)) {
            return ;
        }
        DefaultPrefs.getInstance().setNormalEqSelect(data);
    }


    @Override
    public SoundEffectArgs getSoundEffectArgs() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy0Arg(this, 242833156494874L);
            if (localSwordProxyResult1.isSupported) {
                SoundEffectArgs localSoundEffectArgs = (SoundEffectArgs)localSwordProxyResult1.result;
                return localSoundEffectArgs;
            }
        }
        // Callers get null unless the proxy supplies arguments.
        return null;
    }

    /**
     * Apart from the proxy hook, applying this effect does nothing.
     */
    @Override
    public void doWhenApply(boolean isMaster) {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(isMaster, this, 242811681657885L).isSupported)) {
            return ;
        }
    }

    /**
     * Resets to zero gains and the default space values after the base disable, whatever index
     * enable loaded.
     */
    @Override
    public void disable(boolean refreshLocal) {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(refreshLocal, this, 242785911853599L).isSupported)) {
            return ;
        }
        super.disable(refreshLocal);
        setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);
    }

    /**
     * Matches equals by depending on data alone, so two effects with the same index hash to the
     * same bucket.
     */
    @Override
    public int hashCode() {
        return data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class is compared, so an instance of a subclass is never equal to one of this
        // class, even with the same data.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EqualizerSoundEffect dataSoundEffect = (EqualizerSoundEffect) obj;
        return data == dataSoundEffect.data;
    }

    /**
     * Returns data boxed, unless the proxy supplies a different value.
     */
    public Integer getData() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy0Arg(this, 242837451462171L);
            if (localSwordProxyResult1.isSupported) {
                Integer localInteger = (Integer)localSwordProxyResult1.result;
                return localInteger;
            }
        }
        return data;
    }

    /**
     * data goes after the superclass fields, which is the order the Parcel constructor reads them
     * back.
     */
    @Override
    public void writeToParcel(Parcel out, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int flags) {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy2Arg(out, Integer.valueOf(flags), this, 242777321919005L).isSupported)) {
            return ;
        }
        super.writeToParcel(out, flags);
        out.writeInt(data);
    }

    /**
     * Holds only the "data" key that the JSON constructor reads back, since super.toJSON is not
     * called; a put failure is printed and the object is returned anyway.
     */
    @Override
    public JSONObject toJSON() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy0Arg(this, 242841746429468L);
            if (localSwordProxyResult1.isSupported) {
                JSONObject localJSONObject = (JSONObject)localSwordProxyResult1.result;
                return localJSONObject;
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
