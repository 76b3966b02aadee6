/*
 * Holds one mode configuration that Gson fills from JSON through the @SerializedName keys, and
 * that moves between Android components as a Parcel. Each getter, describeContents and the Creator
 * methods first call SwordProxy when SwordSwitches.switches4 is non-null, and return the proxy's
 * result if it reports isSupported; otherwise they return the field. writeToParcel and the Parcel
 * constructor must handle the same twelve values in the same order, and one of them is a nested
 * instance of this same class. Any field added to one side therefore has to be added to the other
 * at the same position.
 */
package com.zaltatro.framework.valrenix.oblevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.framework.valrenix.oblevel.voiceplayer.FeeVoicePlayConfig;
import com.zaltatro.framework.valrenix.ui.assset.protocol.JsonToStringAdapter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class FeeLormeTecModeConfig implements Parcelable {

    @SerializedName("type")
    private int type;

    @SerializedName("times")
    private int times;

    @SerializedName("coldtime")
    private int coldtime;

    /**
     * Filled from the JSON key "main". Like the "ad" value below, it has no getter in this class
     * and is only parcelled and printed.
     */
    @SerializedName("main")
    private String userSuffix;

    @SerializedName("ad")
    private String lormeTecSuffix;
    /**
     * Starts at 1, so an instance made by the no-arg constructor reports 1. That includes one Gson
     * builds through that constructor when "songType" is missing. The Parcel constructor
     * overwrites it with whatever was written.
     */
    @SerializedName("songType")
    private int songType = 1;

    @JsonAdapter(JsonToStringAdapter.class)
    @SerializedName("configLable")
    private String configLable;

    private int freeMode = -1;

    /**
     * Filled from the key "count", not from a key named after the field.
     */
    @SerializedName("count")
    private int obleVelCount;

    @SerializedName("adConfig")
    private FeeVoicePlayConfig voicePlayConfig;

    @SerializedName("hideVipIcon")
    private int hideVipIcon;

    // Only filled by JSON deserialization; not written to the parcel.
    @SerializedName("list")
    private List<Object> list;
    /**
     * Optional nested config of the same type. It is parcelled recursively, so each level of
     * nesting adds a full copy of these fields to the parcel.
     */
    private FeeLormeTecModeConfig feeLormeTecMusicianModeConfig;

    public String getConfigLable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379404527072288L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return configLable;
    }

    /**
     * Never returns null unless the proxy does. When no nested config is set, it returns a fresh
     * default instance with freeMode -1 and songType 1. That instance is not stored, so each call
     * returns a different object and changes made to it are lost.
     */
    public FeeLormeTecModeConfig getFeeLormeTecMusicianModeConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379378757268002L);
            if (result.isSupported) {
                return (FeeLormeTecModeConfig) result.result;
            }
        }
        if (this.feeLormeTecMusicianModeConfig == null) {
            return new FeeLormeTecModeConfig();
        }
        return this.feeLormeTecMusicianModeConfig;
    }

    public int getFreeMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379395937137190L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return freeMode;
    }

    public int getObleVelCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379391642169893L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return obleVelCount;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379374462300705L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public int getSongType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379434591843367L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.songType;
    }

    public int getTimes() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379400232104487L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.times;
    }

    public int getType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379443181778465L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.type;
    }


    public FeeVoicePlayConfig getVoicePlayConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379387347202596L);
            if (result.isSupported) {
                return (FeeVoicePlayConfig) result.result;
            }
        }
        return voicePlayConfig;
    }


    /**
     * Reads the fields directly, without the proxy check. It prints the nested config through that
     * config's own toString, or as null, and leaves out list.
     */
    @Override
    public String toString() {
        return "FeeLormeTecModeConfig{" +
                "type=" + type +
                ", times=" + times +
                ", coldtime=" + coldtime +
                ", userSuffix='" + userSuffix + '\'' +
                ", lormeTecSuffix='" + lormeTecSuffix + '\'' +
                ", songType=" + songType +
                ", configLable=" + configLable +
                ", freeMode=" + freeMode +
                ", obleVelCount=" + obleVelCount +
                ", voicePlayConfig=" + voicePlayConfig +
                ", hideVipIcon=" + hideVipIcon +
                ", feeLormeTecMusicianModeConfig=" + feeLormeTecMusicianModeConfig +
                '}';
    }

    /**
     * If the proxy reports isSupported, nothing is written here. Otherwise the order is the
     * contract with the Parcel constructor: two strings, seven ints, a string, then the two
     * parcelables.
     */
    @Override
    public void writeToParcel(Parcel parcel, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int flags) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(parcel, flags, this, 379370167333408L).isSupported) {
            return;
        }
        parcel.writeString(this.userSuffix);
        parcel.writeString(this.lormeTecSuffix);
        parcel.writeInt(this.obleVelCount);
        parcel.writeInt(this.freeMode);
        parcel.writeInt(this.songType);
        parcel.writeInt(this.type);
        parcel.writeInt(this.times);
        parcel.writeInt(this.coldtime);
        parcel.writeInt(this.hideVipIcon);
        parcel.writeString(this.configLable);
        // A null voicePlayConfig or nested config is written as a null marker and comes back as
        // null when read.
        parcel.writeParcelable(this.voicePlayConfig, flags);
        parcel.writeParcelable(this.feeLormeTecMusicianModeConfig, flags);
    }

    /**
     * Parcel.readParcelable uses this Creator, including for the nested config read in the Parcel
     * constructor.
     */
    public static final Creator<FeeLormeTecModeConfig> CREATOR = new Creator<FeeLormeTecModeConfig>() {
        @Override
        public FeeLormeTecModeConfig createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 379456066680356L);
                if (result.isSupported) {
                    return (FeeLormeTecModeConfig) result.result;
                }
            }
            return new FeeLormeTecModeConfig(parcel);
        }

        @Override
        public FeeLormeTecModeConfig[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 379460361647653L);
                if (result.isSupported) {
                    return (FeeLormeTecModeConfig[]) result.result;
                }
            }
            return new FeeLormeTecModeConfig[size];
        }
    };

    /**
     * Used by getFeeLormeTecMusicianModeConfig and, when present, by Gson. Fields keep their
     * initial values: songType 1, freeMode -1, and 0 or null for the rest.
     */
    public FeeLormeTecModeConfig() {
    }

    /**
     * Must read in writeToParcel's order. Reading one value of the wrong type shifts every later
     * value. list is not restored and stays null.
     */
    public FeeLormeTecModeConfig(Parcel parcel) {
        this.userSuffix = parcel.readString();
        this.lormeTecSuffix = parcel.readString();
        this.obleVelCount = parcel.readInt();
        this.freeMode = parcel.readInt();
        this.songType = parcel.readInt();
        this.type = parcel.readInt();
        this.times = parcel.readInt();
        this.coldtime = parcel.readInt();
        this.hideVipIcon = parcel.readInt();
        this.configLable = parcel.readString();
        // Each readParcelable gets the class loader of the expected class so that Parcelable can
        // be found and unmarshalled.
        this.voicePlayConfig = (FeeVoicePlayConfig) parcel.readParcelable(FeeVoicePlayConfig.class.getClassLoader());
        this.feeLormeTecMusicianModeConfig = (FeeLormeTecModeConfig) parcel.readParcelable(FeeLormeTecModeConfig.class.getClassLoader());
    }
}
