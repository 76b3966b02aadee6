/*
 * Represents one official community sound effect tied to a device model, and exposes that model's
 * effect data through the shared current-effect attribute interface. Most getters first give the
 * proxy layer a chance to return a result; when it declines, they fall back to the nested effect
 * of the held model. The object can be rebuilt from JSON, written to and read from a Parcel, and
 * persisted by save(), which serialises it with toJson(). Equality and hashing depend only on the
 * device model, so two instances with different usage times still compare equal.
 */
package com.zaltatro.android.app.eq.entity;

import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.android.app.eq.datasource.ViperSharedPreference;
import com.zaltatro.common.setting.DefaultPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

import app.user.CommonEnvManager;

/**
 * 社区-官方音效
 */
public class ViperCommuOfficialEff implements ViperCurrAttribute {

    /**
     * Source of nearly every value this class reports; many getters return a neutral default when
     * it is null.
     */
    private ViperDevice$Model device;
    /**
     * Usage timestamp carried through JSON under "used_time" and through the Parcel, but ignored
     * by equals and hashCode.
     */
    public long usedTime;
    /**
     * Travels only through the Parcel as 1 or 0; neither fromJson nor toJson reads or writes it.
     */
    public boolean enabled;

    public ViperCommuOfficialEff(ViperDevice$Model device) {
        this.device = device;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them (model, used time, enabled flag);
     * changing one side without the other misaligns every later field.
     */
    public ViperCommuOfficialEff(Parcel in) {
        device = in.readParcelable(ViperCommuOfficialEff.class.getClassLoader());
        usedTime = in.readLong();
        enabled = in.readInt() == 1;
    }

    /**
     * The brand is parsed first because the model parser takes it as an input; both read from the
     * same JSON object. A missing "used_time" falls back to optLong's default of 0. A null
     * argument yields null.
     */
    public static ViperCommuOfficialEff fromJson(JSONObject json) {
        // Same pattern as every proxied method here: when the switch holder exists and the proxy
        // reports support, its result replaces the local logic entirely.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy1Arg(json, null, 239788024636445L);
            if (switchResult.isSupported) {
                return (ViperCommuOfficialEff) switchResult.result;
            }
        }
        if (json == null) {
            return null;
        } else {
            ViperDevice$Brand brand = ViperDevice$Brand.fromJson(json);
            ViperDevice$Model device = ViperDevice$Model.fromJson(brand, json);
            ViperCommuOfficialEff effect = new ViperCommuOfficialEff(device);
            effect.usedTime = json.optLong("used_time");
            return effect;
        }
    }

