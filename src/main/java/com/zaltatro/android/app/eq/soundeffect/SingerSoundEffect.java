/*
 * Sound effect built on a downloadable ViperSinger resource. enable zeroes the EQ and then sets up
 * one of two engine paths chosen by the resource's viper version. Version 2 turns on the creative
 * core with one config file; any other version passes a vpf file and an irs file to playerManager.
 * disable undoes whichever path applies. open and close add the singer to ViperSingerCache or
 * remove it, then broadcast the change with this effect attached. Equality, hashing, download and
 * existence checks all go through the singer data.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.entity.ViperSinger;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.manager.SoundEffectArgs;
import com.zaltatro.android.app.eq.ViperSingerCache;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;

import app.broadcast.BroadcastUtils;

import app.user.CommonEnvManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SingerSoundEffect extends KGSoundEffect2 implements DownloadableSoundEffect {

    /**
     * Resource for this effect; it may be null when the constructor got null or the JSON had no
     * "data" object.
     */
    private ViperSinger data;

    /**
     * A null argument is only reported, and construction still goes ahead; download and isExist
     * then return false, while the other members read data directly.
     */
    public SingerSoundEffect(ViperSinger data) {
        this.data = data;
        if (data == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException());
        }
    }

    /**
     * If "data" is missing, the error is printed and data stays null.
     */
    public SingerSoundEffect(JSONObject json) {
        super(json);
        try {
            this.data = ViperSinger.fromJson(json.getJSONObject("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public SingerSoundEffect(Parcel in) {
        super(in);
        // Must be read after the superclass state, in the same order writeToParcel writes it.
        this.data = in.readParcelable(ViperSinger.class.getClassLoader());
    }

    @Override
    public boolean canUse() {
        return data.isUsable();
    }

    @Override
    public int getEqType() {
        return 2;
    }

    @Override
    public boolean isVIP() {
        return data.isVip;
    }

    @Override
    public boolean isSSVIP() {
        return data.isSsVip;
    }

    @Override
    public void doWhenApply(boolean apply) {
    }

    @Override
    public boolean isSupportLimitUse() {
        return true;
    }

    /**
     * Runs the superclass enable first and continues only if isEnable is still true afterwards.
     */
    @Override
    public void enable(boolean isFromUser) {
        super.enable(isFromUser);

        if (!this.isEnable) {
            return;
        }

        // With no playerManager the problem is reported and nothing is set up, so flag70 is also
        // left unchanged.
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
            return;
        }

        // Resets the EQ to zero gains and default space values, so the singer resource sound is
        // not stacked on earlier EQ settings.
        setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);
        // The irs file comes from data.path under viperDir, for example viperDir + "x.irs".
        String irs = getSingerEQPath(data.path);
        int viperVersion = data.getViperVersion();
        // Only version 2 takes this branch; every other version value uses the vpf path below.
        if (isV2Version()) {
            // viper2, 不需要vpf
            PlaybackServiceUtil.setViPERCreativeCoreEnabled(true);
            PlaybackServiceUtil.setViPERCreativeCoreConfigFile(irs);
            PlayerLogger.logSimple("player_viper", "enable viper singer singerId=" + data.singerId + ", singerName=" + data.singerName + ", irs=" + irs + ", size=" + FileUtil.getFileSize(irs) + ", viperVersion=" + viperVersion);
        } else {
            // viper1, 需要vpf资源
            String vpf = getSingerEQPath(data.path2);
            playerManager.setEffectEnabled4(true);
            playerManager.resetEffectController();
            playerManager.setEffectParam(vpf, irs, 8);
            PlayerLogger.logSimple("player_viper", "enable viper singer singerId=" + data.singerId + ", singerName=" + data.singerName + ", irs=" + irs + ", size=" + FileUtil.getFileSize(irs) + ", vpf=" + vpf + ", size=" + FileUtil.getFileSize(vpf) + ", viperVersion=" + viperVersion);

        }
        // Records the active singer id; disable sets it back to 0.
        CommonEnvManager.setFlag70(data.singerId);
    }

    @Override
    public void disable(boolean isFromUser) {
        // The superclass disable always runs, even when playerManager is null and the rest is
        // skipped.
        super.disable(isFromUser);
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("disable playerManager null"));
            return;
        }

        // Uses the same version test as enable, so the engine that was switched on is the one
        // switched off.
        if (isV2Version()) {
            PlaybackServiceUtil.setViPERCreativeCoreEnabled(false);
        } else {
            playerManager.setEffectEnabled4(false);
        }
        CommonEnvManager.setFlag70(0);
    }

    private boolean isV2Version() {
        return data.getViperVersion() == 2;
    }

    @Override
    public boolean download() {
        if (data == null) {
            return false;
        }
        return data.download();
    }

    @Override
    public boolean isExist() {
        if (data == null) {
            return false;
        }
        return data.isReady();
    }

    @Override
    public SoundEffectArgs getSoundEffectArgs() {
        return null;
    }

    @Override
    public void open() {
        // The singer is cached before the broadcast, which carries isOpen true and this effect as
        // a Parcelable extra.
        ViperSingerCache.getInstance().saveSinger(data);
        sendSingerChangeBroadcast(true);
    }

    @Override
    public void close() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("player_viper", "close: singerId=" + data.singerId);
        }
        // Removal is by singerId, so any cached entry with that id is removed, not only this exact
        // object.
        ViperSingerCache.getInstance().removeSinger(data.singerId);
        sendSingerChangeBroadcast(false);
    }

    @Override
    public void synConfigToLocal(boolean isAuto) {
    }

    @Override
    public String getEqId() {
        return String.valueOf(data.id);
    }

    private void sendSingerChangeBroadcast(boolean isOpen) {
        Intent intent = new Intent("com.zaltatro.android.action.eq.singer.change");
        intent.putExtra("key_sound_effect_is_open", isOpen);
        intent.putExtra("key_singer_sound_effect", this);
        BroadcastUtils.sendBroadcast(intent);
    }

    @Override
    public JSONObject toJSON() {
        // Builds a new object holding only the singer data under "data"; no superclass fields are
        // written.
        JSONObject json = new JSONObject();
        try {
            json.put("data", data.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public ViperSinger getData() {
        return data;
    }

    public int getSingerId() {
        return data.singerId;
    }

    public String getSingerName() {
        return data.singerName;
    }

    /**
     * Plain concatenation with no separator added, so the relative path must already fit viperDir,
     * e.g. viperDir "/v/" plus "a.irs" gives "/v/a.irs".
     */
    public static String getSingerEQPath(String relativePath) {
        return EqManager.viperDir + relativePath;
    }

    @Override
    public int hashCode() {
        // Hash and equality both come from data, so two effects wrapping equal singers are treated
        // as the same effect.
        return data != null ? data.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SingerSoundEffect that = (SingerSoundEffect) obj;

        return data != null ? data.equals(that.data) : that.data == null;
    }

    public static final Parcelable.Creator<SingerSoundEffect> CREATOR = new Parcelable.Creator<SingerSoundEffect>() {
        public SingerSoundEffect createFromParcel(Parcel in) {
            return new SingerSoundEffect(in);
        }

        public SingerSoundEffect[] newArray(int size) {
            return new SingerSoundEffect[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = -2147483648L, to = 2147483647L) int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }
}
