/*
 * Models a multitrack sound effect whose settings live in two places: a ViperOfficialEffect
 * attribute kept in data, and a free-form eqDataObj whose "effect_name" entry chooses the track
 * effect. Enabling resets the knob gains and then calls openGaltaRa, which switches the effect in
 * MultiTrackManager and GaltaRaManager, puts the player into effect mode and may restart playback
 * at the current position; disabling takes the same path with the effect off. The static
 * sIsSetSoundEffectFromUser, written by enable, decides in openGaltaRa whether a preloading player
 * starts playing. Every method other than the constructors first offers its call to SwordProxy
 * when SwordSwitches.switches3 is non-null, and returns the proxy's result instead of running its
 * body when the proxy reports isSupported.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.LastUsedSoundEffect;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.datasource.ViperSharedPreference;
import com.zaltatro.android.app.eq.entity.ViperOfficialEffect;
import com.zaltatro.android.app.eq.manager.SoundEffectArgs;
import com.zaltatro.android.app.eq.manager.SoundEffectArgsFactory;
import com.zaltatro.android.app.eq.multitrack.MultiTrackManager;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicDataWrapper;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.eq.tracks.CloudTrackDataSource;

import app.galtara.GaltaRaManager;

import app.user.CommonEnvManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiTrackSoundEffect extends KGSoundEffect implements ICloudExtra {
    private static final String TAG = "MultiTrackSoundEffect";
    /**
     * Starts as an empty object, so getEqData on a fresh instance yields "{}". getExtra() hands
     * out this same instance, so keys put into the returned object are seen by enable,
     * enableEQData and getEqData.
     */
    public JSONObject eqDataObj = new JSONObject();
    private ViperOfficialEffect data;
    /**
     * Read once at construction, so later changes to DebugLog.anyLogEnabled do not affect an
     * existing instance.
     */
    boolean debugMulti = DebugLog.anyLogEnabled;

    /**
     * Only data is set here; eqDataObj stays empty until putEQData or getExtra() fills it.
     */
    public MultiTrackSoundEffect(ViperOfficialEffect attribute) {
        this.data = attribute;
    }

    @Override
    public JSONObject getExtra() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243666380162588L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        // Returns the live object rather than a copy, so callers can edit the effect's EQ data in
        // place.
        return eqDataObj;
    }

    @Override
    public <T> T getExtra(String name) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(name, this, 243670675129885L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        if (eqDataObj == null) {
            return null;
        }
        // opt gives null for a missing key; the cast to T is unchecked, so asking for the wrong
        // type fails with ClassCastException in the caller, not here.
        return (T) eqDataObj.opt(name);
    }

    public static final String KEY_EFFECT_NAME = "effect_name";

    /**
     * Leaves data null, so getSoundEffectArgs falls back to the fixed id and type and toJSON
     * writes an empty object.
     */
    public MultiTrackSoundEffect() {

    }

    /**
     * Restores only the "data" attribute written by toJSON; eqDataObj is not stored in the cache
     * and stays empty. A missing or non-object "data" key makes getJSONObject throw, which is
     * printed and leaves data null.
     */
    public MultiTrackSoundEffect(JSONObject cache) {
        super(cache);
        try {
            JSONObject data = cache.getJSONObject("data");
            if (data != null) {
                this.data = ViperOfficialEffect.fromJson(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in the order writeToParcel writes: base fields, then the data parcelable, then the
     * eqDataObj JSON string. An empty or unparsable string keeps the default empty object.
     */
    public MultiTrackSoundEffect(Parcel source) {
        super(source);
        this.data = source.readParcelable(getClass().getClassLoader());
        String eqDataJson = source.readString();
        if (!TextUtils.isEmpty(eqDataJson)) {
            try {
                this.eqDataObj = new JSONObject(eqDataJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean sIsSetSoundEffectFromUser;//用于记录是不是用户自己设置的音效。

    @Override
    public void enable(boolean isShowToast) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(isShowToast, this, 243610545586719L).isSupported) {
                return;
            }
        }
        super.enable(isShowToast);
        // Record whether this enable came from the user (shown toast). openGaltaRa reads it
        // later when the player is preloading.
        sIsSetSoundEffectFromUser = isShowToast;
        // super.enable sets isEnable; if it stays false nothing else happens, but the user flag
        // above has already been updated.
        if (!isEnable) {
            return;
        }
        // A missing player is reported to the crash handler as a NullPointerException rather than
        // thrown, and the effect is left unapplied.
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
            return;
        }
        //归零所有旋钮值
        setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);

        // Fetched before the branch and used only when eqDataObj carries no effect name.
        String effectName = CloudTrackDataSource.getInstance().getCurrentEffectName();
        if (debugMulti) {
            DebugLog.logInfoWithStack("eq_cloud", String.format("enable effectName is %s, eqDataObj is %s", effectName, eqDataObj));
        }
        // Only a name taken from eqDataObj is pushed to MultiTrackManager as the current effect.
        // The cloud fallback name is only passed to openGaltaRa.
        if (eqDataObj != null && !TextUtils.isEmpty(eqDataObj.optString(KEY_EFFECT_NAME))) {
            String realEffectName = eqDataObj.optString(KEY_EFFECT_NAME);
            if (debugMulti) {
                DebugLog.logInfoWithStack("eq_cloud", String.format("enable2 effectName is %s, eqDataObj is %s", realEffectName, eqDataObj));
            }
            openGaltaRa(true, true, realEffectName);
            // Runs after openGaltaRa, so the effect is reloaded only once MultiTrackManager has
            // been asked to enable it.
            MultiTrackManager.getInstance().reloadEffect(realEffectName);
        } else {
            openGaltaRa(true, true, effectName);
        }
    }

    @Override
    public void disable(boolean isShowToast) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(isShowToast, this, 243614840554520L).isSupported) {
                return;
            }
        }
        // Unlike enable, this does not check isEnable or reset gains; it only turns the effect off
        // through openGaltaRa.
        super.disable(isShowToast);
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("disable playerManager null"));
            return;
        }
        // isShowToast becomes isCanTry: a visible disable may restart playback at the current
        // position, a silent one only switches the effect and player mode off.
        if (isShowToast) {
            openGaltaRa(true, false, CloudTrackDataSource.getInstance().getCurrentEffectName());
        } else {
            openGaltaRa(false, false, CloudTrackDataSource.getInstance().getCurrentEffectName());
        }
    }

    @Override
    public SoundEffectArgs getSoundEffectArgs() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243657790227994L);
            if (result.isSupported) {
                return (SoundEffectArgs) result.result;
            }
        }
        // With no attribute, the args carry only the fixed id "A13" and type 1, with both
        // remaining arguments null.
        if (data == null) {
            return new SoundEffectArgs(getEqId(), getEqType(), null, null);
        }
        return SoundEffectArgsFactory.fromAttribute(data);
    }

    public boolean checkCanUse() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243674970097182L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public int canEnable(@IntRange(from = Integer.MIN_VALUE) int qualityType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(qualityType, this, 243593365717531L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Viper HiFi quality returns 12 without checking anything else; otherwise a non-empty
        // magic key in the current music-magic data returns 8, and only when neither holds does
        // the base class decide.
        if (qualityType == AudioQuality.QUALITY_VIPER_HIFI.getType()) {
            return 12;
        } else {
            MusicMagicDataWrapper musicMagicEntity = PlaybackServiceUtil.getMusicMagicData();
            boolean hasHurricane = !TextUtils.isEmpty(musicMagicEntity != null ? musicMagicEntity.getMagicKey() : null);
            if (hasHurricane) {
                return 8;
            } else {
                return super.canEnable(qualityType);
            }
        }
    }

    @Override
    public boolean canUse() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243640610358302L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public boolean isSupportLimitUse() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243644905325599L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Stops at once if MultiTrackManager.setEffectEnabled returns false; otherwise
     * GaltaRaManager's open flag and the player's effect mode both follow UseIt before playback is
     * touched. Exceptions after that point are printed and swallowed, so the flags stay switched
     * even if the restart fails.
     */
    private void openGaltaRa(boolean isCanTry, boolean UseIt, String effectName) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy3Arg(isCanTry, UseIt, effectName, this, 243619135521817L).isSupported) {
                return;
            }
        }
        if (!MultiTrackManager.getInstance().setEffectEnabled(UseIt, effectName)) return;
        GaltaRaManager.getInstance().setGaltaRaOpen(UseIt);
        if (UseIt) {
            playerManager.setEffectMode(true);
        } else {
            playerManager.setEffectMode(false);
        }
        try {
            // When switching off, playback is restarted only if the current media is multitrack
            // quality; with no media or another quality the method returns after changing the
            // mode.
            if (!UseIt) {
                KGTalleRel kgMusic = playerManager.getCurrentMedia();
                if (kgMusic == null || kgMusic.getQualityType() != AudioQuality.QUALITY_MULTITRACK.getType()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("alexTrace", "openGaltaRa: close return");
                    }
                    return;
                }
            }
            // isCanTry false skips the restart entirely.
            if (playerManager != null && isCanTry) {
                PlayerLogger.logSimple("player_viper",
                        "openGaltaRa seekPlay..."
                                + "isPreload:" + playerManager.isPreload()
                                + ",isFromUser: " + sIsSetSoundEffectFromUser
                                + ", isPlaying=" + playerManager.isPlaying()
                                + ", realPosition=" + playerManager.getCurrentPosition());
                // The play flag depends on state: preloading plus enabling plays only if the user
                // set the effect (sIsSetSoundEffectFromUser); not preloading plus enabling always
                // plays; disabling keeps the current isPlaying. In all three cases playback
                // resumes at getCurrentPosition.
                if (playerManager.isPreload()) {
                    playerManager.playAtPosition(UseIt ? sIsSetSoundEffectFromUser : playerManager.isPlaying(), playerManager.getCurrentPosition());
                } else {
                    playerManager.playAtPosition(UseIt ? true : playerManager.isPlaying(), playerManager.getCurrentPosition());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 243623430489114L).isSupported) {
                return;
            }
        }
        // Only the preference changes; the player is not touched here.
        DefaultPrefs.getInstance().setViperMultitrackOpen(true);
    }

    @Override
    public void close() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 243632020423708L).isSupported) {
                return;
            }
        }
        // Besides storing the off flag, this records the effect's id, type and the current time as
        // the last used sound effect.
        DefaultPrefs.getInstance().setViperMultitrackOpen(false);
        ViperSharedPreference.getInstance().saveSoundEffect(new LastUsedSoundEffect(getEqId(), getEqType(), System.currentTimeMillis()));
    }

    public ViperOfficialEffect getData() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243584775782937L);
            if (result.isSupported) {
                return (ViperOfficialEffect) result.result;
            }
        }
        return data;
    }

    @Override
    public void synConfigToLocal(boolean isNewEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isNewEffect, this, 243627725456411L);
            if (result.isSupported) return;
        }
    }

    @Override
    public void enableEQData(boolean isForceEnable, String eqData) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(isForceEnable, eqData, this, 243597660684828L).isSupported) {
                return;
            }
        }
        super.enableEQData(isForceEnable, eqData);
        Log.i("eq_cloud", String.format("enableEQData eqData is %s, eqDataObj is %s", eqData, eqDataObj));

        // The in-memory eqDataObj wins; the eqData string is parsed only when the field is null,
        // and a malformed string is printed and ignored.
        if (eqDataObj != null) {
            adjustMultiTrack(eqDataObj);
        } else if (!TextUtils.isEmpty(eqData)) {
            try {
                adjustMultiTrack(new JSONObject(eqData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void adjustMultiTrack(JSONObject eqDataObj) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(eqDataObj, this, 243601955652125L).isSupported) {
                return;
            }
        }
        // A missing or empty name leaves MultiTrackManager's current effect unchanged.
        String effectName =  eqDataObj.optString(KEY_EFFECT_NAME);
        if (TextUtils.isEmpty(effectName)) {
            return;
        }
        MultiTrackManager.getInstance().reloadEffect(effectName);
    }

    @Override
    public String getEqId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243649200293400L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "A13";//仅用于标记特定音效
    }

    @Override
    public int getEqType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243653495260697L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 1; //仅用于标记特定音效
    }


    @Override
    public JSONObject toJSON() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243662085195291L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        // Only the attribute is written under "data"; eqDataObj is left out, so rebuilding from
        // this JSON loses the effect name.
        JSONObject json = new JSONObject();
        try {
            if (data != null)
                json.put("data", data.toJson());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void doWhenApply(boolean isCanTry) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(isCanTry, this, 243636315391005L).isSupported) {
                return;
            }
        }
    }

    @Override
    public String getEqData() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243589070750234L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (eqDataObj == null) {
            return null;
        }
        return eqDataObj.toString();
    }

    /**
     * Creates eqDataObj if needed, stores the pair and returns this so calls can be chained.
     */
    public MultiTrackSoundEffect putEQData(String key, String value) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, value, this, 243580480815640L);
            if (result.isSupported) {
                return (MultiTrackSoundEffect) result.result;
            }
        }
        if (eqDataObj == null) {
            eqDataObj = new JSONObject();
        }
        try {
            String lastEffectName = "effect_name";
            // For the "effect_name" key, the same key enable and adjustMultiTrack read, the value
            // is also recorded in CommonEnvManager before it is stored.
            if (lastEffectName.equals(key)) {
                CommonEnvManager.setLastEffectName(value);
            }
            eqDataObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int flags) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(dest, flags, this, 243606250619422L).isSupported) {
                return;
            }
        }
        // Write order must match the Parcel constructor: base fields, data, then the JSON string.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(data, flags);
        if (eqDataObj != null) {
            dest.writeString(eqDataObj.toString());
        }
    }

    /**
     * Parcelable factory used to rebuild instances; createFromParcel goes through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<MultiTrackSoundEffect> CREATOR = new Parcelable.Creator<MultiTrackSoundEffect>() {
        @Override
        public MultiTrackSoundEffect createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 242682832636959L);
                if (result.isSupported) {
                    return (MultiTrackSoundEffect) result.result;
                }
            }
            return new MultiTrackSoundEffect(source);
        }

        @Override
        public MultiTrackSoundEffect[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 242687127604760L);
                if (result.isSupported) {
                    return (MultiTrackSoundEffect[]) result.result;
                }
            }
            return new MultiTrackSoundEffect[size];
        }
    };
}