    /**
     * Reports the effect's version as the level, or 0 when the model or its effect is absent.
     */
    @Override
    public int getLevel() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239766549799960L);
            if (switchResult.isSupported) {
                return (int) switchResult.result;
            }
        }
        if (device != null && device.getEffect() != null) {
            return device.getEffect().getVersion();
        }
        return 0;
    }

    /**
     * The brand name doubles as the display name; an empty string stands in when either the model
     * or the brand is null.
     */
    @Override
    public String getDisplayName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239654880648222L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        if (device != null && device.getBrand() != null) {
            return device.getBrand().getName();
        }
        return "";
    }

    @Override
    public String getDescription() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239740779995674L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        // Guards only against a null model, then reads the effect directly.
        return device != null ? device.getEffect().getBpfBackup() : "";
    }

    /**
     * Chooses between two names by privilege.
     */
    @Override
    public String getBaseName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239650585680925L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        // Only privilege 2 prefers the effect's own name. For example, privilege 2 with effect
        // name "Live" returns "Live". Privilege 2 with an empty name, or any other privilege,
        // falls through to the model name.
        if (device != null && device.getEffect() != null
                && device.getEffect().getPrivilege() == 2) {
            String baseName = device.getEffect().getName();
            if (!TextUtils.isEmpty(baseName)) {
                return baseName;
            }
        }
        return device != null ? device.getModelName() : "";
    }

    @NonNull
    @Override
    public String getEffectName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239822384375325L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        // Converts the numeric model id to text.
        return String.valueOf(device.getModelId());
    }

    @Override
    public String getKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239663470583320L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        // Uses the model's comment id as the key.
        return device != null ? device.getCommentId() : "";
    }

    public ViperDevice$Model getDevice() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239637700779034L);
            if (switchResult.isSupported) {
                return (ViperDevice$Model) switchResult.result;
            }
        }
        return device;
    }

    @Override
    public String getVpfPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239736485028377L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        // Returns the effect's vpf value.
        return device != null ? device.getEffect().getVpf() : "";
    }

    @Override
    public long getUsedTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239719305158685L);
            if (switchResult.isSupported) {
                return (long) switchResult.result;
            }
        }
        return usedTime;
    }

    /**
     * The effect's status serves as the kind; getCacheKey compares it against 4.
     */
    public int getKind() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239689240387102L);
            if (switchResult.isSupported) {
                return (int) switchResult.result;
            }
        }
        // Returns 0 when there is no model, so the "_update" suffix in getCacheKey cannot apply
        // then.
        return device != null ? device.getEffect().getStatus() : 0;
    }

    @Override
    public String getCacheKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239770844767257L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        // The ternary binds looser than +, so a null model gives "" and otherwise the key is the
        // sound value followed by the vpf value.
        String cacheKey = device == null ? "" : device.getEffect().getSound()
                + device.getEffect().getVpf();
        // Kind 4 appends a suffix. For example, sound "a" and vpf "b" give "ab" normally and
        // "ab_update" at kind 4, which keeps the two cache entries distinct.
        return getKind() == 4 ? cacheKey + "_update" : cacheKey;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239796614571039L);
            if (switchResult.isSupported) {
                return (int) switchResult.result;
            }
        }
        return 0;
    }

    /**
     * Compares only the device model through its own equals; two null models count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ViperCommuOfficialEff that = (ViperCommuOfficialEff) o;

        // Negated form of: both models null, or the non-null model equals the other one.
        return !(device != null ? !device.equals(that.device) : that.device != null);
    }

    /**
     * Falls back to 0 when the model or its effect is null; getBaseName relies on the same value.
     */
    @Override
    public int getPrivilege() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239706420256794L);
            if (switchResult.isSupported) {
                return (int) switchResult.result;
            }
        }
        if (device == null || device.getEffect() == null) {
            return 0;
        }
        return this.device.getEffect().getPrivilege();
    }

    /**
     * Writes one JSON snapshot to two preference stores, then publishes a fresh wrapper as the
     * current environment entity. The order does not matter here because each call receives the
     * same string or this object.
     */
    @Override
    public void save() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239697830322200L);
            if (switchResult.isSupported) {
                return;
            }
        }
        // Relies on toJson(), which returns null when there is no model.
        String json = toJson().toString();
        DefaultPrefs.getInstance()
                .setViperCurrInfo(json);
        ViperSharedPreference.getInstance().setLastUsedHeadset(json);
        CommonEnvManager.setViperCurrEntity(new ViperCurrEntity(this));
    }

    /**
     * Has no proxy check, and hashes only the model so that it stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return device != null ? device.hashCode() : 0;
    }

    @Override
    public String getIrsPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239727895093279L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        // Returns the effect's sound value as the IRS path.
        return this.device != null ? device.getEffect().getSound() : "";
    }

    @Override
    public String getIrsUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239775139734554L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        // Returns the effect's local sound path as the IRS URL.
        return this.device != null ? device.getEffect().getLocalSoundPath() : "";
    }

    @Override
    public long getFileSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239646290713628L);
            if (switchResult.isSupported) {
                return (long) switchResult.result;
            }
        }
        return this.device != null ? this.device.getEffect().getId() : 0;
    }

    @Override
    public String getVpfUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239779434701851L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        // Returns the effect's local vpf path.
        return device != null ? device.getEffect().getLocalVpfPath() : "";
    }

    @Override
    public String getSourceUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239732190061080L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        // Returns the effect's sound backup as the source URL.
        return device != null ? device.getEffect().getSoundBackup() : "";
    }

    @Override
    public int getViperType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239659175615519L);
            if (switchResult.isSupported) {
                return (int) switchResult.result;
            }
        }
        // Fixed type tag for this effect kind; toJson writes it as "viper_type".
        return 4;
    }

    @Override
    public void setUsedTime(@IntRange(from = -2147483648L, to = 2147483647L) long time) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy1Arg(time, this, 239723600125982L);
            if (switchResult.isSupported) {
                return;
            }
        }
        this.usedTime = time;
    }

    /**
     * Starts from the model's own JSON and adds "viper_type" and "used_time", which fromJson reads
     * back together with the model fields. Returns null without a model.
     */
    @Override
    public JSONObject toJson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 239783729669148L);
            if (switchResult.isSupported) {
                return (JSONObject) switchResult.result;
            }
        }
        if (device == null) {
            return null;
        }
        JSONObject json = device.toJson();
        try {
            json.put("viper_type", getViperType());
            json.put("used_time", usedTime);
        } catch (JSONException e) {
            e.printStackTrace();
            json = new JSONObject();
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy2Arg(dest, flags, this, 239800909538840L);
            if (switchResult.isSupported) {
                return;
            }
        }
        // This write order is the contract for the Parcel constructor: model, then used time, then
        // enabled as an int.
        dest.writeParcelable(device, flags);
        dest.writeLong(usedTime);
        dest.writeInt(enabled ? 1 : 0);
    }

    /**
     * Parcelable factory; createFromParcel delegates to the Parcel constructor so the field order
     * is defined in one place.
     */
    public static final Creator<ViperCommuOfficialEff> CREATOR = new Creator<ViperCommuOfficialEff>() {

        @Override
        public ViperCommuOfficialEff createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult switchResult =
                        SwordProxy.proxy1Arg(in, this, 240084377384474L);
                if (switchResult.isSupported) {
                    return (ViperCommuOfficialEff) switchResult.result;
                }
            }
            // Builds the instance through the Parcel-reading constructor.
            return new ViperCommuOfficialEff(in);
        }

        @Override
        public ViperCommuOfficialEff[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult switchResult =
                        SwordProxy.proxy1Arg(size, this, 240088672351771L);
                if (switchResult.isSupported) {
                    return (ViperCommuOfficialEff[]) switchResult.result;
                }
            }
            return new ViperCommuOfficialEff[0];
        }
    };
}
